/*
 * Sends analytics events through the statistics channel obtained for "pay". The three shorter
 * logging methods fill in nulls and delegate to logEventFull, which builds an MGE EventInfo.
 * logMapEvent builds an MPT EventInfo on its own. MapBuilder assembles a parameter map that can be
 * passed as the params of these methods.
 */
package com.sankuai.conch.discount.common.analyse;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.BusinessInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnalyseUtils {
    /**
     * Sends an event with no parameters and no tag; each null argument leaves the matching
     * EventInfo field unset.
     */
    public static void logEvent(String eventType, String action, String bid, String cid) {
        logEventWithTag(eventType, action, bid, cid, null, null);
    }

    public static void logEventWithParams(String eventType, String action, String bid, String cid, Map<String, Object> params) {
        logEventFull(eventType, action, bid, cid, params, null, null);
    }

    /**
     * The map given here is passed on as params, so it ends up in valLab, not under businessInfo.
     */
    public static void logEventWithTag(String eventType, String action, String bid, String cid, Map<String, Object> customParams, String tag) {
        logEventFull(eventType, action, bid, cid, customParams, null, tag);
    }

    /**
     * Each null argument leaves its field at whatever a new EventInfo holds. The tag is handled
     * differently: an empty string is skipped as well as null.
     */
    public static void logEventFull(String eventType, String action, String bid, String cid, Map<String, Object> params, Map<String, Object> customParams, String tag) {
        Channel channel = Statistics.b("pay");
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventName = EventName.MGE;
        if (eventType != null) {
            eventInfo.eventType = eventType;
        }
        if (action != null) {
            eventInfo.action = action;
        }
        if (bid != null) {
            eventInfo.bid = bid;
        }
        if (cid != null) {
            eventInfo.cid = cid;
        }
        if (params != null) {
            eventInfo.valLab = params;
        }
        if (customParams != null) {
            BusinessInfo businessInfo = new BusinessInfo();
            businessInfo.custom = new LinkedHashMap<>();
            // customParams is nested one level down, so {"a": 1} is sent as custom = {"custom":
            // {"a": 1}}.
            businessInfo.custom.put("custom", customParams);
            eventInfo.businessInfo = businessInfo;
        }
        if (!TextUtils.isEmpty(tag)) {
            eventInfo.tag = tag;
        }
        channel.logInfo(eventInfo);
    }

    /**
     * Unlike logEventFull, the event name goes into action and the event is MPT. customParams
     * becomes businessInfo.custom directly, with no extra wrapping.
     */
    public static void logMapEvent(String eventName, Map<String, Object> customParams) {

        Channel channel = Statistics.b("pay");
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventName = EventName.MPT;
        if (eventName != null) {
            eventInfo.action = eventName;
        }
        if (customParams != null) {
            BusinessInfo businessInfo = new BusinessInfo();
            businessInfo.custom = customParams;
            eventInfo.businessInfo = businessInfo;
        }

        channel.logInfo(eventInfo);
    }

    /**
     * Null or empty items are dropped. For example, addItem("111"), addItem(""), addItem("13") and
     * then build() gives {"item": ["111", "13"]}.
     */
    public static class MapBuilder {
        /**
         * Map<String, Object> paramsMap = new AnalyseUtils.MapBuilder()
         * .addItem("111")
         * .addItem("112") 
         * .addItem("13")
         * .build();
         */
        public Map<String, Object> params;
        public List<String> items;

        public MapBuilder() {
            params = new HashMap<>();
            items = new LinkedList<>();
        }

        public MapBuilder addItem(String item) {
            if (!TextUtils.isEmpty(item)) {
                items.add(item);
            }
            return this;
        }

        /**
         * Returns the builder's own map holding the builder's own list, so items added after
         * build() also appear in a map already returned.
         */
        public Map<String, Object> build() {
            params.put("item", items);
            return params;
        }
    }
}
