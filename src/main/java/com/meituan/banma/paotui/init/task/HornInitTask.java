/*
 * Initialises Horn in every process with a configuration that overrides only its b method. That
 * method answers with the IUUIDService obtained from UUIDServiceMgr.a().b(). The service is looked
 * up each time b is called rather than captured when init runs.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.android.common.horn.extra.uuid.UUIDServiceMgr;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HornInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        // Uses the all-process list, so Horn.init also runs in processes where HornConfigInitTask
        // does not.
        return sAllProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 2014767)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 2014767);
        } else {
            Horn.init(app, new HornConfiguration() {
                @Override
                public IUUIDService b() {
                    return UUIDServiceMgr.a().b();
                }
            });
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15905496)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15905496);
        }
        return "HornInitTask";
    }
}
