package com.meituan.epassport.plugins.callbacks;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Abstract although no method is abstract. Subclass it, for example DefaultLoginHook, to get an
 * instance.
 */
public abstract class EpassportAccountLoginHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 登录之前的回调
     */
    public void onPreLogin(FragmentActivity activity) {
    }

    /**
     * Binding methods are no-ops by default. The varargs form may receive an empty array.
     */
    public void bindEditText(FragmentActivity activity, EditText editText) {
    }

    public void bindEditTexts(FragmentActivity activity, EditText... editTexts) {
    }

    public void bindButton(Button button) {
    }

    /** Clicks on the password eye and the Waimai sign-up link; no-ops by default. */
    public void onPasswordEyeClick(FragmentActivity activity) {
    }

    public void onWaimaiSignUpClick(FragmentActivity activity) {
    }

    /** The login screen's forgotten-tenant link was tapped; a no-op by default. */
    public void onForgetTenant(FragmentActivity activity) {
    }

    /** Whether an empty password field starts visible; false unless a subclass overrides it. */
    public boolean isPasswordVisibleByDefault() {
        return false;
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isLoginEnabled() {
        return false;
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(FragmentActivity activity) {
    }

    /**
     * 登录失败
     */
    public void onLoginFailed(@Nullable FragmentActivity fragmentActivity) {
    }

    /**
     * 登录取消
     */
    public void onLoginCancel(@Nullable FragmentActivity activity) {
    }

    /**
     * The activity may be null here, as in the failed and cancel callbacks.
     */
    public void onLoginError(@Nullable FragmentActivity activity) {
    }


}
