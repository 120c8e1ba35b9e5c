/*
 * Start-up task that initializes the FingerprintModel singleton with the Application. It registers
 * under the fixed name "FingerprintModelInitTask".
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerprintModelInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getDependencies() {
        // Returns the dependencies field inherited from AbsInitTask as it is. Unlike the other
        // methods, it makes no PatchProxy check.
        return dependencies;
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the call, this task does not initialize FingerprintModel.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bba63fa2a26ff15ae81408d5dcb5a06a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bba63fa2a26ff15ae81408d5dcb5a06a");
            return;
        }
        FingerprintModel.getInstance().init(application);
    }

    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a745f3d165678aa14ddb278182ed2c43", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a745f3d165678aa14ddb278182ed2c43");
        }
        // A constant name that matches the class's simple name, so the task is identified the same
        // way on every run.
        return "FingerprintModelInitTask";
    }

}
