/*
 * Implements OperatorProvider as a thin adapter over the OperatorLoginCenter.INSTANCE singleton,
 * which holds all support, phone, operator, timeout and init state. Unless a patch redirect
 * handles the call, each method forwards its arguments unchanged and returns the center's result.
 * preLogin supplies the application context from ContextSingleton instead of taking one from the
 * caller. init passes a caller context along with the listener, while initWithListener only
 * registers a listener through addInitListener.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorInitListener;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorModuleInterface implements OperatorProvider {
    /**
     * Patch hook: when PatchProxy.isSupport matches a method's id, that method returns the
     * dispatched result and does not reach OperatorLoginCenter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isOperatorLoginSupported() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1490723)) {
            // The patched result is unboxed from Boolean, so a null result from the patch would
            // throw a NullPointerException.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1490723)).booleanValue();
        }
        return OperatorLoginCenter.INSTANCE.isSupported();
    }

    @Override
    public void preLogin(String source, LoginActivity.PreLoginCallback preLoginCallback) {
        Object[] objArr = new Object[]{source, preLoginCallback};
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1147503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1147503);
            return;
        }
        // The context comes from ContextSingleton, so callers never pass an Activity into the
        // center for pre-login.
        OperatorLoginCenter.INSTANCE.preLogin(ContextSingleton.getInstance(), source, preLoginCallback);
    }

    @Override
    public String getPhoneNumber() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 90642)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 90642);
        }
        // There is no isSupported check here, unlike getChinaMobileSecurityPhone in
        // OperatorLoginDialogProviderImpl, which returns "" when unsupported.
        return OperatorLoginCenter.INSTANCE.getSecurityPhone();
    }

    @Override
    public String getOperatorName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4432767)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4432767);
        }
        return OperatorLoginCenter.INSTANCE.getOperatorName();
    }

    @Override
    public long getTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14987646)) {
            // As with the Boolean above, a null patched result would fail when unboxed to long.
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14987646)).longValue();
        }
        return OperatorLoginCenter.INSTANCE.getTimeout();
    }

    @Override
    public void init(Context context, OperatorInitListener operatorInitListener) {
        Object[] objArr = new Object[]{context, operatorInitListener};
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8152493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8152493);
            return;
        }
        OperatorLoginCenter.INSTANCE.init(context, operatorInitListener);
    }

    @Override
    public void initWithListener(OperatorInitListener operatorInitListener) {
        Object[] objArr = new Object[]{operatorInitListener};
        ChangeQuickRedirect changeQuickRedirect = OperatorModuleInterface.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2610456)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2610456);
            return;
        }
        // No context is passed, so this only adds a listener to the center and does not hand it a
        // context the way init does.
        OperatorLoginCenter.INSTANCE.addInitListener(operatorInitListener);
    }
}
