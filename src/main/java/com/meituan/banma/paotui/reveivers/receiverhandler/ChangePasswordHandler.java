/*
 * Reacts to a password-change broadcast by showing a confirmation dialog on the foreground
 * activity, with wording chosen by account type. handle builds one of two dialogs. Each confirm
 * button routes to a private static helper that either calls EPassportAccountBridge or opens a web
 * page, and each cancel button routes to a helper that only dismisses. Every method first offers
 * its arguments to PatchProxy and returns early when a redirect takes the call, so the local body
 * runs only when none applies.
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

public class ChangePasswordHandler extends BaseReceiverHandler {
    /**
     * Read by every method below and passed to PatchProxy with a per-method constant; being
     * static, one value governs all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] args = new Object[]{context, intent};
        ChangeQuickRedirect changeQuickRedirect = ChangePasswordHandler.changeQuickRedirect;
        // When PatchProxy accepts this argument array, receiver and constant, the dispatched call
        // replaces the whole body and nothing below runs; this instance method passes this, while
        // the static helpers pass null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8345948)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8345948);
            return;
        }
        // The builder gets this activity rather than the passed context, because an AlertDialog
        // needs an activity window; the click listeners capture the same final reference.
        final Activity currentActivity = ApplicationContext.getCurrentActivity();
        // With no foreground activity the broadcast is dropped silently, with no log line and no
        // dialog.
        if (intent != null && currentActivity != null) {
            LogUtils.debugObject("ChangePasswordHandler", "onReceive ChangePassword");
            // Account type 1 gets the merchant-account wording and a confirm action through
            // EPassportAccountBridge; every other value gets the general wording and a web page.
            if (AppPrefs.getAccountType() == 1) {
                // Cancelable, so the back key also closes the dialog without either helper
                // running; the message says the new password also applies to the linked merchant
                // account at next login.
                DialogUtil.showDialog(new AlertDialog.Builder(currentActivity).setCancelable(true).setMessage("对密码的修改会同步到示例商家账户，下次登录示例配送、示例商家端时，需使用修改后的密码").setPositiveButton("继续修改", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePasswordHandler.goToPasswordChange(currentActivity, dialogInterface, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePasswordHandler.dismissDialog(dialogInterface, which);
                    }
                }).create());
            } else {
                // Same layout as the branch above, but the message names the general account and
                // the confirm button leads to openHelpPage.
                DialogUtil.showDialog(new AlertDialog.Builder(currentActivity).setCancelable(true).setMessage("对密码的修改会同步到示例账户，下次登录示例配送、示例其他产品时，需使用修改后的密码").setPositiveButton("继续修改", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePasswordHandler.openHelpPage(currentActivity, dialogInterface, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        ChangePasswordHandler.dismissHelpDialog(dialogInterface, which);
                    }
                }).create());
            }
        }
    }

    /**
     * Confirm action for account type 1: hands the dialog's activity to
     * EPassportAccountBridge.releaseAccountManager, then closes the dialog; which only travels in
     * the patch argument array.
     */
    private static void goToPasswordChange(Activity activity, DialogInterface dialogInterface, int which) {
        Object[] args = {activity, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePasswordHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6851555)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6851555);
            return;
        }
        EPassportAccountBridge.releaseAccountManager(activity);
        dialogInterface.dismiss();
    }

    /**
     * Cancel action for account type 1; which is boxed into the patch arguments but otherwise
     * ignored.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePasswordHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10566733)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10566733);
            return;
        }
        dialogInterface.dismiss();
    }

    /**
     * Confirm action for other account types: starts H5OpenWebViewActivity on a fixed address,
     * then dismisses the dialog, leaving the user on the web page.
     */
    private static void openHelpPage(Activity activity, DialogInterface dialogInterface, int which) {
        Object[] args = {activity, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePasswordHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9177669)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9177669);
            return;
        }
        H5OpenWebViewActivity.start(activity, "https://i.app.example/awp/hfe/block/abbab42214dd/47384/index.html");
        dialogInterface.dismiss();
    }

    /**
     * Cancel action for other account types; same effect as dismissDialog, but kept as its own
     * method with its own patch constant.
     */
    private static void dismissHelpDialog(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = ChangePasswordHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9725701)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9725701);
            return;
        }
        dialogInterface.dismiss();
    }
}
