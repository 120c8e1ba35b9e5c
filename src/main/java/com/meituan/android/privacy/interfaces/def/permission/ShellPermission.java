/*
 * Answers permission checks from the shared PermissionGuard's permission objects and queues
 * permission requests per Activity. checkPermission maps a permission's state to a status code,
 * and checkPermissionAsync runs the same check on a Jarvis executor and passes the code to
 * notifyResult. requestPermission hands managed permissions to requestInternal, which gets or
 * creates the activity's ActivityScopeRequests in the weakly keyed activityRequests map and
 * enqueues a RequestPermissionInfo on the main thread. requestWithFragment either starts
 * PermissionResultFrg on API 23+ or reports status 2 to the queue at once, and dispatchResult
 * routes later results back to that activity's queue.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PrivacyModeChangedListener;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShellPermission implements IPermissionGuard, IPermissionRequest {
    // Volatile so the double-checked locking in getInstance never hands out a reference before the
    // constructor has finished.
    public static volatile ShellPermission instance;
    // Weak keys let an Activity that is no longer referenced elsewhere be collected together with
    // its queue; every access in this class holds this instance's lock, through a synchronized
    // block or a synchronized method.
    @GuardedBy("this")
    public Map<Activity, ActivityScopeRequests> activityRequests = new WeakHashMap<>();
    public PermissionGuard guard;

    public ShellPermission() {
        guard = PermissionGuard.Instance.guard;
    }

    public static ShellPermission getInstance() {
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (ShellPermission.class) {
                if (instance == null) {
                    instance = new ShellPermission();
                }
            }
        }
        return instance;
    }

    @Override
    public int checkPermission(@Nullable Context context, String permissionName, String module) {
        return checkPermission(context, permissionName, module, false);
    }

    @Override
    public int checkPermission(@Nullable Context context, String permissionName, String module, boolean frequencyCheck) {
        guard.getContext(context);
        // Lifecycle callbacks are registered only when a context is supplied; a null context still
        // gets a status code.
        if (context != null) {
            DefActLcListener.getInstance().registerCallbacks(context);
        }
        // The checks run in this order and the first match wins: unmanaged gives -8, no system
        // permissions behind it gives 2, the "__checkOnly" module gives -13 or -14, granted gives
        // 2, and otherwise system-denied gives -7 and other cases -4. For example, a granted
        // permission returns -13 under "__checkOnly" but 2 under any other module.
        AbstractPermission permission = guard.getPermission(permissionName);
        if (permission == null) {
            return -8;
        }
        if (permission.getSysPermissions() == null) {
            return 2;
        }
        if ("__checkOnly".equals(module)) {
            return permission.isGranted() ? -13 : -14;
        }
        if (permission.isGranted()) {
            return 2;
        }
        return permission.isSysDenied() ? -7 : -4;
    }

    @Override
    public void checkPermissionAsync(@Nullable final Context context, final String permissionName, final String action, @NonNull final IPermissionCallback callback) {
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The action is passed as the module, so an action of "__checkOnly" also gets the
                // -13/-14 codes; sysStatus is -1 because no system dialog took part.
                notifyResult(action, permissionName, callback, checkPermission(context, permissionName, action), -1);
            }
        });
    }

    @Override
    public void requestPermission(@NonNull Activity activity, String permission, String action, IPermissionCallback callback) {
        guard.getContext(activity);
        // An unmanaged permission is reported as -8 straight to the callback, before lifecycle
        // callbacks are registered and without touching any activity queue.
        if (guard.getPermission(permission) == null) {
            //permission not managed
            notifyResult(action, permission, callback, -8, -1);
            return;
        }
        // 缺省的权限请求方式总是选择这样的
        requestInternal(activity, permission, action, callback, "sys");
    }

    @Override
    public void registerPermissionGrantListener(@NonNull String permission, @NonNull IPermissionCallback callback) {
        guard.registerGrantListener(permission, callback);
    }

    @Override
    public void unregisterPermissionGrantListener(@NonNull String permission, @NonNull IPermissionCallback callback) {
        guard.unRegisterGrantListener(permission, callback);
    }

    @Override
    public void notifyResult(String action, final String permissionName, @NonNull final IPermissionCallback callback, final int status, int sysStatus) {
        // Only IPermissionMainCallback is moved to the main thread, and only when called from
        // another thread. Other callbacks run on the calling thread, which is a Jarvis worker when
        // the call comes from checkPermissionAsync.
        if (callback instanceof IPermissionMainCallback) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                callback.onResult(permissionName, status);
            } else {
                guard.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(permissionName, status);
                    }
                });
            }
        } else {
            callback.onResult(permissionName, status);
        }
    }

    @Override
    public void dispatchResult(@Nullable Activity activity, String module, String permission, @NonNull final IPermissionCallback callback, int status, int sysStatus) {
        ActivityScopeRequests requests;
        // Only the map lookup holds the lock, and onPermissionResult runs after it is released. An
        // activity with no queue drops the result, and module and callback are not used here.
        synchronized (this) {
            requests = activityRequests.get(activity);
        }
        if (requests == null) {
            return;
        }
        requests.onPermissionResult(status, sysStatus);
    }

    private void requestInternal(@NonNull final Activity activity, final String permission, final String action, final IPermissionCallback callback, String importance) {
        // Registration and queue lookup happen on the calling thread, but the enqueue is posted to
        // the main thread when needed so the queue is only changed on the UI thread.
        DefActLcListener.getInstance().registerCallbacks(activity);
        final ActivityScopeRequests requests = getOrCreateRequests(activity);
        final RequestPermissionInfo info = new RequestPermissionInfo(importance, action, permission, callback);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            addRequest(requests, info);
        } else {
            guard.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addRequest(requests, info);
                }
            });
        }
    }

    @UiThread
    private void addRequest(@NonNull ActivityScopeRequests requests, @NonNull RequestPermissionInfo info) {
        requests.enqueue(info);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        guard.getSys().requestPermissions(fragment, permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
        guard.getSys().requestPermissions(fragment, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final Fragment fragment, final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void onRequestPermissionsResult(final android.support.v4.app.Fragment fragment, final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public boolean isPrivacyMode(@NonNull Context context) {
        return false;
    }

    @Override
    public boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeChangedListener listener) {
        return false;
    }

    @Override
    public void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeChangedListener listener) {
    }

    @Override
    public void setPrivacyMode(@NonNull Context context, boolean isPrivacyMode) {
    }

    @Override
    public void requestWithFragment(@NonNull ActivityScopeRequests requests, @NonNull Activity activity, @NonNull RequestPermissionInfo info) {
        // Below API 23 there is no runtime dialog, so the queue receives granted (2) with
        // sysStatus 0 immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionResultFrg.request(activity, info.action, info.importance, info.callback, this);
        } else {
            requests.onPermissionResult(2, 0);
        }
    }

    @NonNull
    private synchronized ActivityScopeRequests getOrCreateRequests(@NonNull Activity activity) {
        ActivityScopeRequests requests = activityRequests.get(activity);
        if (requests == null) {
            requests = new ActivityScopeRequests(this, activity);
            activityRequests.put(activity, requests);
        }
        return requests;
    }

    @UiThread
    public synchronized void resumeActivity(@NonNull Activity activity) {
        ActivityScopeRequests requests = activityRequests.get(activity);
        if (requests != null) {
            requests.onResume();
        }
    }

    @UiThread
    public synchronized void removeActivity(@NonNull Activity activity) {
        // Dropping the entry also discards any requests still queued for that activity.
        activityRequests.remove(activity);
    }
}
