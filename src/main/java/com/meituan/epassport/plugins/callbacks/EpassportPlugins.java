package com.meituan.epassport.plugins.callbacks;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;

/**
 * Holds the hooks that an app registers with the older SDK generation; each getter hands a default
 * hook when none is registered.
 */
public class EpassportPlugins {

    /** Told when the user picks a way to recover a forgotten account. */
    public interface ForgetCallbacks {
        void onForgetAccount(Activity activity);

        void onForgetAccAndPwd(Activity activity);
    }

    /** Told when a password was changed after login (changed, or replaced as weak); no-op by default. */
    public static class PasswordChangeHook {
        public void onPasswordChanged(FragmentActivity activity, User user) {
        }
    }

    /** Told how a silent authentication by SMS ended; no-op by default. */
    public static class SilentAuthHook {
        public void onAuthSuccess(FragmentActivity activity, User user) {
        }

        public void onAuthFailure(FragmentActivity activity, Throwable throwable) {
        }
    }

    /** Opens sign-up from the login screen; by default the SDK's own sign-up. */
    public static class SignUpHandler {
        public void signUp(FragmentActivity activity) {
            EPassportSDK.getInstance().signUp(activity);
        }
    }

    private static final EpassportPlugins INSTANCE = new EpassportPlugins();

    private EpassportSignUpHook signUpHook;
    private EpassportAccountLoginHook loginHook;
    private EpassportAccountAddHook addAccountHook;
    private EpassportVerifyUserHook verifyUserHook;
    private ForgetCallbacks forgetCallbacks;

    public static EpassportPlugins getInstance() {
        return INSTANCE;
    }

    public void registerSignUpHook(EpassportSignUpHook hook) {
        signUpHook = hook;
    }

    public void unregisterSignUpHook() {
        signUpHook = null;
    }

    public EpassportSignUpHook getSignUpHook() {
        return signUpHook != null ? signUpHook : new EpassportSignUpHook();
    }

    public void registerAccountLoginHook(EpassportAccountLoginHook hook) {
        loginHook = hook;
    }

    public void unregisterAccountLoginHook() {
        loginHook = null;
    }

    public EpassportAccountLoginHook getLoginHook() {
        return loginHook != null ? loginHook : new DefaultLoginHook();
    }

    public void registerAccountAddHook(EpassportAccountAddHook hook) {
        addAccountHook = hook;
    }

    public EpassportAccountAddHook getAddAccountHook() {
        return addAccountHook != null ? addAccountHook : new EpassportAccountAddHook();
    }

    public void registerVerifyUserHook(EpassportVerifyUserHook hook) {
        verifyUserHook = hook;
    }

    public void unregisterVerifyUserHook() {
        verifyUserHook = null;
    }

    public void registerForgetCallbacks(ForgetCallbacks callbacks) {
        forgetCallbacks = callbacks;
    }

    public ForgetCallbacks getForgetCallbacks() {
        return forgetCallbacks != null ? forgetCallbacks : new ForgetCallbacks() {
            public void onForgetAccount(Activity activity) {
            }

            public void onForgetAccAndPwd(Activity activity) {
            }
        };
    }

    public PasswordChangeHook getChangePwdHook() {
        return new PasswordChangeHook();
    }

    public PasswordChangeHook getWeakPwdHook() {
        return new PasswordChangeHook();
    }

    public SilentAuthHook getSilentAuthHook() {
        return new SilentAuthHook();
    }

    public SignUpHandler getSignUpHandler() {
        return new SignUpHandler();
    }
}
