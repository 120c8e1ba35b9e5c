/*
 * Handles the result of an ePassport login. On success it sets the logged-in flag and stores the
 * account id, account type 1 and login name in prefs. It then initialises WebManager, reports a
 * monitor event and asks for all permissions. Whether permissions are granted, denied or on
 * cooldown, finishLoginFlow hands off with the "Login" action and closes the activity. On failure
 * it logs, shows a toast and reports the error code and reason.
 */
package com.meituan.banma.paotui.login;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.utility.MonitorUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.PermissionUtils;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.web.WebManager;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class EPassportLoginCallback implements EPassportSDK.ILoginCallback {
    /**
     * Each guarded method first asks PatchProxy.isSupport whether a redirect applies; if so,
     * PatchProxy.accessDispatch gets the arguments and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Lets the permission callback reach the private finishLoginFlow.
    public static void finishLoginOnActivity(EPassportLoginCallback ePassportLoginCallback, FragmentActivity fragmentActivity) {
        // This bridge does no checking of its own; a null or finishing activity is filtered inside
        // finishLoginFlow.
        ePassportLoginCallback.finishLoginFlow(fragmentActivity);
    }

    @Override // com.meituan.epassport.EPassportSDK.ILoginCallback
    public void onLoginSuccess(final FragmentActivity activity, User user) {
        if (PatchProxy.isSupport(new Object[]{activity, user}, this, changeQuickRedirect, false, "8f94597a657a0d086f202e51ac82b5b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, user}, this, changeQuickRedirect, false, "8f94597a657a0d086f202e51ac82b5b1");
            return;
        }
        // A null user stops everything: no state is saved, the flag stays as it was, no
        // permissions are asked and the activity is left open.
        if (user == null) {
            return;
        }
        // The flag and prefs are written before the permission request starts, so they are already
        // in place when finishLoginFlow hands off.
        ApplicationContext.loggedIn = true;
        LogUtils.logObject("LoginCallback", (Object) ("id:" + user.getBizAcctId()));
        // The account id is cast to long to fit the prefs setter.
        AppPrefs.saveUserId((long) user.getBizAcctId());
        AppPrefs.saveAccountType(1);
        AppPrefs.saveLoginName(user.getLogin());
        WebManager.getInstance().init(AppApplication.appContext);
        MonitorUtil.report("errandEpassportLoginSuccess", null);
        // All three outcomes call the same finish path, so refusing or deferring permissions never
        // blocks the login; the activity is captured as final for use in these callbacks.
        PermissionUtils.requestAllPermissions(activity, new PermissionUtils.IPermissionCallback() { // from class: com.meituan.banma.paotui.login.EPassportLoginCallback.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.banma.paotui.utility.PermissionUtils.IPermissionCallback
            public void onGranted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81c60426abd929c4296f7d330a5df063", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81c60426abd929c4296f7d330a5df063");
                } else {
                    EPassportLoginCallback.finishLoginOnActivity(EPassportLoginCallback.this, activity);
                }
            }

            @Override // com.meituan.banma.paotui.utility.PermissionUtils.IPermissionCallback
            public void onDenied() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "759e4c7210450503cb3c1c5b6b9a7202", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "759e4c7210450503cb3c1c5b6b9a7202");
                } else {
                    EPassportLoginCallback.finishLoginOnActivity(EPassportLoginCallback.this, activity);
                }
            }

            @Override // com.meituan.banma.paotui.utility.PermissionUtils.IPermissionCallback
            public void onCooldown() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f892164c751d561f18ce7eec98780149", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f892164c751d561f18ce7eec98780149");
                } else {
                    EPassportLoginCallback.finishLoginOnActivity(EPassportLoginCallback.this, activity);
                }
            }
        });
    }

    private void finishLoginFlow(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, "2fe1c2b4d4d8fe66a9b2f634003ee3dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, "2fe1c2b4d4d8fe66a9b2f634003ee3dc");
        } else if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            // Both branches pass the same "Login" action; the flag from ApiLoginManager only
            // chooses between handling it in the manager or launching ApiLoginActivity.
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().handleLoginStatus("Login");
            } else {
                ApiLoginActivity.startWithAction(fragmentActivity, "Login");
            }
            // The activity is finished in both branches, after the hand-off has been started.
            fragmentActivity.finish();
        }
    }

    @Override // com.meituan.epassport.EPassportSDK.ILoginCallback
    public void onLoginFailure(final FragmentActivity fragmentActivity, final BizApiException bizApiException) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, bizApiException}, this, changeQuickRedirect, false, "8b1d9d56a5948b1e7132c66a1759dd11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, bizApiException}, this, changeQuickRedirect, false, "8b1d9d56a5948b1e7132c66a1759dd11");
            return;
        }
        LogUtils.log("LoginCallback", "login fail. code=" + bizApiException.getCode() + ", reason=" + bizApiException.getShowMessage());
        String showMessage = bizApiException.getShowMessage();
        // A null or empty show message falls back to a fixed default text, so the user always sees
        // a toast.
        ToastUtil.show(TextUtils.isEmpty(showMessage) ? "登录失败" : showMessage);
        // The map subclass fills "code" and "reason" in its instance initializer; unlike the
        // toast, the reported reason is the raw show message and may be null or empty.
        MonitorUtil.report("errandEpassportLoginError", new HashMap<String, Object>() { // from class: com.meituan.banma.paotui.login.EPassportLoginCallback.2
            public static ChangeQuickRedirect changeQuickRedirect;

            {
                put("code", bizApiException.getCode());
                put("reason", bizApiException.getShowMessage());
            }
        });
    }
}
