/*
 * Launch task that fills AppInfo from the Application in every process. Among the tasks shown
 * here, only BadgeInitTask shares this all-process scope.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * AppInfo信息初始化任务
 */

public class AppInfoInitTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 326528)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 326528);
            return;
        }

        // Fourth in getMainTasks. BadgeInitTask, later in the same list, reads AppInfo.getUuid and
        // AppInfo.channel.
        AppInfo.initAppInfo(app);
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9993333)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9993333);
        }
        return "AppInfoInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return allProcessNames; // 当前任务跑于所有进程中
    }
}
