/*
 * Default sign-up callbacks: every method ignores its arguments, keeps no state and returns false,
 * so a subclass overrides only the events it needs. The onSignUp methods cover start, success,
 * finish, exception, error and a combined result with user, code and message. The handle methods
 * cover the login action, an SMS code sent or failed, success with interCode and mobile, sign-up
 * errors, and a redirect that carries the user.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

public class EPassportSignUpHook {

    public boolean onSignUpStart(FragmentActivity activity) {
        return false;
    }

    public boolean onSignUpSuccess(FragmentActivity activity, TokenBaseModel user) {
        return false;
    }

    public boolean onSignUpFinish(FragmentActivity activity) {
        return false;
    }

    public boolean onSignUpException(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onSignUpError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onSignUpResult(FragmentActivity activity, TokenBaseModel user, int code, String message) {
        return false;
    }

    public boolean handleLoginClick(FragmentActivity activity) {
        return false;
    }

    public boolean handleSmsCodeSent(FragmentActivity activity) {
        return false;
    }

    public boolean handleSmsCodeError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean handleSignUpSuccess(FragmentActivity activity, TokenBaseModel user, int interCode, String mobile) {
        return false;
    }

    public boolean handleSignUpError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean handleSignUpRedirect(FragmentActivity activity, TokenBaseModel user) {
        return false;
    }
}
