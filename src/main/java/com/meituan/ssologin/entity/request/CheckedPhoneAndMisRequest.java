/*
 * Unlike the other requests it has no constructor. A caller builds it empty and fills account,
 * mobile, captcha and context through setters that return nothing, so the calls cannot be chained.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Checks that a phone number belongs to an account (with the image captcha when one is asked). */
public class CheckedPhoneAndMisRequest {
    public String account;
    public String mobile;
    /**
     * Stays null unless setCaptcha is called.
     */
    public String captcha;
    public RiskRuleLoginContext context;

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
