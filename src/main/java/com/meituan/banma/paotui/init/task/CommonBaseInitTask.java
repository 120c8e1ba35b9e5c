/*
 * Initialises the shared CommonAgent in the main process. It hands over a new CommonConfig, which
 * supplies the application, platform id, channel and app name when asked.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonBaseInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonBaseInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        return sMainProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 7673004)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 7673004);
        } else {
            // A fresh CommonConfig is created on every run, so its cached channel starts empty and
            // is resolved on first use. The second argument is fixed at false.
            CommonAgent.init(new CommonConfig(), false);
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6593251)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6593251);
        }
        return "CommonBaseInitTask";
    }
}
