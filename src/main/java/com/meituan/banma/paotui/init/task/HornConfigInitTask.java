/*
 * Registers the HornConfigManager singleton in the main process. The application argument is not
 * used; the task only triggers register and keeps no state of its own.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.horn.HornConfigManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornConfigInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HornConfigInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        // Main process only, whereas HornInitTask runs in every process.
        return sMainProcessNames;
    }

    @Override
    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 15324306)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 15324306);
        } else {
            HornConfigManager.getInstance().register();
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11521278)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11521278);
        }
        return "HornConfigInitTask";
    }
}
