/*
 * Hands the application to CrashReporterInit in every process, so its set-up runs in secondary
 * processes as well as the main one.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.metrics.CrashReporterInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashReporterInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CrashReporterInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        // Uses the all-process list, unlike the main-only tasks such as ConfigModelInitTask.
        return sAllProcessNames;
    }

    @Override
    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 4619891)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 4619891);
        } else {
            // Only forwards the call; any exception thrown by CrashReporterInit.init propagates
            // out of this task uncaught.
            CrashReporterInit.init(application);
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2385603)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2385603);
        }
        return "CrashReporterInitTask";
    }
}
