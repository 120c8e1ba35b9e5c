package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;

import java.util.ArrayDeque;

/**
 * The permission requests of one activity, asked one at a time and in order, on the main thread.
 * A request whose permission is already granted is answered at once with status 2; the others
 * go to the system, and the next one starts when the result comes back or the activity resumes.
 */
public class ActivityScopeRequests {
    private final IPermissionRequest request;
    private final Activity activity;
    private final ArrayDeque<RequestPermissionInfo> queue = new ArrayDeque<>();
    public RequestPermissionInfo current;

    public ActivityScopeRequests(IPermissionRequest request, Activity activity) {
        this.request = request;
        this.activity = activity;
    }

    public void enqueue(RequestPermissionInfo info) {
        queue.add(info);
        next();
    }

    public void onResume() {
        next();
    }

    public void onPermissionResult(int status, int sysStatus) {
        RequestPermissionInfo done = current;
        current = null;
        if (done != null) {
            request.notifyResult(done.action, done.permission, done.callback, status, sysStatus);
        }
        next();
    }

    private void next() {
        while (current == null && !queue.isEmpty() && !activity.isFinishing()) {
            RequestPermissionInfo info = queue.poll();
            AbstractPermission permission = com.meituan.android.privacy.interfaces.PermissionGuard.Instance.guard
                    .getPermission(info.permission);
            if (permission != null && permission.isGranted()) {
                request.notifyResult(info.action, info.permission, info.callback, 2, 0);
                continue;
            }
            current = info;
            request.requestWithFragment(this, activity, info);
        }
    }
}
