package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.IPermissionCallback;

/**
 * One queued permission request: how it is asked ("sys"), for which business action, which
 * privacy permission, and who is answered.
 */
public class RequestPermissionInfo {
    public final String importance;
    public final String action;
    public final String permission;
    public final IPermissionCallback callback;

    public RequestPermissionInfo(String importance, String action, String permission, IPermissionCallback callback) {
        this.importance = importance;
        this.action = action;
        this.permission = permission;
        this.callback = callback;
    }
}
