/*
 * Main-process launch task that registers a new ActivityLifecycleHandler on the Application. From
 * then on, the handler receives lifecycle callbacks for the app's activities.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.activitylifecycle.ActivityLifecycleHandler;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ActivityLifecycle-Task
 */

public class ActivityLifecycleInitTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 8764449)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 8764449);
            return;
        }

        // Each call to init creates its own handler. Running the task twice would register two
        // handlers, and every callback would be delivered twice.
        ActivityLifecycleHandler handler = new ActivityLifecycleHandler();
        app.registerActivityLifecycleCallbacks(handler);
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8675150)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8675150);
        }
        return "ActivityLifecycleInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames; // 仅主程使用ActivityLifecycle
    }
}
