/*
 * Request body for checking an SMS code. The constructor fills the account, mobile, SMS code and
 * risk-control context. authStyle, clientId and tgc stay null until their setters are called after
 * construction. No setter or constructor validates its input.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class VerifySmsCaptchaRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 鉴权方式
     */
    public String authStyle;

    public String clientId;

    public String tgc;

    /**
     * 用户输入的账号名
     */
    public String account;

    /**
     * 用户手机号
     */
    public String mobile;

    /**
     * 短信码
     */
    public String smsCode;

    /**
     * 风控参数
     */
    public RiskRuleLoginContext context;


    /**
     * The PatchProxy check runs first; when a replacement handles it, none of the four fields
     * below is assigned here.
     */
    public VerifySmsCaptchaRequest(String account, String mobile, String smsCode, RiskRuleLoginContext context) {
        if (PatchProxy.isSupport(new Object[]{account, mobile, smsCode, context}, this, changeQuickRedirect, 11041724)) {
            PatchProxy.accessDispatch(new Object[]{account, mobile, smsCode, context}, this, changeQuickRedirect, 11041724);
            return;
        }
        this.account = account;
        this.mobile = mobile;
        this.smsCode = smsCode;
        // The context reference is stored, not copied, so later changes to that object show
        // through this request.
        this.context = context;
    }

    public String getAuthStyle() {
        return authStyle;
    }

    public void setAuthStyle(String authStyle) {
        this.authStyle = authStyle;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
