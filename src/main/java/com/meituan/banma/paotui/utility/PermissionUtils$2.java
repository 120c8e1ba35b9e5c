/*
 * PermissionResultListener that turns the outcome of one permission request into an
 * IPermissionCallback result and closes the permission dialog shown while asking. onSucceed and
 * onCancel dismiss the dialog and report onGranted or onDenied. onFailed does the same, unless the
 * handled flag is still false, a permission is always denied and the activity is alive. In that
 * case it shows a prompt whose buttons later run onGoToSettingsClick or onNotNowClick through the
 * two PermissionUtils$2$$Lambda listeners. The dialog and callback are null-checked wherever they
 * are used.
 */
package com.meituan.banma.paotui.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;
import com.meituan.banma.permission.AlertDialog;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PermissionUtils$2 implements PermissionResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final CommonPermissionDialog dialog;
    /**
     * Read here but never written: once another holder sets it to true, onFailed stops offering
     * the settings prompt and reports a plain denial.
     */
    public final AtomicBoolean handled;
    public final PermissionUtils.IPermissionCallback callback;

    public PermissionUtils$2(CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback, AtomicBoolean atomicBoolean, Activity activity) {
        this.dialog = commonPermissionDialog;
        this.callback = iPermissionCallback;
        this.handled = atomicBoolean;
        this.activity = activity;
    }

    /**
     * Runs for the settings button: it dismisses the permission dialog first, then opens this
     * app's details page in system settings. No callback is invoked on this path, so the caller
     * hears neither onGranted nor onDenied from it.
     */
    public static void onGoToSettingsClick(CommonPermissionDialog commonPermissionDialog, Activity activity, DialogInterface dialogInterface, int which) {
        Object[] args = {commonPermissionDialog, activity, dialogInterface, new Integer(which)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "edb8ec1f5c2ef86d8f8680918aab2383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "edb8ec1f5c2ef86d8f8680918aab2383");
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "存在被永久禁止的权限，用户点击去设置");
        if (commonPermissionDialog != null) {
            commonPermissionDialog.dismiss();
        }
        try {
            Intent settingIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts builds a URI of the form package:<package name>, which the settings
            // action uses to select this app's page.
            settingIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(settingIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.setting_page_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the negative button: it closes the permission dialog and reports the request as
     * denied, accepting a null dialog or a null callback.
     */
    public static void onNotNowClick(CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback, DialogInterface dialogInterface, int which) {
        Object[] args = {commonPermissionDialog, iPermissionCallback, dialogInterface, new Integer(which)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f1735258e78932e014f32a79d63675ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f1735258e78932e014f32a79d63675ec");
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "存在被永久禁止的权限，且用户点击暂不");
        if (commonPermissionDialog != null) {
            commonPermissionDialog.dismiss();
        }
        if (iPermissionCallback != null) {
            iPermissionCallback.onDenied();
        }
    }

    /**
     * A cancelled request counts as a denial, so the caller sees onDenied exactly as for a plain
     * failure.
     */
    @Override
    public void onCancel() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0b5fce799278e2eff637846e1cef1ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0b5fce799278e2eff637846e1cef1ccf");
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "权限请求取消");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onDenied();
        }
    }

    /**
     * Neither requestCode nor the granted list is examined; any success dismisses the dialog and
     * reports onGranted.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> list) {
        Object[] args = {new Integer(requestCode), list};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "993926ac5a9796a6e15f93edc71018b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "993926ac5a9796a6e15f93edc71018b0");
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "权限请求成功");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onGranted();
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> list) {
        Object[] args = {new Integer(requestCode), list};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "47e746d6a365227bbed98ff6d4e092e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "47e746d6a365227bbed98ff6d4e092e2");
            return;
        }
        // All three tests must pass before the settings prompt is shown. Example: handled is
        // false, one permission in list is always denied and the activity is alive, so the prompt
        // appears and the method returns with the dialog still open. If handled is true, or no
        // permission is always denied, or the activity is gone, control falls through to the
        // denial below. The alive check keeps the prompt off a finished activity.
        if (!this.handled.get() && PermissionInspector.hasAlwaysDeniedPermission(this.activity, list) && DialogUtil.isActivityAlive(this.activity)) {
            LogUtils.log("PermissionUtils", (Object) "存在被永久禁止的权限，提示用户去系统设置授权");
            // The prompt is built non-cancelable, so the flow is expected to end through one of
            // its two buttons. Its message embeds the text that getPermissionMessage builds from
            // the failed list.
            AlertDialog.newBuilder(this.activity).setCancelable(false).setTitle(R.string.permission_title_permission_failed).setMessage(this.activity.getString(R.string.permission_deny_to_settings_tip, PermissionUtils.getPermissionMessage(this.activity, list))).setPositiveButton(R.string.permission_setting, PermissionUtils$2$$Lambda$1.create(this.dialog, this.activity)).setNegativeButton(R.string.permission_cancel, PermissionUtils$2$$Lambda$2.create(this.dialog, this.callback)).show();
            // Returning here leaves the permission dialog open and the callback unreported until a
            // button on the prompt is clicked.
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "权限请求失败");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onDenied();
        }
    }
}
