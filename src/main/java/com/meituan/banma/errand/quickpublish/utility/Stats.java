/*
 * Reports user-behaviour events for the quick-publish screens through the Statistics library. Each
 * report method turns its page object into a page name with AppUtil.a and merges its optional
 * extras with QuickPublishManager.getCommonParams in buildCustomParams. It then hands the result
 * to one Statistics send method. The variants without extras pass null on to their ...WithParams
 * or Map counterpart. startSession and endSession instead make three Statistics calls for the
 * page. Every method first offers its arguments to PatchProxy, and when that reports support,
 * accessDispatch runs in place of the method body.
 */
package com.meituan.banma.errand.quickpublish.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户行为统计方案
 */

public class Stats {
    /**
     * Static and shared by every method of the class: it is the redirect passed to each
     * PatchProxy.isSupport check, so its value decides for all methods whether their own body or
     * accessDispatch runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same as reportEventWithParams with no extras; the event still carries the abtest, custom and
     * channel fields that buildCustomParams adds on every call.
     */
    public static void reportEvent(Object object, String label, String action) {
        Object[] objArr = {object, label, action};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        // When isSupport returns true, accessDispatch replaces the whole method body; otherwise
        // the normal path runs, which here goes through the dispatch check of
        // reportEventWithParams as well.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "42c37ec7b1c1f568306d12f52e5c5752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "42c37ec7b1c1f568306d12f52e5c5752");
        } else {
            reportEventWithParams(object, label, action, null);
        }
    }

    /**
     * Ends at sendSilent; map may be null or empty, and then only the common parameters end up
     * inside the custom JSON.
     */
    public static void reportEventWithParams(Object object, String label, String action, @Nullable Map<String, Object> map) {
        Object[] objArr = {object, label, action, map};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "824bb875a44154b70578dbcb6ff6732d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "824bb875a44154b70578dbcb6ff6732d");
            return;
        }
        String pageName = AppUtil.a(object);
        Map<String, Object> params = buildCustomParams(map);
        // label and action are passed to sendSilent unchanged; only the extras are rewrapped by
        // buildCustomParams.
        Statistics.b("banma").sendSilent(pageName, label, params, action);
    }

    /**
     * Detailed counterpart of reportEvent; the chain differs only in ending at sendWithTag instead
     * of sendSilent.
     */
    public static void reportEventDetailed(Object object, String label, String action) {
        Object[] objArr = {object, label, action};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f9c43ae69850dc517b7f82c8515354d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f9c43ae69850dc517b7f82c8515354d0");
        } else {
            reportEventDetailedWithParams(object, label, action, null);
        }
    }

    /**
     * Follows the same steps as reportEventWithParams except that the final call is sendWithTag.
     */
    public static void reportEventDetailedWithParams(Object object, String label, String action, @Nullable Map<String, Object> map) {
        Object[] objArr = {object, label, action, map};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7d04585e852d8ed5aba0727fa29b3242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7d04585e852d8ed5aba0727fa29b3242");
        } else {
            String pageName = AppUtil.a(object);
            Map<String, Object> params = buildCustomParams(map);
            Statistics.b("banma").sendWithTag(pageName, label, params, action);
        }
    }

    /**
     * Page-style report without extras; forwards a null map to reportEventMap.
     */
    public static void reportSimpleEvent(Object object, String name) {
        Object[] objArr = {object, name};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e5c767290afe014e1a739e6c6622d5f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e5c767290afe014e1a739e6c6622d5f9");
        } else {
            reportEventMap(object, name, (Map<String, Object>) null);
        }
    }

    /**
     * Uses sendPage, which takes a name but no label/action pair, unlike the reports above.
     */
    public static void reportEventMap(Object object, String name, @Nullable Map<String, Object> map) {
        Object[] objArr = {object, name, map};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1b5d8869da7fa42502dee0c962282733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1b5d8869da7fa42502dee0c962282733");
            return;
        }
        Map<String, Object> params = buildCustomParams(map);
        Statistics.b("banma").sendPage(AppUtil.a(object), name, params);
    }

    /**
     * Builds the payload for all report methods. Common params are copied first and the caller's
     * map second, so on a duplicate key the caller's value wins. For example, common {city: 1,
     * role: a} with map {role: b} gives custom = {"city":1,"role":"b"}. The returned map then
     * holds four keys: abtest, custom, channel and channel_activity_id.
     */
    private static Map<String, Object> buildCustomParams(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "59ea8b2f51dcbb2444c3ef10834a29d0", 4611686018427387904L)) {
            // The dispatched value is cast and returned as the map, so none of the merging below
            // happens.
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "59ea8b2f51dcbb2444c3ef10834a29d0");
        }
        HashMap hashMap = new HashMap();
        Map<String, Object> commonParams = QuickPublishManager.getCommonParams();
        // A null or empty common map is skipped, so a null from getCommonParams does not break the
        // merge.
        if (!(commonParams == null || commonParams.size() == 0)) {
            hashMap.putAll(commonParams);
        }
        if (!(map == null || map.size() == 0)) {
            hashMap.putAll(map);
        }
        // Caller values never appear at the top level; they exist only inside the custom
        // JSONObject built from the merged map.
        HashMap hashMap2 = new HashMap();
        hashMap2.put("abtest", "none");
        hashMap2.put("custom", new JSONObject(hashMap));
        return addChannelInfo(hashMap2);
    }

    /**
     * A non-null map is changed in place and returned, and existing channel or channel_activity_id
     * entries are overwritten. A null map yields a new map holding just those two keys.
     */
    @NonNull
    public static Map<String, Object> addChannelInfo(@Nullable Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b48f16cd301b4ca9b7ca7797e1271201", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b48f16cd301b4ca9b7ca7797e1271201");
        }
        if (map == null) {
            map = new HashMap();
        }
        map.put("channel", ApplicationContext.channel);
        map.put("channel_activity_id", "none");
        return map;
    }

    public static void reportEventMapDetailed(Object object, String name, Map<String, Object> map) {
        Object[] objArr = {object, name, map};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3e2fda64a4e55db74b54bc081cfbe8fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3e2fda64a4e55db74b54bc081cfbe8fb");
        } else {
            Map<String, Object> params = buildCustomParams(map);
            String pageName = AppUtil.a(object);
            Statistics.b("banma").sendPageLater(pageName, name, params);
        }
    }

    /**
     * The three calls run in a fixed order: Statistics.b with the page name and "banma", then l,
     * then e with the given name.
     */
    public static void startSession(Object object, String name) {
        Object[] objArr = {object, name};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "628b39bd5a48ecc3114efe42ad06c54d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "628b39bd5a48ecc3114efe42ad06c54d");
            return;
        }
        String pageName = AppUtil.a(object);
        Statistics.b(pageName, "banma");
        Statistics.l(pageName);
        Statistics.e(pageName, name);
    }

    /**
     * Mirrors startSession step for step; the only difference is that the middle call is
     * Statistics.n rather than Statistics.l.
     */
    public static void endSession(Object object, String name) {
        Object[] objArr = {object, name};
        ChangeQuickRedirect changeQuickRedirect = Stats.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ce9442ff2e3522173076bc592f6e67b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ce9442ff2e3522173076bc592f6e67b8");
            return;
        }
        String pageName = AppUtil.a(object);
        Statistics.b(pageName, "banma");
        Statistics.n(pageName);
        Statistics.e(pageName, name);
    }
}
