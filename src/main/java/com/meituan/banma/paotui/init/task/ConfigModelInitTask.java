/*
 * Starts the config model in the main process by calling loadLeadVote and then fetchConfig on the
 * same ConfigModel singleton.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigModelInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConfigModelInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sMainProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 3656672)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 3656672);
        } else {
            // Both calls run on the calling thread in this order, so fetchConfig is invoked only
            // after loadLeadVote has returned.
            ConfigModel.getInstance().loadLeadVote();
            ConfigModel.getInstance().fetchConfig();
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9238371)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9238371);
        }
        return "ConfigModelInitTask";
    }
}
