/*
 * Report strategy that answers true only for events whose name is exactly order or pay, judged
 * from the event's name alone.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Desc 订单相关的上报策略
 */
public class OrderEventReportStrategy implements ReportStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class holds no state, so the constructor only defers to a registered patch, if there is
     * one.
     */
    public OrderEventReportStrategy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b7554769bebd8e8a018a43068ec12e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b7554769bebd8e8a018a43068ec12e7", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean needReport(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "58cbe3596a62587b71849d7786e4d3d9", 4611686018427387904L, new Class[]{Event.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "58cbe3596a62587b71849d7786e4d3d9", new Class[]{Event.class}, Boolean.TYPE);
        }
        // The comparison is exact and case-sensitive. Because equals is called on the literal, a
        // null name simply yields false, but a null event would throw.
        return "order".equals(event.getNm()) || "pay".equals(event.getNm());
    }
}
