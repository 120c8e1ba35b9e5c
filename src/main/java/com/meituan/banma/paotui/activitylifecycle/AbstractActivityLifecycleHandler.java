/*
 * Base class for activity lifecycle callbacks that adds a test for whether an activity is an
 * AgreementActivity; subclasses supply the callback methods themselves.
 */
package com.meituan.banma.paotui.activitylifecycle;

import android.app.Activity;
import android.app.Application;

import com.meituan.banma.paotui.agreement.AgreementActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true for AgreementActivity and any subclass of it; a null activity gives false,
     * because instanceof is false for null.
     */
    public boolean isAgreementActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = AbstractActivityLifecycleHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1707835)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1707835)).booleanValue();
        } else if (activity instanceof AgreementActivity) {
            return true;
        } else {
            return false;
        }
    }
}
