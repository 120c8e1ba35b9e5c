/*
 * Pairs a phone number with the code texted to it and the risk context. All three are fixed at
 * construction and read back unchanged through getters, and nothing checks their form.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Trusts this device with the code texted to the phone. */
public class NativeTrustedDeviceDTO {
    public String mobile;
    public String smsCode;
    public RiskRuleLoginContext context;

    public NativeTrustedDeviceDTO(String mobile, String smsCode, RiskRuleLoginContext context) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.context = context;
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
