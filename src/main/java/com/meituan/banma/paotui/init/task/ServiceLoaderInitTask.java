/*
 * Startup task that initializes ServiceLoader for every process in allProcessNames, passing a
 * handler for the errors it reports.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.log.LogUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Loads the service table of ServiceLoader; a load error is logged.
 */
public class ServiceLoaderInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        // The lambda logs each reported exception with its stack trace under the task's own name
        // as tag.
        ServiceLoader.init(app, e -> LogUtils.errorStackTrace("ServiceLoaderInitTask", e));
    }

    @Override
    public String getTaskName() {
        return "ServiceLoaderInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return allProcessNames;
    }
}
