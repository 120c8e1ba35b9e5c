/*
 * Report strategy that ignores the incoming event and asks DbController for the current row count,
 * answering true once the local store holds 100 or more entries.
 */
package com.meituan.android.common.analyse.mtanalyse;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Desc 按照本地库中总条数上报策略
 */
public class CountReportStrategy implements ReportStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplied once at construction and queried on every needReport call, so it must not be null
     * when needReport runs.
     */
    private DbController dbController;

    public CountReportStrategy(DbController dbController) {
        if (PatchProxy.isSupport(new Object[]{dbController}, this, changeQuickRedirect, false, "7d96d0fb211256804b491081cc19f966", 4611686018427387904L, new Class[]{DbController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dbController}, this, changeQuickRedirect, false, "7d96d0fb211256804b491081cc19f966", new Class[]{DbController.class}, Void.TYPE);
            return;
        }
        this.dbController = dbController;
    }

    @Override
    public boolean needReport(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "adbb1495765a800071c637cb9572e0de", 4611686018427387904L, new Class[]{Event.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "adbb1495765a800071c637cb9572e0de", new Class[]{Event.class}, Boolean.TYPE);
        }
        // The threshold is inclusive: 99 stored events give false and 100 give true. The event
        // argument plays no part in the decision.
        return dbController.count() >= 100;
    }
}
