/*
 * Routes click, view, page-start and page-end tracking events to one of two sinks. Each public
 * method first gives way to PatchProxy when it reports a patch. It then logs the event when the
 * SDK's test-tracker flag is on. Next it sends the event to the track adapter set on EPassportSDK,
 * if one is set. Otherwise it sends to Statistics, but only when Statistics.e() returns true.
 * Every call on that Statistics path builds a new empty parameter map through getStatParams.
 */
package com.meituan.epassport.track;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {
    /**
     * Redirect passed to every PatchProxy check in this class, including the checks inside
     * getStatParams.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void trackClick(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        // When PatchProxy reports a patch for this method, the patched code handles the call and
        // the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "15046b1e2df77d7b2276f797b5fe9508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "15046b1e2df77d7b2276f797b5fe9508");
            return;
        }
        // Logging only shows the event, with bid printed before cid; it changes nothing about
        // where the event is sent.
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.printLog("StatUtil",
                    String.format("Click Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        // An installed adapter always takes precedence. With no adapter and Statistics.e() false,
        // the click is dropped without notice. The adapter receives bid before cid, the reverse of
        // this method's parameter order.
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().onClick(pageInfoKey, bid, cid);
        } else if (Statistics.e()) {
            // Fallback path: the click goes out through sendSilent with pageInfoKey, bid, an empty
            // parameter map and cid last.
            Statistics.b().sendSilent(pageInfoKey, bid, getStatParams(), cid);
        }
    }

    /**
     * Same routing as trackClick, but for a view: the adapter gets onView and the fallback uses
     * sendWithTag.
     */
    public static void trackView(@NonNull String pageInfoKey, @NonNull String cid, @NonNull String bid) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "ed37f4e095e1b796a974718d57421a36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid}, null, changeQuickRedirect, true, "ed37f4e095e1b796a974718d57421a36");
            return;
        }
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.printLog("StatUtil",
                    String.format("View Tracker : pageInfoKey=[%s], bid=[%s], cid=[%s]", pageInfoKey, bid, cid));
        }
        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().onView(pageInfoKey, bid, cid);
        } else if (Statistics.e()) {
            // Fallback for views uses sendWithTag instead of the sendSilent used for clicks, with
            // the same argument order.
            Statistics.b().sendWithTag(pageInfoKey, bid, getStatParams(), cid);
        }
    }

    /** An event of the older code-sending controllers, tracked as a click: category, action, label. */
    public static void logEvent(@NonNull String category, @NonNull String action, @NonNull String label) {
        // Arguments are reordered for trackClick: logEvent("c", "a", "l") calls trackClick("c",
        // "l", "a"), so category becomes pageInfoKey, label becomes cid and action becomes bid.
        trackClick(category, label, action);
    }

    /**
     * Page-start counterpart to trackPageEnd; both take a category and a page name in place of the
     * cid/bid pair.
     */
    public static void trackPageStart(@NonNull String category, @NonNull String pageName) {
        if (PatchProxy.isSupport(new Object[]{category, pageName}, null, changeQuickRedirect, true, "4c2e0351dca3839d072b1942eda9d516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, pageName}, null, changeQuickRedirect, true, "4c2e0351dca3839d072b1942eda9d516");
            return;
        }

        // The log labels category as pageInfoKey and pageName as cid, although no cid is involved.
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.printLog("StatUtil",
                    String.format("PageStart Tracker : pageInfoKey=[%s], cid=[%s]", category, pageName));
        }

        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().onPageStart(category, pageName);
        } else if (Statistics.e()) {
            // The two-argument Statistics.e runs before sendPage with the same category and page
            // name; trackPageEnd makes no matching call.
            Statistics.e(category, pageName);
            Statistics.b().sendPage(category, pageName, getStatParams());
        }
    }

    public static void trackPageEnd(@NonNull String category, @NonNull String pageName) {
        if (PatchProxy.isSupport(new Object[]{category, pageName}, null, changeQuickRedirect, true, "33dbbe595186ecb11317b3c9c12ec497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, pageName}, null, changeQuickRedirect, true, "33dbbe595186ecb11317b3c9c12ec497");
            return;
        }
        if (EPassportSDK.getInstance().isTestTracker()) {
            EpassportPrint.printLog("StatUtil",
                    String.format("PageEnd Tracker : pageInfoKey=[%s], cid=[%s]", category, pageName));
        }

        if (EPassportSDK.getInstance().getTrackAdapter() != null) {
            EPassportSDK.getInstance().getTrackAdapter().onPageEnd(category, pageName);
        } else if (Statistics.e()) {
            // Page end uses sendPageLater on the fallback path, rather than the sendPage used at
            // start.
            Statistics.b().sendPageLater(category, pageName, getStatParams());
        }
    }

    /**
     * Returns a new empty HashMap on every call, unless a patch supplies the result, so no two
     * events share a parameter map.
     */
    private static Map<String, Object> getStatParams() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "04c47c5e9c253f15b9373c69ed01f272", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "04c47c5e9c253f15b9373c69ed01f272");
        }
        return new HashMap<String, Object>();
    }
}
