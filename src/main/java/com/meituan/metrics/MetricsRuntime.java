/*
 * Holds the Application and a runtime callback for the metrics code behind a lazily created,
 * process-wide singleton. getInstance builds the single instance with double-checked locking.
 * application() and callback() return the stored fields, printing a warning when the initialized
 * flag is false or the field is null, but still returning the value, which may be null.
 */
package com.meituan.metrics;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsRuntime {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile MetricsRuntime instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public Application application;
    public IRuntimeCallback callback;
    public boolean initialized;

    public MetricsRuntime() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13685002)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13685002);
            return;
        }

        // Defaults to an empty anonymous RuntimeCallback, so after normal construction callback()
        // returns a non-null object until the field is reassigned.
        callback = new RuntimeCallback() {};
    }

    public static MetricsRuntime getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4711046)) {
            return (MetricsRuntime) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4711046);
        }

        if (instance == null) {
            synchronized (MetricsRuntime.class) {
                if (instance == null) {
                    instance = new MetricsRuntime();
                }
            }
        }
        return instance;
    }

    public Application application() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11723712)) {
            return (Application) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11723712);
        }

        // Only prints a warning and never throws, so callers must handle a null Application
        // themselves.
        if (!initialized || application == null)
            System.out.println("MetricsRuntime Must Init Before application() Is Called!");
        return application;
    }

    public IRuntimeCallback callback() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8617296)) {
            return (IRuntimeCallback) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8617296);
        }

        if (!initialized || callback == null)
            System.out.println("MetricsRuntime Must Init Before callback() Is Called!");
        return callback;
    }

}
