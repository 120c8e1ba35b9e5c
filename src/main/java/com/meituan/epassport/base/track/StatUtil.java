/*
 * Routes the SDK's page, view and click analytics to one of two sinks. A TrackAdapter registered
 * with EPassportSdkManager takes precedence. Only when no adapter is set does an event go to
 * Statistics, and then only if Statistics.d() returns true. The short overloads build an empty
 * parameter map with createParams and delegate to the full overloads, so both share one routing
 * path. When EPassportSdkManager.isTestTracker() is on, click, view and page events are also
 * logged before dispatch, and every public method first checks PatchProxy under its own id.
 */
package com.meituan.epassport.base.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void trackEvent(@NonNull String pageInfoKey) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey}, null, changeQuickRedirect, 3318951)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey}, null, changeQuickRedirect, 3318951);
        } else {
            // Unlike the other methods, this skips the test log and the adapter check and hands
            // the key straight to Statistics.
            Statistics.o(pageInfoKey);
        }
    }

    public static void trackClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, 7317458)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, 7317458);
        } else {
            // Each call builds its own new empty map, so no parameter map is shared between
            // events.
            trackClick(pageInfoKey, cid, bid, createParams());
        }
    }

    /**
     * Callers pass cid before bid, but the log line and both sinks receive bid before cid; for
     * example trackClick("page", "c1", "b1") reaches the adapter as onClick("page", "b1", "c1").
     */
    public static void trackClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid, Map<String, Object> val) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid, val}, null, changeQuickRedirect, 3211897)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid, val}, null, changeQuickRedirect, 3211897);
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.printLog("StatUtil", String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }

        // The adapter wins even when Statistics is ready, and its onClick takes no map, so val is
        // dropped on this path; with no adapter and Statistics.d() false, the click is sent
        // nowhere.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onClick(pageInfoKey, bid, cid);
        } else if (Statistics.d()) {
            Statistics.a().sendSilent(pageInfoKey, bid, val, cid);
        }
    }

    public static void trackView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, 4762288)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, 4762288);
        } else {
            trackView(pageInfoKey, cid, bid, createParams());
        }
    }

    /**
     * Same routing and argument order as the full click overload, but the Statistics path uses
     * sendWithTag instead of sendSilent.
     */
    public static void trackView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid, Map<String, Object> val) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid, val}, null, changeQuickRedirect, 1036499)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid, val}, null, changeQuickRedirect, 1036499);
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.printLog("StatUtil", String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }

        // As with clicks, the adapter path receives bid before cid and ignores val.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onView(pageInfoKey, bid, cid);
        } else if (Statistics.d()) {
            Statistics.a().sendWithTag(pageInfoKey, bid, val, cid);
        }
    }

    public static void trackPageStart(@NonNull String pageInfoKey, @NonNull String cid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, 2131366)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, 2131366);
        } else {
            trackPageStart(pageInfoKey, cid, createParams());
        }
    }

    /**
     * Page start carries no bid; the adapter gets only the page key and cid.
     */
    public static void trackPageStart(@NonNull String pageInfoKey, @NonNull String cid, Map<String, Object> val) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, val}, null, changeQuickRedirect, 1243702)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, val}, null, changeQuickRedirect, 1243702);
            return;
        }
        if (EPassportSdkManager.isTestTracker()) {
            EpassportPrint.printLog("StatUtil", String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
        }

        // val is used only on the Statistics path, where Statistics.e runs before sendPage.
        if (EPassportSdkManager.getTrackAdapter() != null) {
            EPassportSdkManager.getTrackAdapter().onPageStart(pageInfoKey, cid);
        } else if (Statistics.d()) {
            Statistics.e(pageInfoKey, cid);
            Statistics.a().sendPage(pageInfoKey, cid, val);
        }
    }

    /**
     * Has no overload that takes a map, so on the Statistics path sendPageLater always gets an
     * empty map from createParams.
     */
    public static void trackPageEnd(@NonNull String pageInfoKey, @NonNull String cid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, 15706180)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid}, null, changeQuickRedirect, 15706180);
        } else {
            if (EPassportSdkManager.isTestTracker()) {
                EpassportPrint.printLog("StatUtil", String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", pageInfoKey, cid));
            }

            if (EPassportSdkManager.getTrackAdapter() != null) {
                EPassportSdkManager.getTrackAdapter().onPageEnd(pageInfoKey, cid);
            } else if (Statistics.d()) {
                Statistics.a().sendPageLater(pageInfoKey, cid, createParams());
            }
        }
    }

    /**
     * Returns a new mutable HashMap on each call, unless a PatchProxy replacement supplies the map
     * instead.
     */
    private static Map<String, Object> createParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9589197)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9589197);
        }
        return new HashMap<>();
    }

}
