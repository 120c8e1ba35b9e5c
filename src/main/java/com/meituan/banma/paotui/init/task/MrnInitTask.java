package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.mrn.ErrandMrnDowngradeControl;
import com.meituan.banma.paotui.mrn.MrnInit;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Starts the React Native container through MrnInit; SplashActivity waits for MrnInit.initialized.
 */
public class MrnInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        MrnDowngradeManager.getInstance().init(new ErrandMrnDowngradeControl(), false);
        MrnInit.init(app);
    }

    @Override
    public String getTaskName() {
        return "MrnInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
