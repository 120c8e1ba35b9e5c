package com.meituan.ssologin.entity.request;

/** Asks the IAM service to text a code to a phone. */
public class SendIamSmsCaptchaRequest {
    public String phone;
    public String countryCode;
    public String ssoId;

    public SendIamSmsCaptchaRequest(String phone, String countryCode, String ssoId) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.ssoId = ssoId;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSsoId() {
        return ssoId;
    }
}
