package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Asks for an image captcha of the login. */
public class CaptchaRequest {
    public RiskRuleLoginContext context;

    public CaptchaRequest(RiskRuleLoginContext context) {
        this.context = context;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
