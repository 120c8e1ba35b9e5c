/*
 * Sends analytics events through the object returned by Statistics.a("oa"), passing the value of
 * AppUtil.a(host) as the page name. reportEvent supplies one fixed event code and delegates to
 * sendEvent. The two record methods take no event code and differ only in calling sendPage or
 * sendPageLater. newParamMap gives callers an empty map to fill before passing it as params. Every
 * method first offers the call to PatchProxy and skips its own body when the call is dispatched
 * there.
 */
package com.meituan.ssologin.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AnalyseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new empty HashMap on each call, so maps are never shared between events; the raw
     * type lets callers pass it where Map<String, Object> is expected.
     */
    public static Map newParamMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6034628)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6034628);
        }
        return new HashMap();
    }

    /**
     * Always uses the same fixed event code; callers that need a different code call sendEvent
     * directly.
     */
    public static void reportEvent(Object host, String eventName, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{host, eventName, params}, null, changeQuickRedirect, 1895225)) {
            PatchProxy.accessDispatch(new Object[]{host, eventName, params}, null, changeQuickRedirect, 1895225);
        } else {
            sendEvent(host, eventName, "c_oa_ionjuwce", params);
        }
    }

    public static void sendEvent(Object host, String eventName, String eventCode, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{host, eventName, eventCode, params}, null, changeQuickRedirect, 13967324)) {
            PatchProxy.accessDispatch(new Object[]{host, eventName, eventCode, params}, null, changeQuickRedirect, 13967324);
            return;
        }
        String pageName = AppUtil.a(host);
        // sendSilent takes page name, event name, params and event code in that order, so
        // eventCode goes last here even though it is the third parameter of this method.
        Statistics.a("oa").sendSilent(pageName, eventName, params, eventCode);
    }

    public static void recordCustomEvent(Object host, String eventID, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{host, eventID, params}, null, changeQuickRedirect, 13808966)) {
            PatchProxy.accessDispatch(new Object[]{host, eventID, params}, null, changeQuickRedirect, 13808966);
            return;
        }
        String pageName = AppUtil.a(host);
        // Same page-name lookup as sendEvent, but no event code is passed.
        Statistics.a("oa").sendPage(pageName, eventID, params);
    }

    public static void recordLegacyEvent(Object host, String eventID, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{host, eventID, params}, null, changeQuickRedirect, 14780885)) {
            PatchProxy.accessDispatch(new Object[]{host, eventID, params}, null, changeQuickRedirect, 14780885);
            return;
        }
        String pageName = AppUtil.a(host);
        // Identical to recordCustomEvent except that it calls sendPageLater.
        Statistics.a("oa").sendPageLater(pageName, eventID, params);
    }
}
