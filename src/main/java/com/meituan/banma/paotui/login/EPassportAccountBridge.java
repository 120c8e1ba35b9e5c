/*
 * Connects the app's login flow to the EPassport SDK through static helpers that fetch the current
 * account, open password change and start the login screen. Each helper first asks PatchProxy
 * whether a patch replaces it, and wraps its SDK call so exceptions are logged under the class tag
 * instead of reaching the caller. startLoginActivity also records the requested type in the shared
 * static loginType.
 */
package com.meituan.banma.paotui.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportAccountBridge {

    /**
     * Read by every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the type from the most recent startLoginActivity call, kept even when launching the
     * login screen then fails.
     */
    public static int loginType;

    /** Opens the account manager's phone change screen (bind phone) for the logged-in account. */
    public static void initAccountManager(@NonNull Context context) {
        // When a patch supports this method, accessDispatch runs it instead and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16682502)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16682502);
            return;
        }
        // Any exception from the SDK is logged and swallowed, so callers get no failure signal.
        try {
            EPassportAccountManager.fetchCurrentAccount(context);
        } catch (Exception e) {
            LogUtils.errorStackTrace("EPassportAccountBridge", e);
        }
    }

    /** Opens the account manager's password change screen. */
    public static void releaseAccountManager(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5509508)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5509508);
            return;
        }
        try {
            EPassportAccountManager.openModifyPassword(context);
        } catch (Exception e) {
            LogUtils.errorStackTrace("EPassportAccountBridge", e);
        }
    }

    /**
     * 启动登录界面
     * @param context    CONTEXT
     * @param type       登录类型，为 0 时先退出当前登录
     */
    public static void startLoginActivity(@NonNull Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, 14754147)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, 14754147);
            return;
        }
        // Only type 0 clears saved preferences; for example type 1 keeps them and goes straight to
        // login.
        switch (type) {
            case 0:
                AppPrefs.clearOnLogout();
                break;
            default:
                break;
        }
        // Assigned after clearing and before the launch, so it is recorded even if the launch
        // throws.
        loginType = type;
        try {
            // Prefers the foreground activity as the launch context, falling back to the given
            // context when none is current.
            Activity activity = ApplicationContext.getCurrentActivity();
            EPassportSdkManager.startLoginActivity(activity != null ? activity : context);
        } catch (Exception e) {
            LogUtils.errorStackTrace("EPassportAccountBridge", e);
        }
    }
}
