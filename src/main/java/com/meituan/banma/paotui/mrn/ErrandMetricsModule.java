/*
 * Lets React Native code mark and report app launch steps under the name "ErrandMetricsModule".
 * recordLaunchStep passes a step name to the Metrics singleton and, in debug mode only, to
 * TimeTracker. reportLaunchSteps calls the reporting side of the same two singletons, and again
 * limits the TimeTracker part to debug mode.
 */
package com.meituan.banma.paotui.mrn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.TimeTracker;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nonnull;

public class ErrandMetricsModule extends ReactContextBaseJavaModule {
    /**
     * JS looks the module up by this name, which getName returns.
     */
    public static final String NAME = "ErrandMetricsModule";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Java requires the super call first, so the patch check comes after it and nothing else
     * follows.
     */
    public ErrandMetricsModule(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Object[] objArr = {reactApplicationContext};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14751871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14751871);
        }
    }

    @ReactMethod
    public void recordLaunchStep(String step) {
        Object[] objArr = {step};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12322800)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12322800);
            return;
        }
        // The step always goes to Metrics whatever the build mode; the debug check below only
        // controls the TimeTracker record.
        Metrics.a().a(step);
        if (ApplicationContext.isDebugMode()) {
            TimeTracker.getInstance().recordStep(step);
        }
    }

    @ReactMethod
    public void reportLaunchSteps() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7139549)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7139549);
            return;
        }
        // Metrics.a().f() runs in every mode, while the TimeTracker report and the end log line
        // appear only in debug mode.
        Metrics.a().f();
        if (ApplicationContext.isDebugMode()) {
            TimeTracker.getInstance().report();
            // Marks the end of the debug launch trace in the log under TimeTracker's tag.
            CLogUtils.log(TimeTracker.TAG, (Object) " end:   [reportLaunchSteps]");
        }
    }

    @Override // com.facebook.react.bridge.NativeModule
    @Nonnull
    public String getName() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 694916)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 694916);
        }
        return NAME;
    }
}
