/*
 * Main-process launch task that gives the Application to ApplicationContext, then initialises
 * LaunchDefendListenerModel with the same Application.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.defend.LaunchDefendListenerModel;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取ApplicationContext引用
 */

public class ApplicationContextInitTask extends AbsInitTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 16492111)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 16492111);
            return;
        }

        // Third in getMainTasks, after LoganInitTask and UUIDProviderInitTask. Within this method,
        // it also runs before the listener model is initialised.
        ApplicationContext.init(app, false);

        // 启动防护拦截器初始化
        LaunchDefendListenerModel.init(app);
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5350808)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5350808);
        }
        return "ApplicationContextInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames; // 当前任务仅运行在主进程
    }
}
