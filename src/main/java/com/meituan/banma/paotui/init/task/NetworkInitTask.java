package com.meituan.banma.paotui.init.task;

import android.app.Application;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Sets up the call factory that the errand requests go through.
 */
public class NetworkInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        ErrandCallFactory.init(app, false);
    }

    @Override
    public String getTaskName() {
        return "NetworkInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return allProcessNames;
    }
}
