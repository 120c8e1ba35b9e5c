/*
 * Sends click and page-view analytics events through the statistics SDK's logInfo, each carrying
 * an EventInfo. A click puts its name in bid, and a page view puts its key in cid. Each parameter
 * map passes through toStatsParams, which delegates to Stats.buildCommonParams, so common user,
 * city and channel fields go out with the caller's own fields. The feedback and duration helpers
 * and the quick-publish overloads only build small maps and call sendClickEvent or
 * sendPageViewEvent. Several public methods are plain aliases of others.
 */
package com.meituan.banma.paotui.utility;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * params may be null, in which case only the common and channel fields are attached.
     */
    public static void sendClickEvent(String event, Map<String, Object> params) {
        Object[] objArr = {event, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6893891)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6893891);
            return;
        }
        EventInfo eventInfo = new EventInfo();
        // Click events carry the name in bid and leave cid null. Page views put their key in cid
        // instead.
        eventInfo.eventName = EventName.CLICK;
        eventInfo.bid = event;
        // valLab receives the flat merged map itself, not the abtest/custom wrapper that Stats
        // builds for its own sending methods.
        eventInfo.valLab = toStatsParams(params);
        eventInfo.cid = null;
        Statistics.a().logInfo(eventInfo);
    }

    /**
     * bid is never set here, so page views are identified only by cid.
     */
    public static void sendPageViewEvent(String key, Map<String, Object> params) {
        Object[] objArr = {key, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1714843)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1714843);
            return;
        }
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventName = EventName.PAGE_VIEW;
        eventInfo.cid = key;
        eventInfo.valLab = toStatsParams(params);
        Statistics.a().logInfo(eventInfo);
    }

    /**
     * For example, feedbackType 3 sends the fixed click bid with {"feedback_type": 3} plus the
     * common fields.
     */
    public static void sendFeedbackTypeEvent(int feedbackType) {
        Object[] objArr = {Integer.valueOf(feedbackType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3036409)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3036409);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedback_type", Integer.valueOf(feedbackType));
        sendClickEvent("paotui_b_newfb_fbtyp_ck", params);
    }

    /**
     * The result goes under "submit_result" on a fixed page-view key, which is a different key
     * from the reply variant below.
     */
    public static void sendNewFeedbackSubmitResult(int result) {
        Object[] objArr = {Integer.valueOf(result)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12216960)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12216960);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("submit_result", Integer.valueOf(result));
        sendPageViewEvent("paotui_b_newfb_smtrs_sw", map);
    }

    public static void sendFeedbackReplySubmitResult(int result) {
        Object[] objArr = {Integer.valueOf(result)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14954769)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14954769);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("submit_result", Integer.valueOf(result));
        sendPageViewEvent("paotui_b_fbre_smtrs_sw", map);
    }

    /**
     * The caller's "duration" replaces the placeholder "duration" that buildCommonParams sets
     * first. For example, when no one is logged in, duration 1500 is sent as 1500 rather than
     * "-2".
     */
    public static void sendPageDuration(String event, long duration) {
        Object[] objArr = {event, Long.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6503911)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6503911);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", Long.valueOf(duration));
        sendPageViewEvent(event, map);
    }

    /**
     * Returns a new map each call and leaves customParams as given, since buildCommonParams copies
     * it into its own map.
     */
    public static Map<String, Object> toStatsParams(Map<String, Object> customParams) {
        Object[] objArr = {customParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3193339)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3193339);
        }
        return Stats.buildCommonParams(customParams);
    }

    /* Quick publish's events carry the take-out platform (1, 2, 3) that they concern. */

    public static void logEvent(int platform, String event) {
        // Sent as a click event, with the platform number under "platform".
        sendClickEvent(event, platformParams(platform));
    }

    /**
     * Despite sharing the name with the click overload, this one sends a page view, with "result"
     * set to 1 on success and 0 otherwise.
     */
    public static void logEvent(int platform, String event, boolean success) {
        Map<String, Object> params = platformParams(platform);
        params.put("result", success ? 1 : 0);
        sendPageViewEvent(event, params);
    }

    /**
     * The same as the two-argument logEvent.
     */
    public static void logClick(int platform, String event) {
        logEvent(platform, event);
    }

    public static void recordPageView(int platform, String page) {
        sendPageViewEvent(page, platformParams(platform));
    }

    /**
     * A null map means the page view carries only the common fields.
     */
    public static void trackPageView(String page) {
        sendPageViewEvent(page, null);
    }

    /**
     * logDuration and logEventDuration both forward to sendPageDuration unchanged.
     */
    public static void logDuration(String event, long duration) {
        sendPageDuration(event, duration);
    }

    public static void logEventDuration(String event, long duration) {
        sendPageDuration(event, duration);
    }

    /**
     * Returns a mutable HashMap, so the logEvent overload with success can add "result" to it.
     */
    private static Map<String, Object> platformParams(int platform) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        return params;
    }
}
