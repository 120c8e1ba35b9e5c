/*
 * Runs the shared login flow for login screens: results go to the login callback held by
 * AccountGlobal, or to a login-failure toast when no callback is registered, and a password-change
 * round trip can follow. setLoginType stores the follow-up choice in postLoginAction and starts
 * ChangePwdActivity with request code 1000. onActivityResult reads that same field when the
 * activity returns RESULT_OK, so the field must be set before the launch. Subclasses report
 * outcomes through saveUser and loginFailed.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.Intent;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseLoginFragment extends BaseFragment {
    /**
     * Static redirect slot read by the PatchProxy.isSupport checks below; when no redirect is
     * reported, a method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EPassportSDK.LoginBtnClickListener loginBtnClickListener;
    /**
     * Picks the follow-up in onActivityResult: 0 reports login success, 1 fires the
     * change-password hook, 2 fires the weak-password hook, and any other value does nothing.
     */
    public int postLoginAction;

    public BaseLoginFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is reported, the call goes to accessDispatch and returns, so the default
        // of 0 below is not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c192694e216e45b7352980c962411f62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c192694e216e45b7352980c962411f62");
            return;
        }
        this.postLoginAction = 0;
    }

    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener listener) {
        this.loginBtnClickListener = listener;
    }

    public void saveUser(User user) {
        Object[] objArr = {user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "733780b522e80160b498dfbe061f3828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "733780b522e80160b498dfbe061f3828");
            return;
        }
        // The callback receives the hosting activity and the user; with no callback registered,
        // the user sees only the generic login-failure toast.
        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(getActivity(), user);
        } else {
            ToastUtil.show(getActivity(), "登录失败,请稍后重试");
        }
    }

    public void loginFailed(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "183409a98169f42f78381dcf99d276db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "183409a98169f42f78381dcf99d276db");
            return;
        }
        EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
        if (loginCallback != null) {
            // The raw throwable is converted by BizExceptionHandler.toBizApiException first, so
            // the callback always gets the business API exception form.
            loginCallback.onLoginFailure(getActivity(), BizExceptionHandler.toBizApiException(throwable));
        } else {
            ToastUtil.show(getActivity(), "登录失败,请稍后重试");
        }
    }

    public void setLoginType(int loginType) {
        Object[] objArr = {Integer.valueOf(loginType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbfa6ad8d7099bb8770522c907c0d22a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbfa6ad8d7099bb8770522c907c0d22a");
            return;
        }
        // Must be stored before the launch, because onActivityResult reads it when
        // ChangePwdActivity returns; from_weak_pw is set to true whatever loginType is.
        this.postLoginAction = loginType;
        Intent intent = new Intent(getContext(), ChangePwdActivity.class);
        intent.putExtra("from_weak_pw", true);
        // Request code 1000 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1000);
    }

    public void showFindAccountDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d240c9d78949bc1e6694837b8fb68821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d240c9d78949bc1e6694837b8fb68821");
        } else {
            // Uses the fragment manager that hosts this fragment, not the child manager.
            FindAccountChoiceDialog.showDialog(getFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d696c81e1fe9759914a906a8cb6478c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d696c81e1fe9759914a906a8cb6478c3");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK with a non-null data intent counts. A cancel, or a result with no
        // data, fires no callback or hook.
        if (intent != null && requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // For action 0 the saved password state is reset to 0 before success is reported, and
            // the user is read back from BizPersistUtil rather than passed in.
            if (this.postLoginAction == 0) {
                BizPersistUtil.savePasswordState(getContext(), 0);
                EPassportSDK.ILoginCallback loginCallback = AccountGlobal.INSTANCE.getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(getActivity(), BizPersistUtil.getUser(getContext()));
                } else {
                    ToastUtil.show(getActivity(), "登录失败,请稍后重试");
                }
            } else if (this.postLoginAction == 1) {
                // Both hooks come from the EpassportPlugins singleton and are called directly on
                // the result of the getter.
                EpassportPlugins.getInstance().getChangePwdHook().onPasswordChanged(getActivity(), BizPersistUtil.getUser(getContext()));
            } else if (this.postLoginAction == 2) {
                EpassportPlugins.getInstance().getWeakPwdHook().onPasswordChanged(getActivity(), BizPersistUtil.getUser(getContext()));
            }
        }
    }
}
