/*
 * Startup task that calls RobustHotFix.init with the application. It returns allProcessNames
 * rather than mainProcessNames.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.utility.RobustHotFix;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Loads the hot-fix patches through RobustHotFix.
 */
public class RobustInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        RobustHotFix.init(app);
    }

    @Override
    public String getTaskName() {
        return "RobustInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return allProcessNames;
    }
}
