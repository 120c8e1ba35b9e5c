/*
 * Adapts the ZeusGaWrapper event helper interface to the shared HttpApiMonitorService: the
 * constructor fetches the singleton once, and reportEvent forwards each event to its pv method.
 * Both methods give way to a PatchProxy redirect when one applies.
 */
package com.sankuai.meituan.android.knb.monitor;

import android.content.Context;

import com.dianping.titans.utils.ZeusGaWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ZeusCatMonitor implements ZeusGaWrapper.IZeusGaHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HttpApiMonitorService monitorService;

    public ZeusCatMonitor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "024c9da950a0a9803b1f22be193c6c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "024c9da950a0a9803b1f22be193c6c27");
            return;
        }
        // The singleton is built from whichever context reaches it first, so the application
        // context is passed rather than the caller's own; the rate comes from the static default.
        this.monitorService = HttpApiMonitorService.getInstance(context.getApplicationContext());
    }

    @Override
    public void reportEvent(long j, String str, int i, int i2, int i3, int i4, int i5, int i6) {
        Object[] objArr = {new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "459b0f13c8e57cdfe11f22c84a9ed58f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "459b0f13c8e57cdfe11f22c84a9ed58f");
            return;
        }
        HttpApiMonitorService httpApiMonitorService = this.monitorService;
        // monitorService stays null when a redirect took over the constructor, so the event is
        // dropped instead of throwing.
        if (httpApiMonitorService != null) {
            // All eight arguments go to pv in the same order, unchanged.
            httpApiMonitorService.pv(j, str, i, i2, i3, i4, i5, i6);
        }
    }
}
