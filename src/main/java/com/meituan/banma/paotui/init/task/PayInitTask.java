/*
 * Defines a startup task that sets up payment configuration by passing the Application to
 * PayUtils.initPayConfig. It runs in the main processes, reports a fixed task name, and exposes an
 * optimisation switch read from stored preferences. Each method first lets PatchProxy dispatch a
 * patched version when one is registered.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.PayUtils;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Startup task for the pay configuration, run in the main process.
 */
public class PayInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getProcessNames() {
        // Uses the main-process name list inherited from AbsInitTask.
        return mainProcessNames;
    }

    public boolean isOptimizeEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4b87377ed828efeba18560179f5515d9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "4b87377ed828efeba18560179f5515d9")).booleanValue();
        }
        // Off unless the value stored under pay_task_opt_open is true. A missing value gives
        // false.
        return SPUtil.getBoolean("pay_task_opt_open", false);
    }

    @Override
    public void init(Application application) {
        Object[] args = {application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4bb8d96ac2cd8eb552c7880e230d75be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4bb8d96ac2cd8eb552c7880e230d75be");
        } else {
            // Runs only when no patch handled the call, so a patch replaces the configuration step
            // entirely.
            PayUtils.initPayConfig(application);
        }
    }

    @Override
    public String getTaskName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "169d5a8070bee0c43f97230843ab8cf6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "169d5a8070bee0c43f97230843ab8cf6");
        }
        // Fixed label that identifies this task, matching its class name.
        return "PayInitTask";
    }
}
