/*
 * Reacts to a phone-number-change broadcast by showing a confirmation dialog on the foreground
 * activity, with wording chosen by account type. handle builds one of two dialogs. Confirm on the
 * type-1 dialog calls EPassportAccountBridge.initAccountManager, confirm on the other opens a
 * fixed web page in H5OpenWebViewActivity, and both cancel buttons only dismiss. Each method first
 * offers its arguments to PatchProxy and skips its own body when a redirect takes the call.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.EPassportAccountBridge;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangePhoneNumHandler extends BaseReceiverHandler {
    /**
     * Shared by all methods here and passed to PatchProxy with each method's own constant; static,
     * so one value covers every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] args = new Object[]{context, intent};
        ChangeQuickRedirect changeQuickRedirect = ChangePhoneNumHandler.changeQuickRedirect;
        // A true result hands the call to accessDispatch and returns, so none of the logging or
        // dialog code below runs in that case.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10112728)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10112728);
            return;
        }
        // Logged before the activity check, so the receipt is recorded even when no dialog can be
        // shown; the intent itself is never read.
        LogUtils.debugObject("ChangePhoneNumHandler", "onReceive ChangePhoneNum");
        // The dialog must sit on an activity window, so the current activity is used instead of
        // the passed context and is captured for the click helpers.
        final Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (currentActivity != null) {
            // Account type 1 gets the merchant-account wording; any other value falls to the
            // general-account dialog below.
            if (AppPrefs.getAccountType() == 1) {
                // The message warns that the new phone number also applies to the linked merchant
                // account at next login; the buttons read continue-editing and cancel, and back
                // also cancels.
                DialogUtil.showDialog(new AlertDialog.Builder(currentActivity).setCancelable(true).setMessage("对手机号的修改会同步到示例商家账户，下次登录示例配送、示例商家端时，需使用修改后的手机号").setPositiveButton("继续修改", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePhoneNumHandler.goToPhoneChange(currentActivity, dialogInterface, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePhoneNumHandler.dismissDialog(dialogInterface, which);
                    }
                }).create());
            } else {
                // Same structure, but confirm opens the web page through openHelpPage instead of
                // calling the account bridge.
                DialogUtil.showDialog(new AlertDialog.Builder(currentActivity).setCancelable(true).setMessage("对手机号的修改会同步到示例账户，下次登录示例配送、示例其他产品时，需使用修改后的手机号").setPositiveButton("继续修改", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePhoneNumHandler.openHelpPage(currentActivity, dialogInterface, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePhoneNumHandler.dismissHelpDialog(dialogInterface, which);
                    }
                }).create());
            }
        }
    }

    /**
     * Confirm action for account type 1: passes the dialog's activity to
     * EPassportAccountBridge.initAccountManager, then dismisses; which is carried only for the
     * patch arguments.
     */
    private static void goToPhoneChange(Activity activity, DialogInterface dialogInterface, int which) {
        Object[] args = {activity, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePhoneNumHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6499689)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6499689);
            return;
        }
        EPassportAccountBridge.initAccountManager(activity);
        dialogInterface.dismiss();
    }

    /**
     * Cancel action for account type 1; only dismisses, leaving the phone number untouched.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePhoneNumHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3169739)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3169739);
            return;
        }
        dialogInterface.dismiss();
    }

    /**
     * Confirm action for other account types: starts H5OpenWebViewActivity on a fixed phone-change
     * address, then closes the dialog behind it.
     */
    private static void openHelpPage(Activity activity, DialogInterface dialogInterface, int which) {
        Object[] args = {activity, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePhoneNumHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13399186)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13399186);
            return;
        }
        H5OpenWebViewActivity.start(activity, "https://passport.app.example/useraccount/changephone");
        dialogInterface.dismiss();
    }

    /**
     * Cancel action for other account types; same effect as dismissDialog, but with its own patch
     * constant so each button can be redirected on its own.
     */
    private static void dismissHelpDialog(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePhoneNumHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14828423)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14828423);
            return;
        }
        dialogInterface.dismiss();
    }
}
