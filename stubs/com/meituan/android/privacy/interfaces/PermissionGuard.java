// Stand-in for the privacy SDK's permission registry (not served): the privacy permissions that the app names, each
// with the Android permissions behind it, the application context, the activity on top of the task, the system
// permissions seen granted, and the grant listeners that the app registers.
package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.Sys;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionGuard {
    public static final class Instance {
        public static final PermissionGuard guard = new PermissionGuard();

        private Instance() {
        }
    }

    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public final Set<String> hasSysPermissions = ConcurrentHashMap.newKeySet();
    private final Map<String, AbstractPermission> permissions = new HashMap<>();
    private final Map<String, List<IPermissionCallback>> grantListeners = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile Sys sys;
    private volatile WeakReference<Activity> taskTop = new WeakReference<>(null);

    PermissionGuard() {
        add("Locate.once", Manifest.permission.ACCESS_FINE_LOCATION);
        add("Calendar.write", Manifest.permission.WRITE_CALENDAR);
        add("Storage.read", Manifest.permission.READ_EXTERNAL_STORAGE);
        add("Storage.write", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add("Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add("Camera", Manifest.permission.CAMERA);
    }

    private void add(String name, String... sysPermissions) {
        permissions.put(name, new AbstractPermission(name, sysPermissions) { });
    }

    /** Keeps the application context of the first non-null context and answers the kept one. */
    public Context getContext(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        return context;
    }

    public synchronized Sys getSys() {
        if (sys == null) {
            sys = new Sys(context, this);
        }
        return sys;
    }

    public AbstractPermission getPermission(String name) {
        return name == null ? null : permissions.get(name);
    }

    public void putTaskTopActivity(Activity activity) {
        taskTop = new WeakReference<>(activity);
    }

    public void removeTaskTopActivity(Activity activity) {
        if (taskTop.get() == activity) {
            taskTop = new WeakReference<>(null);
        }
    }

    public void registerGrantListener(String permission, IPermissionCallback callback) {
        grantListeners.computeIfAbsent(permission, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public void unRegisterGrantListener(String permission, IPermissionCallback callback) {
        List<IPermissionCallback> list = grantListeners.get(permission);
        if (list != null) {
            list.remove(callback);
        }
    }
}
