/*
 * Defines a startup task that sets up Picasso by passing the Application to
 * PicassoInit.initPicasso. It runs in the main processes, reports a fixed task name, and exposes
 * an optimisation switch read from stored preferences. Each method first lets PatchProxy dispatch
 * a patched version when one is registered.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.picasso.PicassoInit;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Startup task for Picasso, run in the main process.
 */
public class PicassoInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getProcessNames() {
        // Uses the main-process name list inherited from AbsInitTask.
        return mainProcessNames;
    }

    public boolean isOptimizeEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8c0b6c3554cc29312e383685871b2fa8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "8c0b6c3554cc29312e383685871b2fa8")).booleanValue();
        }
        // Off unless the value stored under picasso_task_opt_open is true. A missing value gives
        // false.
        return SPUtil.getBoolean("picasso_task_opt_open", false);
    }

    @Override
    public void init(Application application) {
        Object[] args = {application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cdce83b91748aa017ca2d3406d9fc0cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cdce83b91748aa017ca2d3406d9fc0cc");
        } else {
            // Runs only when no patch handled the call, so a patch replaces the Picasso setup
            // entirely.
            PicassoInit.initPicasso(application);
        }
    }

    @Override
    public String getTaskName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1233429a9520aa651db4c8bf73b31012", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "1233429a9520aa651db4c8bf73b31012");
        }
        // Fixed label that identifies this task, matching its class name.
        return "PicassoInitTask";
    }
}
