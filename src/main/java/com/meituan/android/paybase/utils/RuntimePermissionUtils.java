/*
 * Wraps the Android runtime-permission calls with API-level checks. Below API 23 (M), checks
 * report granted, requests are skipped and rationales are false. Camera permission is read by
 * reflection on ROMs that RomUtils flags. A tip dialog offers Cancel, which notifies a listener,
 * or OK, which leaves for this app's settings page. The OK path runs
 * RuntimePermissionUtils$$Lambda$2, then openAppSettings, then startAppSettings. Most methods
 * first ask PatchProxy whether a patch replaces them, and if so they forward their arguments there
 * and skip their own body.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public final class RuntimePermissionUtils {
    /**
     * Static hook read by the PatchProxy.isSupport checks in this class. When a patch is present,
     * the call goes to PatchProxy.accessDispatch with the same argument array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean checkPermission(Context context, String permission) {
        Object[] objArr = {context, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba4a82396c01a780a353092a46777c49", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba4a82396c01a780a353092a46777c49")).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // A null context counts as not granted. Otherwise isGranted interprets the
            // checkSelfPermission result, and only 0 gives true.
            if (context == null || !isGranted(context.checkSelfPermission(permission))) {
                return false;
            }
            return true;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        Object[] objArr = {activity, permissions, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5f23787ae4a13013a486bcba16342cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5f23787ae4a13013a486bcba16342cf");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Works like the activity variant, but the result goes to the support fragment's own
     * onRequestPermissionsResult with request code requestCode.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        Object[] objArr = {fragment, permissions, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6a6c2a9f63d6e073dd8012f9289e383c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6a6c2a9f63d6e073dd8012f9289e383c");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean isGranted(int grantResult) {
        Object[] objArr = {Integer.valueOf(grantResult)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dba8af05ae961f9cf37887df86ba6350", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dba8af05ae961f9cf37887df86ba6350")).booleanValue();
        }
        // Follows the platform codes PERMISSION_GRANTED = 0 and PERMISSION_DENIED = -1. 0 gives
        // true, -1 gives false, and any other value falls through with granted still false.
        boolean granted = false;
        // This check comes before the code comparison, so on pre-M devices any value, even -1,
        // reports granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (grantResult == 0) {
            granted = true;
        }
        if (-1 == grantResult) {
            return false;
        }
        return granted;
    }

    @MTPaySuppressFBWarnings
    public static boolean hasCameraPermission(Camera camera) {
        // Stays false for a null camera and when the reflective read fails, so both cases report
        // no permission.
        boolean hasPermission = false;
        Object[] objArr = {camera};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e300e90a5287048784d71ace29bfd169", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e300e90a5287048784d71ace29bfd169")).booleanValue();
        }
        if (camera != null) {
            try {
                // On ROMs that need no reflection, a non-null camera is enough to return true.
                if (!RomUtils.needReflectCameraPermission()) {
                    return true;
                }
                // On these ROMs, read the camera's own permission flag via reflection
                Field declaredField = camera.getClass().getDeclaredField("mHasPermission");
                declaredField.setAccessible(true);
                // Unboxing assumes the field holds a Boolean. A missing field, a wrong type or a
                // null value throws and lands in the catch.
                hasPermission = ((Boolean) declaredField.get(camera)).booleanValue();
            } catch (Exception e) {
                // Logs the failure and its exception message as an analytics event, then returns
                // false. A failed read therefore looks the same to callers as a denial.
                AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "RuntimePermissionUtils_isReallyHasCameraPermission").add("message", e.getMessage()).build());
            }
        }
        return hasPermission;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        boolean shouldShow = false;
        Object[] objArr = {activity, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b49bce863597ce7f69c049831caeb81f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b49bce863597ce7f69c049831caeb81f")).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 there is never a rationale to show, since nothing is requested at
            // runtime.
            return false;
        } else {
            // The platform returns true after an earlier denial without "don't ask again", and
            // false on a first request or after a permanent denial.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                shouldShow = true;
            }
            return shouldShow;
        }
    }

    public static boolean shouldShowRationale(Fragment fragment, String permission) {
        boolean shouldShow = false;
        Object[] objArr = {fragment, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bc564a45be0e54d4de09d38fecd127cf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bc564a45be0e54d4de09d38fecd127cf")).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            // Same rule as the activity variant, asked through the support fragment.
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                shouldShow = true;
            }
            return shouldShow;
        }
    }

    /**
     * Shows nothing when activity is null. Cancel calls the listener's onCancel. OK opens this
     * app's settings page, and the result returns to the activity's onActivityResult with request
     * code requestCode.
     */
    public static void showTipDialog(final Activity activity, String message, final int requestCode, final TipDialogClickListener tipDialogClickListener) {
        Object[] objArr = {activity, message, Integer.valueOf(requestCode), tipDialogClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "00c98aec524782baf4f3e539c987c22f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "00c98aec524782baf4f3e539c987c22f");
        } else if (activity != null) {
            // Cancel gets a handler built around tipDialogClickListener. OK gets
            // RuntimePermissionUtils$$Lambda$2, which keeps activity and requestCode until the
            // click. Both button labels are read from paybase string resources through the given
            // activity.
            new PayDialog.Builder(activity).setMessage(message).setNegativeButton(activity.getString(R.string.paybase__permission_btn_cancel), RuntimePermissionUtils$$Lambda$1.create(tipDialogClickListener)).setPositiveButton(activity.getString(R.string.paybase__permission_btn_ok), RuntimePermissionUtils$$Lambda$2.create(activity, requestCode)).build().show();
        }
    }

    private static void dispatchTipListener(TipDialogClickListener tipDialogClickListener, Dialog dialog) {
        Object[] objArr = {tipDialogClickListener, dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "927884fe849ae7a364dd38a5c62467d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "927884fe849ae7a364dd38a5c62467d5");
        } else if (tipDialogClickListener != null) {
            tipDialogClickListener.onCancel();
        }
    }

    private static void startAppSettings(Activity activity, int requestCode, Dialog dialog) {
        Object[] objArr = {activity, Integer.valueOf(requestCode), dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0a747dcf9062ff51f20e8f6d200e82b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0a747dcf9062ff51f20e8f6d200e82b1");
            return;
        }
        // The application-details settings action with a package URI built from this app's package
        // name opens this app's own details page. There the user can grant permissions that were
        // denied before.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Started for result, so the activity's onActivityResult gets requestCode when the user
        // returns and can re-check permissions there.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Public entry used by the OK handler class; it delegates to the private startAppSettings. The
     * activity must be non-null, since its package name is read.
     */
    public static void openAppSettings(Activity activity, int requestCode, Dialog dialog) {
        startAppSettings(activity, requestCode, dialog);
    }

    /**
     * Public entry that delegates to the private dispatchTipListener, which skips a null listener.
     */
    public static void notifyTipListener(TipDialogClickListener tipDialogClickListener, Dialog dialog) {
        dispatchTipListener(tipDialogClickListener, dialog);
    }

    /**
     * Callback for the tip dialog's Cancel button only. OK reports back through onActivityResult
     * instead.
     */
    public interface TipDialogClickListener {
        void onCancel();
    }
}
