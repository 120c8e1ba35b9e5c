/*
 * Reports an SSO outcome: success with the ssoid, or cancellation.
 */
package com.meituan.epassport.base.sso;

public interface SSOLoginCallback {
    void onLoginSuccess(String ssoId);

    void onLoginCancel();
}
