/*
 * Gives models one way to publish an event on the bus from any thread. post2 checks whether the
 * caller is on the main looper and either posts at once or queues a Runnable on a main-looper
 * Handler. Both paths end in postEvent, which hands the event to BusProvider.a().c. As in the
 * other methods, PatchProxy may take over a call before its body runs.
 */
package com.meituan.banma.errand.common.model;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseModel {
    public static final String TAG = "BaseModel";
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseModel() {
    }

    /**
     * Delivery is synchronous on the main thread and deferred elsewhere, so a caller off the main
     * thread cannot rely on subscribers having run when this returns.
     */
    public void post2(final Object event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "628b7182ed7f049e8dcf758041da76cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "628b7182ed7f049e8dcf758041da76cb");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            postEvent(event, true);
        } else {
            // Other threads queue the post on the main looper; it runs after post2 returns, and
            // event is captured by reference, not copied.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] runArgs = new Object[0];
                    ChangeQuickRedirect runRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "0a8c3fb0a39766711e2b2a46e83d24bc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "0a8c3fb0a39766711e2b2a46e83d24bc");
                    } else {
                        // Calls through the outer instance, so a subclass override of postEvent
                        // also applies to queued posts.
                        BaseModel.this.postEvent(event, true);
                    }
                }
            });
        }
    }

    public void postEvent(Object event, boolean onMainThread) {
        Object[] args = {event, new Byte(onMainThread ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9507ad4d9e0c9dbda3a76c60d90890cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9507ad4d9e0c9dbda3a76c60d90890cd");
        } else if (ApplicationContext.b()) {
            BusProvider.a().c(event);
        } else {
            try {
                BusProvider.a().c(event);
            } catch (Exception e) {
                CLogUtils.b(TAG, e);
            }
        }
    }
}
