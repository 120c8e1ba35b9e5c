/*
 * Startup task that passes the application to the WebManager singleton's init, in every process of
 * allProcessNames.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.web.WebManager;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Sets up the web container through WebManager.
 */
public class WebManagerInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        WebManager.getInstance().init(app);
    }

    @Override
    public String getTaskName() {
        return "WebManagerInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return allProcessNames;
    }
}
