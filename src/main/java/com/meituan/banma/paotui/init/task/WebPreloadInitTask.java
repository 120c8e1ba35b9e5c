/*
 * Startup task that passes the application to WebPreloadConfigManager.initPreload, only for the
 * mainProcessNames set.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.web.WebPreloadConfigManager;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Configures web view preloading through WebPreloadConfigManager.
 */
public class WebPreloadInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        WebPreloadConfigManager.initPreload(app);
    }

    @Override
    public String getTaskName() {
        return "WebPreloadInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
