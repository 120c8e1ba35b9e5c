/*
 * Supplies one shared monitor service, created lazily with double-checked locking, and reports a
 * union id read from the web manager's environment. Each method first asks PatchProxy whether a
 * registered redirect should handle the call, and if so returns the dispatched result instead of
 * running its own body.
 */
package com.sankuai.meituan.android.knb.monitor;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

public final class HttpApiMonitorService extends BaseMonitorService {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so the unlocked null check sees only a fully constructed instance.
     */
    private static volatile HttpApiMonitorService instance;
    /**
     * This rate is read only when the first instance is built, so later changes do not alter an
     * existing instance.
     */
    private static int sampleRate = 10;

    @Deprecated
    public static HttpApiMonitorService getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "236284bb779b52bf41118d2e0e285573", 4611686018427387904L)) {
            return (HttpApiMonitorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "236284bb779b52bf41118d2e0e285573");
        }
        return getInstance(context, sampleRate);
    }

    public static HttpApiMonitorService getInstance(Context context, int rate) {
        Object[] objArr = {context, new Integer(rate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "222c3f668996455e1e87a1e215fcf98f", 4611686018427387904L)) {
            return (HttpApiMonitorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "222c3f668996455e1e87a1e215fcf98f");
        }
        // The rate is ignored once an instance exists. For example, getInstance(ctx, 5) called
        // after getInstance(ctx, 20) returns the instance built with 20.
        if (instance == null) {
            synchronized (HttpApiMonitorService.class) {
                // This second check, made under the lock, means two threads racing past the first
                // check build only one instance.
                if (instance == null) {
                    instance = new HttpApiMonitorService(context, rate);
                }
            }
        }
        return instance;
    }

    public static void setSampleRate(int rate) {
        sampleRate = rate;
    }

    public HttpApiMonitorService(Context context, int rate) {
        // The super call must come first, so the base constructor always runs before the patch
        // check.
        super(context, rate);
        Object[] objArr = {context, new Integer(rate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2e22f9d1b2048699f8c4a3e16172424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2e22f9d1b2048699f8c4a3e16172424");
        }
    }

    @Override
    public String getUnionid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a15d804099ecf3325eedeb8428ab17d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a15d804099ecf3325eedeb8428ab17d");
        }
        // If no environment is set, this returns an empty string instead of null.
        return KNBWebManager.getEnvironment() != null ? KNBWebManager.getEnvironment().getUnionid() : "";
    }
}
