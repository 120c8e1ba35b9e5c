/*
 * Shows a non-cancelable alert asking the user to grant a permission in system settings. The
 * positive button opens settings through RuntimeSetting. The negative button finishes the activity
 * and, when finishOnCancel is set, also ends the process. isShowing reports whether the last
 * dialog built is still visible.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionSetting {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlertDialog dialog;
    public Activity activity;
    /**
     * When true, cancelling the dialog calls System.exit after finishing the activity.
     */
    public boolean finishOnCancel;

    public PermissionSetting(Activity activity, boolean finishOnCancel) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(finishOnCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5025184)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(finishOnCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5025184);
            return;
        }
        this.activity = activity;
        this.finishOnCancel = finishOnCancel;
    }

    /**
     * A null or empty tips gets a default text stating that storage permission is required and
     * must be enabled in settings, and an empty settings label becomes "设置". Each call builds a
     * new dialog and replaces the stored reference.
     */
    public void showDialog(String tips, String settings) {
        if (PatchProxy.isSupport(new Object[]{tips, settings}, this, changeQuickRedirect, 16120264)) {
            PatchProxy.accessDispatch(new Object[]{tips, settings}, this, changeQuickRedirect, 16120264);
            return;
        }
        String finalTips = TextUtils.isEmpty(tips)
                ? "存储权限为必选项，全部开通才可正常使用APP，请到设置中开启"
                : tips;
        String finalSettings = TextUtils.isEmpty(settings) ? "设置" : settings;
        dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(finalTips)
                .setPositiveButton(finalSettings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens settings but leaves the dialog and activity as they are.
                        new RuntimeSetting(activity).openSetting(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() runs first, and the process then exits only if finishOnCancel
                        // is true.
                        activity.finish();
                        if (finishOnCancel) {
                            System.exit(0);
                        }
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 839470)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 839470);
        }
        // Returns false before showDialog has ever been called.
        return dialog == null ? false : dialog.isShowing();
    }
}
