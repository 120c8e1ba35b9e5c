/*
 * Initialization task that builds a RiskHelper from the Application and calls its init. A
 * registered replacement hook can take the call instead.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.utility.RiskHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RiskHelperInitTask extends AbsInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.paotui.init.AbsInitTask
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32f719b61d58d405dfb88913ae700509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32f719b61d58d405dfb88913ae700509");
        } else {
            // No reference to the helper is kept here, so each init call creates and initializes a
            // fresh one.
            new RiskHelper(application).init();
        }
    }
}
