package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Asks for a code texted to a phone in a native step after the login (device trust). */
public class NativeCommonSmsCodeRequestDTO {
    public String mobile;
    public RiskRuleLoginContext context;

    public NativeCommonSmsCodeRequestDTO(String mobile, RiskRuleLoginContext context) {
        this.mobile = mobile;
        this.context = context;
    }

    public String getMobile() {
        return mobile;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
