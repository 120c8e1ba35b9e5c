/*
 * Wraps system permission calls for the guard. hasPermissions checks runtime grants and records
 * each granted name in the shared guard's hasSysPermissions set, so later checks skip the system
 * query for it. The requestPermissions overloads forward to the Activity or Fragment APIs.
 * shouldShowRationale asks the system through a FakeActivity, which ensureFakeActivity must create
 * first on the main thread.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.meituan.android.privacy.interfaces.PermissionGuard;

@SuppressWarnings("WeakerAccess")
public class Sys extends Instance {

    /**
     * True only on API 23 through 25, for example true on 24 and false on 22 or 26.
     */
    public static final boolean needsRuntimePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Volatile because shouldShowRationale may clear it and ensureFakeActivity sets it, and the
     * two can run on different threads.
     */
    public volatile FakeActivity fakeActivity;

    @Keep
    public Sys(@NonNull Context context, @NonNull PermissionGuard guard) {
        super(context, guard);
    }

    /*
     * 有任何传入的系统权限未被授予返回false
     */
    public boolean hasPermissions(@NonNull String... permissions) {
        // A null or empty list is an error, not an automatic true.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("permissions cannot be empty");
        }
        // Before API 23 permissions are granted at install time, so every name counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("Sys", "hasPermissions: API version < M, returning true by default");
            return true;
        }
        for (String permission : permissions) {
            // Only grants are cached, so a denied name is queried again on each call. For example,
            // with ["A","B"] where A is cached and B is granted, B is added and the result is
            // true; if B were denied the result is false and nothing is added.
            if (!PermissionGuard.Instance.guard.hasSysPermissions.contains(permission)) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    PermissionGuard.Instance.guard.hasSysPermissions.add(permission);
                }
            }
        }
        return true;
    }

    /**
     * 通过假Activity询问系统是否需要展示权限说明，未初始化或出错时返回false
     */
    public boolean shouldShowRationale(String permission) {
        if (fakeActivity == null) {
            return false;
        }
        // Any failure clears fakeActivity, so later calls return false until ensureFakeActivity
        // builds a new one.
        try {
            return ActivityCompat.shouldShowRequestPermissionRationale(fakeActivity, permission);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            fakeActivity = null;
            return false;
        }
    }

    public void requestPermissions(
            @NonNull Activity activity, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        // ActivityCompat also handles devices below API 23, so this overload carries no API
        // requirement.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(
            @NonNull Fragment fragment, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(
            @NonNull android.support.v4.app.Fragment fragment,
            @NonNull String[] permissions,
            @IntRange(from = 0) int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 创建供shouldShowRationale使用的假Activity
     */
    @MainThread
    public void ensureFakeActivity() {
        // With no base context, the guard's context is wrapped in one FakeActivity, and that is
        // then wrapped again as the field's value.
        if (fakeActivity == null) {
            Context rootContext = context != null ? context : new FakeActivity(guard.getContext(null));
            if (rootContext == null) {
                return;
            }
            fakeActivity = new FakeActivity(rootContext);
        }
    }
}
