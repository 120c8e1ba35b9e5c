/*
 * Receives the result of an EPassportSDK login. On failure it logs the code and message, shows the
 * server message or a default text, and reports a failure metric. On success with a non-null user,
 * it marks the session logged in, saves the account id, type and login name, initializes
 * WebManager, hands off to ApiLoginActivity and closes the login screen. It then reports a success
 * metric through MonitorUtil.
 */
package com.meituan.banma.paotui.login;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.utility.MonitorUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.web.WebManager;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginCallback implements EPassportSDK.ILoginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.epassport.EPassportSDK.ILoginCallback
    public void onLoginFailure(FragmentActivity fragmentActivity, BizApiException bizApiException) {
        Object[] objArr = {fragmentActivity, bizApiException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fc9ad01676807c5976575542d8251b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fc9ad01676807c5976575542d8251b2");
            return;
        }
        LogUtils.error("LoginCallback", "login fail. code=" + bizApiException.getCode() + ", reason=" + bizApiException.getShowMessage());
        String showMessage = bizApiException.getShowMessage();
        // A null or empty server message falls back to the fixed failure text, so a toast is shown
        // either way.
        ToastUtil.show(TextUtils.isEmpty(showMessage) ? "登录失败" : showMessage);
        // The context and the time in whole seconds match what the two-argument MonitorUtil.report
        // computes. The map argument is null.
        MonitorUtil.report(ApplicationContext.getContext(), "errandEpassportLoginError", (int) (SntpClock.currentTimeMillis() / 1000), null);
    }

    @Override // com.meituan.epassport.EPassportSDK.ILoginCallback
    public void onLoginSuccess(FragmentActivity fragmentActivity, User user) {
        Object[] objArr = {fragmentActivity, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d30f80830efebb6cacb4a92c1e9e7339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d30f80830efebb6cacb4a92c1e9e7339");
        } else if (user == null) {
        } else {
            // Reached only with a non-null user. A null user ends the callback without saving
            // state or reporting success.
            ApplicationContext.isLoggedIn = true;
            LogUtils.log("LoginCallback", (Object) ("id:" + user.getBizAcctId()));
            // The account id is cast to long for storage, and account type 1 is written on every
            // success.
            AppPrefs.saveUserId((long) user.getBizAcctId());
            AppPrefs.saveAccountType(1);
            AppPrefs.saveLoginName(user.getLogin());
            // WebManager is initialized after the user id, account type and login name have been
            // saved.
            WebManager.getInstance().init(AppApplication.appContext);
            // The handoff is skipped if the activity is null or already finishing. The session
            // state above is still saved and the success metric still reported.
            if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                ApiLoginActivity.startWithAction(fragmentActivity, "Login");
                fragmentActivity.finish();
            }
            MonitorUtil.report(ApplicationContext.getContext(), "errandEpassportLoginSuccess", (int) (SntpClock.currentTimeMillis() / 1000), null);
        }
    }
}
