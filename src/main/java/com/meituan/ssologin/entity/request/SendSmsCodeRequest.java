package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Asks for a login code texted to the phone that belongs to an account. */
public class SendSmsCodeRequest {
    public String mobile;
    public String account;
    public RiskRuleLoginContext context;

    public SendSmsCodeRequest(String mobile, String account, RiskRuleLoginContext context) {
        this.mobile = mobile;
        this.account = account;
        this.context = context;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccount() {
        return account;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
