/*
 * Holds the account, the phone, the texted code and the risk context of a code login. The single
 * constructor sets all four and nothing changes them afterwards, so a new code needs a new object.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Signs in with the code texted to the phone of an account. */
public class SmsLoginRequest {
    public String account;
    public String mobile;
    public String smsCode;
    public RiskRuleLoginContext context;

    public SmsLoginRequest(String account, String mobile, String smsCode, RiskRuleLoginContext context) {
        this.account = account;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.context = context;
    }

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
