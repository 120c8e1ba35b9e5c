/*
 * Sets up CIPStorage in every process the app runs. A default CIPSEnvironment is built and
 * installed, storage is initialised against it, and a default CIPSMEnvironment is then built and
 * initialised. All steps run in sequence on the calling thread.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.android.cipstorage.CIPSEnvironment;
import com.meituan.android.cipstorage.CIPSMEnvironment;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CIPStorageInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CIPStorageInitTask() {
    }

    @Override
    public String[] getProcessNames() {
        // Uses the all-process list, so secondary processes get storage set up too, not just the
        // main one.
        return sAllProcessNames;
    }

    @Override
    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 14078249)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 14078249);
        } else {
            CIPSEnvironment environment = new CIPSEnvironment.Builder().build();
            // The environment is installed before initWithEnvironment is called, so that call runs
            // with it already in place.
            CIPStorageCenter.setCIPSEnvironment(environment);
            CIPStorageCenter.initWithEnvironment(app, null);
            new CIPSMEnvironment.Builder().build().init(app);
        }
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4595824)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4595824);
        }
        return "CIPStorageInitTask";
    }
}
