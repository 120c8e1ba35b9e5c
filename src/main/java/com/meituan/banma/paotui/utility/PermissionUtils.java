/*
 * Requests phone-state, storage and location permissions. Each request is explained by a
 * CommonPermissionDialog and limited by a 48-hour cooldown kept as SPUtil timestamps. The public
 * request methods check the cooldown, store a new timestamp, build the dialog text and hand off to
 * requestWithDialog. That method skips granted permissions, shows the dialog and posts
 * requestPermissionsFromSystem 200 ms later, which starts PermissionInspector with listeners
 * sharing one AtomicBoolean. Outcomes reach callers through IPermissionCallback.
 */
package com.meituan.banma.paotui.utility;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.CommonPermissionUtils;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;
import com.meituan.banma.permission.AlertDialog;
import com.meituan.banma.permission.Permission;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.Rationale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 权限申请工具类
 */
public class PermissionUtils {
    /**
     * Checked at the start of every method below; when PatchProxy reports support, accessDispatch
     * runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * hasRequiredPermissions checks exactly these permissions. requestAllPermissions copies the
     * list before appending storage permissions, so this shared list keeps its single entry.
     */
    public static final List<String> phoneStatePermissions = new ArrayList<String>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        {
            add(Manifest.permission.READ_PHONE_STATE);
        }
    };

    // 供权限结果回调拼接提示文案
    public static String getPermissionMessage(Activity activity, List list) {
        // Wrapper with no PatchProxy check that gives PermissionUtils$2 access to the private
        // buildPermissionMessage.
        return buildPermissionMessage(activity, list);
    }

    /**
     * Uses ApplicationContext.get() instead of an activity; true when CommonPermissionUtils
     * reports all of phoneStatePermissions as held.
     */
    public static boolean hasRequiredPermissions() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f12fa99c481e3087b4867a0cbc18db75", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f12fa99c481e3087b4867a0cbc18db75");
        }
        return CommonPermissionUtils.hasPermissions(ApplicationContext.get(), phoneStatePermissions);
    }

    public static void requestStoragePermission(@NonNull Activity activity, IPermissionCallback callback) {
        Object[] args = {activity, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "02c8ba753599f9d1b5c5dd53f652b6c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "02c8ba753599f9d1b5c5dd53f652b6c0");
            return;
        }
        // Same as the forced variant with forceRequest false, so the storage cooldown applies.
        requestStoragePermissionForced(activity, callback, false);
    }

    /**
     * forceRequest true skips only the cooldown check; the timestamp is still rewritten, which
     * restarts the 48-hour window for later unforced calls.
     */
    public static void requestStoragePermissionForced(@NonNull Activity activity, IPermissionCallback callback, boolean forceRequest) {
        Object[] args = {activity, callback, new Byte(forceRequest ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "483b4bcc6188d59d4d8f39d417507e44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "483b4bcc6188d59d4d8f39d417507e44");
            return;
        }
        // 172800000 ms is 48 × 3600 × 1000, i.e. 48 h. With no stored timestamp the default 0
        // makes the difference the whole epoch time, far above the limit, so a first call
        // proceeds. Math.abs also treats a stamp up to 48 h in the future, as after the clock is
        // set back, as still cooling down.
        long currentTime = System.currentTimeMillis();
        // 冷却期为48小时
        if (!forceRequest && Math.abs(currentTime - SPUtil.getLong("last_request_storage_permission_time_stamp", 0L)) < 172800000L) {
            LogUtils.log("PermissionUtils", (Object) "权限请求冷却期（48小时），无需申请");
            // onCooldown rather than onDenied lets callers tell a skipped request from a refusal;
            // with a null callback the method just returns.
            if (callback != null) {
                callback.onCooldown();
                return;
            }
            return;
        }
        // Written before any dialog appears, so the cooldown starts even if the request later
        // fails.
        SPUtil.putLong("last_request_storage_permission_time_stamp", System.currentTimeMillis());
        CommonPermissionDialog dialog = new CommonPermissionDialog().init(
                activity,
                R.drawable.icon_permission_common,
                activity.getString(R.string.permission_storage) + activity.getString(R.string.permission_use_des),
                activity.getString(R.string.permission_storage_des));
        requestWithDialog(activity, Permission.Group.STORAGE, dialog, callback);
    }

    /**
     * Same flow as the storage request with its own timestamp key and no force option, so each
     * group cools down independently.
     */
    public static void requestLocationPermission(@NonNull Activity activity, IPermissionCallback callback) {
        Object[] args = {activity, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bda022ce4bce1ffe6d0eefdc07fec4bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bda022ce4bce1ffe6d0eefdc07fec4bf");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - SPUtil.getLong("last_request_location_permission_time_stamp", 0L)) < 172800000L) {
            LogUtils.log("PermissionUtils", (Object) "权限请求冷却期（48小时），无需申请");
            if (callback != null) {
                callback.onCooldown();
                return;
            }
            return;
        }
        SPUtil.putLong("last_request_location_permission_time_stamp", System.currentTimeMillis());
        CommonPermissionDialog dialog = new CommonPermissionDialog().init(
                activity,
                R.drawable.icon_permission_common,
                activity.getString(R.string.permission_location) + activity.getString(R.string.permission_use_des),
                activity.getString(R.string.permission_location_des));
        requestWithDialog(activity, Permission.Group.LOCATION, dialog, callback);
    }

    /**
     * Asks for phone state, plus storage when it is missing and out of its own cooldown, in one
     * combined dialog. It uses a separate cooldown key and reports onGranted once phone state is
     * held, without looking at storage.
     */
    public static void requestAllPermissions(@NonNull Activity activity, IPermissionCallback callback) {
        Object[] args = {activity, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6a1e711cbb53246deb67d0b699c16764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6a1e711cbb53246deb67d0b699c16764");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - SPUtil.getLong("last_request_all_permission_time_stamp", 0L)) < 172800000L) {
            LogUtils.log("PermissionUtils", (Object) "权限请求冷却期（48小时），无需申请");
            if (callback != null) {
                callback.onCooldown();
                return;
            }
            return;
        }
        // Runs after the cooldown check, so within 48 h of the last combined request the caller
        // gets onCooldown even when the permissions are held.
        if (hasRequiredPermissions()) {
            LogUtils.log("PermissionUtils", (Object) "已拥有必需权限，无需申请");
            if (callback != null) {
                callback.onGranted();
                return;
            }
            return;
        }
        List<String> requiredPermissions = new ArrayList<>(phoneStatePermissions);
        StringBuilder dialogTitle = new StringBuilder(activity.getString(R.string.permission_phone_state));
        StringBuilder message = new StringBuilder(activity.getString(R.string.permission_phone_state));
        message.append(':').append(activity.getString(R.string.permission_phone_state_des));
        // Stored before the storage check, and that check reuses currentTime read at the start.
        SPUtil.putLong("last_request_all_permission_time_stamp", System.currentTimeMillis());
        // Storage joins only when some storage permission is missing and its separate window has
        // passed; joining restarts that window. Example: the title becomes the phone-state name,
        // '、', the storage name, then permission_use_des, and the message gains a second
        // name:description line.
        if (!isAllPermissionsGranted(activity, Permission.Group.STORAGE) && Math.abs(currentTime - SPUtil.getLong("last_request_storage_permission_time_stamp", 0L)) >= 172800000L) {
            SPUtil.putLong("last_request_storage_permission_time_stamp", System.currentTimeMillis());
            requiredPermissions.addAll(Arrays.asList(Permission.Group.STORAGE));
            dialogTitle.append('、').append(activity.getString(R.string.permission_storage));
            message.append('\n').append(activity.getString(R.string.permission_storage))
                    .append(':').append(activity.getString(R.string.permission_storage_des));
        }
        CommonPermissionDialog dialog = new CommonPermissionDialog().init(
                activity,
                R.drawable.icon_permission_common,
                dialogTitle.append(activity.getString(R.string.permission_use_des)).toString(),
                message.toString());
        // If storage was skipped, this array holds only READ_PHONE_STATE.
        requestWithDialog(activity, requiredPermissions.toArray(new String[0]), dialog, callback);
    }

    /**
     * Last step shared by the public requests. A null or empty array, or one that is already fully
     * granted, gives onGranted without showing the dialog.
     */
    private static void requestWithDialog(@NonNull Activity activity, String[] permissions,
                                          CommonPermissionDialog dialog, IPermissionCallback callback) {
        Object[] args = {activity, permissions, dialog, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "cb96d9705b9a1346ef8966b3bc0879d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "cb96d9705b9a1346ef8966b3bc0879d2");
            return;
        }
        if (permissions == null || permissions.length == 0) {
            LogUtils.log("PermissionUtils", (Object) "传入权限列表参数为空，无需申请");
            if (callback != null) {
                callback.onGranted();
                return;
            }
            return;
        }
        if (isAllPermissionsGranted(activity, permissions)) {
            LogUtils.log("PermissionUtils", (Object) "已获得所有权限");
            if (callback != null) {
                callback.onGranted();
                return;
            }
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        // The system request runs 200 ms later on the ThreadUtils handler, after the dialog is
        // shown; the dialog stays up until a result path dismisses it.
        ThreadUtils.getHandler().postDelayed(PermissionUtils$$Lambda$1.create(activity, permissions, dialog, callback), 200L);
    }

    /**
     * Passes the array to PermissionInspector as a single group. A new AtomicBoolean per call
     * keeps the rationale flag from carrying over between requests.
     */
    public static void requestPermissionsFromSystem(Activity activity, String[] permissions,
                                                    CommonPermissionDialog dialog, IPermissionCallback callback) {
        Object[] args = {activity, permissions, dialog, callback};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "da0ab394c8600dbe8537c1ccfdeafbae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "da0ab394c8600dbe8537c1ccfdeafbae");
            return;
        }
        // 标记是否已处理权限结果，避免onFailed和onRationale重复处理
        AtomicBoolean handled = new AtomicBoolean(false);
        PermissionInspector.with(activity)
                .permissions(new String[][]{permissions})
                .callback(new PermissionUtils$2(dialog, callback, handled, activity))
                .rationale(PermissionUtils$$Lambda$2.create(handled, activity, dialog, callback))
                .start();
    }

    /**
     * Reached through PermissionUtils$$Lambda$2. The flag is set first, so onFailed takes the
     * plain denial path even when the alert below cannot be shown.
     */
    public static void showRationaleDialog(AtomicBoolean handled, Activity activity, CommonPermissionDialog dialog,
                                           IPermissionCallback callback, int requestCode, Rationale rationale,
                                           String[] permissionsToRequest) {
        Object[] args = {handled, activity, dialog, callback, new Integer(requestCode), rationale, permissionsToRequest};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d2d559bb1654a5411766950505048ba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d2d559bb1654a5411766950505048ba8");
            return;
        }
        // 标记已处理，防止onFailed再次执行
        handled.set(true);
        // 存在未开启的权限，提示用户应用内授权
        LogUtils.log("PermissionUtils", (Object) "存在未开启的权限，提示用户应用内授权");
        // A live activity gets a non-cancelable alert whose resume and cancel buttons act on the
        // Rationale through PermissionUtils$$Lambda$3 and $$Lambda$4; the explanatory dialog stays
        // open meanwhile.
        if (DialogUtil.isActivityAlive(activity)) {
            AlertDialog.newBuilder(activity)
                    .setCancelable(false)
                    .setTitle(R.string.permission_title_permission_rationale)
                    .setMessage(activity.getString(R.string.permission_deny_to_request_tip,
                            buildPermissionMessage(activity, Arrays.asList(permissionsToRequest))))
                    .setPositiveButton(R.string.permission_resume, PermissionUtils$$Lambda$3.create(rationale))
                    .setNegativeButton(R.string.permission_cancel, PermissionUtils$$Lambda$4.create(rationale))
                    .show();
        } else {
            // With the activity gone no alert can be built, so the request ends as denied.
            LogUtils.log("PermissionUtils", (Object) "权限未开启");
            if (dialog != null) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onDenied();
            }
        }
    }

    /**
     * Rationale alert button handlers: the dialog and index are unused, and only Rationale.resume
     * or Rationale.cancel is called.
     */
    public static void onRationaleResumeClick(Rationale rationale, DialogInterface dialogInterface, int which) {
        Object[] args = {rationale, dialogInterface, new Integer(which)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "cb9cc5bc1441e8c4ade5a58fb458d713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "cb9cc5bc1441e8c4ade5a58fb458d713");
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "存在未开启的权限，用户点击去授权");
        rationale.resume();
    }

    public static void onRationaleCancelClick(Rationale rationale, DialogInterface dialogInterface, int which) {
        Object[] args = {rationale, dialogInterface, new Integer(which)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e6a3f46b2940f10caf0f7ff2b5cdcb56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e6a3f46b2940f10caf0f7ff2b5cdcb56");
            return;
        }
        LogUtils.log("PermissionUtils", (Object) "存在未开启的权限，用户点击取消");
        rationale.cancel();
    }

    /**
     * Adds one line per recognised permission, in list order, of the form 【name权限】（description）
     * followed by a newline. Only READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and
     * ACCESS_FINE_LOCATION add text. Any other entry adds nothing, an empty list gives an empty
     * string, and duplicates repeat their line.
     */
    private static String buildPermissionMessage(@NonNull Activity activity, List<String> deniedPermissions) {
        Object[] args = {activity, deniedPermissions};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e8bfa95eaaa769329067f2396d67c3f9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e8bfa95eaaa769329067f2396d67c3f9");
        }
        StringBuilder message = new StringBuilder();

        for (String permission : deniedPermissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                message.append("【").append(activity.getString(R.string.permission_phone_state)).append("权限").append("】")
                        .append("（").append(activity.getString(R.string.permission_phone_state_des)).append("）").append("\n");
            }
            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                message.append("【").append(activity.getString(R.string.permission_storage)).append("权限").append("】")
                        .append("（").append(activity.getString(R.string.permission_storage_des)).append("）").append("\n");
            }
            if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                message.append("【").append(activity.getString(R.string.permission_location)).append("权限").append("】")
                        .append("（").append(activity.getString(R.string.permission_location_des)).append("）").append("\n");
            }
        }
        return message.toString();
    }

    /**
     * Below API 23 (Android M) every permission counts as granted. Otherwise it returns false at
     * the first permission not reported as PERMISSION_GRANTED, and an empty array gives true.
     */
    private static boolean isAllPermissionsGranted(@NonNull Activity activity, String[] permissions) {
        Object[] args = {activity, permissions};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2b134c811d806d557fb2fbb8caec25ad", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2b134c811d806d557fb2fbb8caec25ad");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * onCooldown comes only from the cooldown checks of the three public request methods; a null
     * callback receives no result at all.
     */
    public interface IPermissionCallback {
        void onGranted(); // 权限申请成功的回调方法

        void onDenied(); // 权限申请失败的回调方法

        void onCooldown(); // 冷却期内的回调方法
    }
}
