/*
 * Bridges activity lifecycle events into the permission guard and ShellPermission. A single shared
 * listener registers itself with the Application through registerCallbacks. After that, each
 * activity creation makes sure Sys has its fake activity. A resume records the activity as task
 * top and lets its queued requests continue. A pause removes it from task top, and a destroy drops
 * its request queue.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public class DefActLcListener implements Application.ActivityLifecycleCallbacks {
    public static DefActLcListener instance;

    public static DefActLcListener getInstance() {
        if (instance == null) {
            synchronized (DefActLcListener.class) {
                if (instance == null) {
                    instance = new DefActLcListener();
                }
            }
        }
        return instance;
    }

    /**
     * Becomes true only once registration with an Application has succeeded, so later calls do
     * nothing; until then every call tries again.
     */
    public boolean registered = false;

    public DefActLcListener() {
    }

    /**
     * Records the given activity as task top right away, because an activity that resumed before
     * registration gets no onActivityResumed call. If the application context is not an
     * Application, nothing is registered and registered stays false.
     */
    public synchronized void registerCallbacks(@NonNull Context context) {
        if (!registered && context.getApplicationContext() != null) {
            PermissionGuard.Instance.guard.getContext(context);
            if (context instanceof Activity) {
                PermissionGuard.Instance.guard.putTaskTopActivity((Activity) context);
            }
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
                registered = true;
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        PermissionGuard.Instance.guard.getSys().ensureFakeActivity();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        PermissionGuard.Instance.guard.putTaskTopActivity(activity);
        ShellPermission.getInstance().resumeActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        PermissionGuard.Instance.guard.removeTaskTopActivity(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ShellPermission.getInstance().removeActivity(activity);
    }
}
