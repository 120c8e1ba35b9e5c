/*
 * Handles a role-switch request. It chooses between opening SwitchingActivity, showing the
 * related-account loading dialog, offering a logout dialog, or only logging an error. The choice
 * depends on the stored login state, account type, default role and whether a related account
 * exists. Every path needs a current Activity, so handle does nothing when none is available.
 * logout runs the passport logout and, on success, clears stored prefs before opening
 * SwitchingActivity. publishExchangeSuccess separately sends an "exchange_account_success" JSON
 * message to the web layer.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.CommonDialog;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.user.sw.RelatedAccountInfoLoadingDialog;
import com.meituan.banma.paotui.modules.user.sw.SwitchingActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchRoleHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.paotui.reveivers.receiverhandler.BaseReceiverHandler
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] params = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 14224433)) {
            PatchProxy.accessDispatch(params, this, redirect, 14224433);
            return;
        }
        // accountType is read once here and drives the valid-login branches below.
        int accountType = AppPrefs.getAccountType();
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // With no valid login, a default role other than 1 opens SwitchingActivity with 1. Role 1
        // with a logged-in type-1 account asks whether to log out, and anything else opens
        // SwitchingActivity with 2.
        if (!AppPrefs.isLoginValid()) {
            if (AppPrefs.getDefaultRole() != 1) {
                SwitchingActivity.startWithAnimation(currentActivity, 1);
            } else if (AppPrefs.isLogin() && AppPrefs.getAccountType() == 1) {
                // One dialog action runs reserved, which does nothing, and the other runs logout
                // on the captured activity.
                CommonDialog.showDialog(currentActivity, context.getResources().getString(R.string.switch_role_personal_title), context.getResources().getString(R.string.switch_role_personal_message), SwitchRoleHandler::reserved, () -> logout(currentActivity), context.getResources().getString(R.string.common_dialog_confirm_text), context.getResources().getString(R.string.switch_role_personal_cancel_text));
            } else {
                SwitchingActivity.startWithAnimation(currentActivity, 2);
            }
        } else if (accountType == 1) {
            int defaultRole = AppPrefs.getDefaultRole();
            if (defaultRole == 1) {
                RelatedAccountInfoLoadingDialog.showLoadingDialog(currentActivity);
            } else {
                LogUtils.errorMessage("SwitchRoleHandler", "状态错误，当前accountType=" + accountType + ",currentRoleType=" + defaultRole);
            }
        } else if (accountType == 2) {
            if (AppPrefs.getDefaultRole() == 1) {
                if (!AppPrefs.hasRelatedAccountId()) {
                    ApplicationContext.redirectIntent(SwitchingActivity.createIntent(currentActivity, 2, false));
                } else {
                    RelatedAccountInfoLoadingDialog.showLoadingDialog(currentActivity);
                }
            } else if (!AppPrefs.hasRelatedAccountId()) {
                ApplicationContext.redirectIntent(SwitchingActivity.createIntent(currentActivity, 1, false));
            } else {
                RelatedAccountInfoLoadingDialog.showLoadingDialog(currentActivity);
            }
        }
    }

    private void logout(Activity activity) {
        Object[] params = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 7255012)) {
            PatchProxy.accessDispatch(params, this, redirect, 7255012);
            return;
        }
        LogoutRequest.logout(new ILogoutCallback() {

            @Override // com.meituan.epassport.base.network.ILogoutCallback
            public void onLogoutSuccess() {
                // Prefs are cleared before SwitchingActivity starts, so AppPrefs reads made from
                // then on see the cleared values.
                AppPrefs.clearOnLogout();
                SwitchingActivity.startWithAnimation(activity, 2);
            }

            @Override // com.meituan.epassport.base.network.ILogoutCallback
            public void onLogoutError(String message) {
                // On failure the user only sees a toast; stored prefs and the current screen are
                // left as they are.
                ToastUtil.showToast("EPassport登出失败");
            }
        });
    }

    // Dialog action that does nothing beyond the hot-fix hook.
    private static void reserved() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 13103138)) {
            PatchProxy.accessDispatch(params, null, redirect, 13103138);
            return;
        }
    }

    /**
     * Sends a message holding only the action field; any failure while building or publishing it
     * is logged and swallowed.
     */
    public static void publishExchangeSuccess() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 12567575)) {
            PatchProxy.accessDispatch(params, null, redirect, 12567575);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", "exchange_account_success");
            JsHandlerFactory.publish(json);
        } catch (JSONException e) {
            LogUtils.errorMessage("SwitchRoleHandler", Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtils.errorMessage("SwitchRoleHandler", Log.getStackTraceString(e));
        }
    }
}
