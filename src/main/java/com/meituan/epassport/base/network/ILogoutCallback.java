/*
 * Logout outcome callback; a failure is reported as a message string rather than a Throwable.
 */
package com.meituan.epassport.base.network;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutError(String errorMessage);
}
