/*
 * Keeps the shared state of CoreStateManager in step with app lifecycle events from
 * LifecycleService. registerLifecycle(true) adds the defaultManager singleton as a listener,
 * copies the service's current app state through setState, then clears the service's dirty flag;
 * registerLifecycle(false) removes that listener again. Each later change arrives in
 * onAppStateChanged, which stores the new value and then forwards it to ConnectionClient.
 */
package com.sankuai.xm.login;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.IAppLifecycleListener;
import com.sankuai.xm.base.lifecycle.LifecycleService;

public class StateManager extends CoreStateManager implements IAppLifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final StateManager defaultManager = new StateManager();

    public static void registerLifecycle(Context context, boolean enable) {
        Object[] objArr = {context, new Byte(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19fab57c65e8073cbacb5c98329c7a61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19fab57c65e8073cbacb5c98329c7a61");
        } else if (enable) {
            LifecycleService.getInstance().registerListener(defaultManager);
            // Seeded right after registering, because the listener only hears later changes; an
            // app state of -1 leaves the stored value as it was.
            setState(LifecycleService.getInstance().getAppState());
            LifecycleService.getInstance().setStateDirty(false);
        } else {
            LifecycleService.getInstance().unregisterListener(defaultManager);
        }
    }

    @Override
    public void onAppStateChanged(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2030cbef99b435a3a0c1c12fe6a0c5ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2030cbef99b435a3a0c1c12fe6a0c5ae");
            return;
        }
        // Stored before ConnectionClient is told, so anything it reads through getState or isIdle
        // on this thread already sees the new value.
        setState(i);
        ConnectionClient.getInstance().onAppStateChanged(i);
    }
}
