/*
 * Routes the result of the registration screen. A success or failure goes to the sign-up callback
 * held in AccountGlobal when one is set, and that callback is then reset. Otherwise the result
 * goes to the sign-up hook from EpassportPlugins. The policy and privacy link clicks only write a
 * log line under TAG. Every method first asks PatchProxy whether changeQuickRedirect takes the
 * call, and if it does, the call is dispatched there and the local body is skipped.
 */
package com.meituan.epassport.component.register;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultRegisterActivity extends AbsPrettyRegisterActivity {

    public static final String TAG = "DefaultRegisterActivity";
    /**
     * Static, so all instances share it, and each method passes it to PatchProxy together with its
     * own string key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "8af39c2a3551c02fbebc1358e3ca3540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "8af39c2a3551c02fbebc1358e3ca3540");
            return;
        }
        // The callback is read from AccountGlobal on each result rather than cached, so whatever
        // is set at that moment is used.
        EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (callback != null) {
            callback.onSignUpSuccess(this, user);
            // The reset happens only on this branch and only after the callback has run; the hook
            // branch leaves AccountGlobal untouched.
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            // With no callback set, the plugin hook receives the result instead, so each result
            // reaches exactly one receiver.
            EpassportPlugins.getInstance().getSignUpHook().onSignUpSuccess(this, user);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "eceb63c3b2a35755705ccec4b68f2b1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "eceb63c3b2a35755705ccec4b68f2b1c");
            return;
        }
        // This follows the same order as onSuccess: the callback first and then the reset, or else
        // the plugin hook.
        EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (callback != null) {
            callback.onSignUpFailure(this, throwable);
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            EpassportPlugins.getInstance().getSignUpHook().onSignUpFailure(this, throwable);
        }
    }

    @Override
    public void onPolicyClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393556fd4561c7f852ccb6a1b16284b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393556fd4561c7f852ccb6a1b16284b9");
        } else {
            EpassportPrint.printLog(TAG, "onPolicyClick");
        }
    }

    @Override
    public void onPrivacyClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ba9b2fc05ef28f8050da4e9d79329c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ba9b2fc05ef28f8050da4e9d79329c2");
        } else {
            EpassportPrint.printLog(TAG, "onPrivacyClick");
        }
    }
}
