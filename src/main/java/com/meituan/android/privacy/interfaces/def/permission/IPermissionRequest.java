package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;

import com.meituan.android.privacy.interfaces.IPermissionCallback;

/**
 * The request side of the guard: asks the system through a fragment and hands each result back
 * to the activity's queue and the caller.
 */
public interface IPermissionRequest {
    void notifyResult(String action, String permissionName, IPermissionCallback callback, int status, int sysStatus);

    void dispatchResult(Activity activity, String module, String permission, IPermissionCallback callback, int status, int sysStatus);

    void requestPermissions(Fragment fragment, String[] permissions, int requestCode);

    void requestPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode);

    void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults);

    void onRequestPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, String[] permissions, int[] grantResults);

    void requestWithFragment(ActivityScopeRequests requests, Activity activity, RequestPermissionInfo info);
}
