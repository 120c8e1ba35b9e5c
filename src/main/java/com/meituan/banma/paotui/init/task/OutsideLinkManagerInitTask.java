/*
 * Startup task that registers OutsideLinkManager's Horn listener. It runs in the inherited
 * mainProcessNames set, unlike the tasks that return allProcessNames.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Lets OutsideLinkManager follow its Horn switch.
 */
public class OutsideLinkManagerInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        OutsideLinkManager.getInstance().registerHornListener();
    }

    @Override
    public String getTaskName() {
        return "OutsideLinkManagerInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
