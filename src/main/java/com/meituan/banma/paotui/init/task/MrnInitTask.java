package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.mrn.ErrandMrnDowngradeControl;
import com.meituan.banma.paotui.mrn.ErrandMrnDowngradeInstrumentation;
import com.meituan.banma.paotui.mrn.MrnInit;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

/**
 * Starts the React Native container through MrnInit, after handing the app's downgrade control to the
 * downgrade manager and its launch hook to the activity hook; SplashActivity waits for MrnInit.initialized.
 */
public class MrnInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        MrnDowngradeManager.getInstance().init(new ErrandMrnDowngradeControl(), false);
        ArbiterHook.addMTInstrumentation(new ErrandMrnDowngradeInstrumentation());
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
