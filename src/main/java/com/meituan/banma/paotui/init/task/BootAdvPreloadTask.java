/*
 * When the saved login is valid, asks the boot-advert manager to preload, running in the main
 * process only. Unlike the check task, it needs no cached image first. It is the only task shown
 * that answers true from isDelayed.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.bootadv.BootAdvManager;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BootAdvPreloadTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BootAdvPreloadTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sMainProcessNames;
    }

    @Override
    public boolean isDelayed() {
        return true;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 429774)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 429774);
        } else if (AppPrefs.isLoginValid()) {
            BootAdvManager.getInstance().requestPreload();
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9820808)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9820808);
        }
        return "BootAdvPreloadTask";
    }
}
