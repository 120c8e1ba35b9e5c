/*
 * Default login-flow callbacks: every method ignores its arguments, keeps no state and returns
 * false, so a subclass overrides only the events it needs and inherits false for the rest. The
 * events cover the start, finish, success, error, cancel, exception and messages of a login,
 * account and token problems, the forgot-account, forgot-password and sign-up actions, SMS sending
 * and back presses. Most methods take a FragmentActivity; handleActivityLogin and
 * interceptBackPressed take a plain Activity.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;

public class EPassportLoginHook {

    public boolean handleFragmentLogin(FragmentActivity activity) {
        return false;
    }

    public boolean handleActivityLogin(Activity activity) {
        return false;
    }

    public boolean onLoginStart(FragmentActivity activity) {
        return false;
    }

    public boolean onLoginFinish(FragmentActivity activity) {
        return false;
    }

    public boolean onLoginError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onLoginCancel(FragmentActivity activity) {
        return false;
    }

    public boolean onLoginException(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onLoginMessage(FragmentActivity activity, String message) {
        return false;
    }

    public boolean onLoginSuccess(FragmentActivity activity, TokenBaseModel user) {
        return false;
    }

    /**
     * Receives the user together with an int code and a message in a single call.
     */
    public boolean onLoginResult(FragmentActivity activity, TokenBaseModel user, int code, String message) {
        return false;
    }

    /**
     * Unlike onLoginSuccess, this also gets an int interCode and a login string alongside the
     * user.
     */
    public boolean onMobileLoginSuccess(FragmentActivity activity, TokenBaseModel user, int interCode, String login) {
        return false;
    }

    public boolean onAccountError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onAccountNotExist(FragmentActivity activity, String message) {
        return false;
    }

    public boolean onTokenError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onForgetAccount(FragmentActivity activity) {
        return false;
    }

    public boolean onForgetPassword(FragmentActivity activity) {
        return false;
    }

    public boolean onSignUpClick(FragmentActivity activity) {
        return false;
    }

    public boolean onSmsSent(FragmentActivity activity) {
        return false;
    }

    /** Sending the SMS code failed. */
    public boolean onSmsError(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * Takes a plain android.app.Activity rather than a FragmentActivity, like handleActivityLogin.
     */
    public boolean interceptBackPressed(android.app.Activity activity) {
        return false;
    }
}
