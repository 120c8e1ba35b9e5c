/*
 * Bundles a phone, a new password, a texted code and a device id for a reset. Unlike the login
 * requests it carries a plain deviceId string instead of the risk context, and each value is
 * stored as given.
 */
package com.meituan.ssologin.entity.request;

/** Sets a new password with the code sent to the phone. */
public class ResetPasswordRequest {
    public String mobile;
    public String password;
    public String verifyCode;
    public String deviceId;

    public ResetPasswordRequest(String mobile, String password, String verifyCode, String deviceId) {
        this.mobile = mobile;
        this.password = password;
        this.verifyCode = verifyCode;
        this.deviceId = deviceId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
