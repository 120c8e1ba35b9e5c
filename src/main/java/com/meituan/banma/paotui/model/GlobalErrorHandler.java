/*
 * Reacts to quick-publish errors that signal an account problem. handleError is the entry point:
 * it treats only error code 10002 as handled and passes that error to handleAccountError, which
 * branches on the error's accountType. Types 1 and 2 first switch off a setting in the shared
 * QuickSettingsModel singleton, then go through handleKickOut, which cancels that type's
 * QuickPublishModel, shows a toast and opens QuickLoginActivity. Every other type clears the
 * stored user info and starts the login flow. Each method first asks PatchProxy whether a hot
 * patch replaces it and, if so, uses the patch's result instead of the code below.
 */
package com.meituan.banma.paotui.model;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;
import com.meituan.banma.paotui.modules.quick.ui.QuickLoginActivity;
import com.meituan.banma.paotui.net.bean.QuickPublishError;
import com.meituan.banma.paotui.ui.LoginActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GlobalErrorHandler {
    /**
     * Every PatchProxy check in this class reads this redirect to decide whether a patch takes
     * over the method.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static String logTag;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "62f304041b6648e5f5e4f0eb629799f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "62f304041b6648e5f5e4f0eb629799f1", new Class[0], Void.TYPE);
        } else {
            logTag = GlobalErrorHandler.class.getSimpleName();
        }
    }

    public GlobalErrorHandler() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b14404875ff1eca3b54c2d5cb2a9f953", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b14404875ff1eca3b54c2d5cb2a9f953", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns true only when the error was consumed here (code 10002), so a caller can fall back
     * to its own handling on false. err must be non-null, because its errorCode is read directly.
     */
    public static boolean handleError(QuickPublishError err) {
        if (PatchProxy.isSupport(new Object[]{err}, null, patchRedirect, true, "30ba1d3c892f642ad69bd5f1ad6372e7", 4611686018427387904L, new Class[]{QuickPublishError.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{err}, null, patchRedirect, true, "30ba1d3c892f642ad69bd5f1ad6372e7", new Class[]{QuickPublishError.class}, Boolean.TYPE)).booleanValue();
        }
        if (err.errorCode == 10002) {
            handleAccountError(err);
            return true;
        }
        return false;
    }

    public static void handleAccountError(QuickPublishError err) {
        if (PatchProxy.isSupport(new Object[]{err}, null, patchRedirect, true, "750b1bf12295c6bd22c0525fff7e4680", 4611686018427387904L, new Class[]{QuickPublishError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{err}, null, patchRedirect, true, "750b1bf12295c6bd22c0525fff7e4680", new Class[]{QuickPublishError.class}, Void.TYPE);
            return;
        }
        // Example: accountType 1 sets voice to false in QuickSettingsModel, which also persists it
        // to AppPrefs, and then kicks the user out to the quick login screen for type 1.
        switch (err.accountType) {
            case 1:
                QuickSettingsModel.getInstance().setVoiceEnabled(false);
                handleKickOut(err);
                return;
            case 2:
                QuickSettingsModel.getInstance().setPushEnabled(false);
                handleKickOut(err);
                return;
            // Type 3 and any unlisted value share this path. User info is cleared first, and the
            // login flow starts only if LoginActivity is not already on top, so repeated errors
            // don't open a second login screen.
            case 3:
            default:
                AppPrefs.clearUserInfo();
                if (!CommonUtil.isActivityOnTop(AppApplication.appContext, LoginActivity.class.getName())) {
                    LegworkBLoginUtil.startLogin();
                    return;
                }
                return;
        }
    }

    /**
     * Shared by account types 1 and 2 after their setting has been switched off; err.accountType
     * selects both the model to cancel and the extra passed to the login screen.
     */
    private static void handleKickOut(QuickPublishError err) {
        if (PatchProxy.isSupport(new Object[]{err}, null, patchRedirect, true, "cdfe1b17c05c9008a605400f904dfcb6", 4611686018427387904L, new Class[]{QuickPublishError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{err}, null, patchRedirect, true, "cdfe1b17c05c9008a605400f904dfcb6", new Class[]{QuickPublishError.class}, Void.TYPE);
            return;
        }
        // The publish model for this account type is cancelled before the user is redirected.
        QuickPublishModel.getInstance(err.accountType).cancel();
        ToastUtil.show("您已被踢出登录，请重新登录");
        // Skipped when QuickLoginActivity is already on top. If there is no current activity,
        // there is nothing to start from, so only the toast appears.
        if (!CommonUtil.isActivityOnTop(AppApplication.appContext, QuickLoginActivity.class.getName())) {
            Activity currentActivity = AppApplication.getCurrentActivity();
            if (currentActivity != null) {
                Intent intent = new Intent(currentActivity, QuickLoginActivity.class);
                // The login screen receives the kicked-out account type under the key
                // account_type.
                intent.putExtra("account_type", err.accountType);
                currentActivity.startActivity(intent);
            }
        }
    }
}
