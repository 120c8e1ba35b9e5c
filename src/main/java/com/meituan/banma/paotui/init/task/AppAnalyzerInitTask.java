/*
 * Main-process launch task that passes the Application to the AppAnalyzer singleton's init.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.analytics.AppAnalyzer;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * AppAnalyzer-Task
 */

public class AppAnalyzerInitTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 15759639)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 15759639);
            return;
        }

        // Runs after LoginInitTask and before MTGuardInitTask in getMainTasks.
        AppAnalyzer.getInstance().init(app);
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2931839)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2931839);
        }
        return "AppAnalyzerInitTask";
    }

    /**
     * Restricted to the main process, so this task never initialises AppAnalyzer in other
     * processes.
     */
    @Override
    public String[] getProcessNames() {
        return mainProcessNames;  // 仅主程使用AppAnalyzer
    }
}
