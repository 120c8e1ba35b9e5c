/*
 * Each public report method picks an event kind and funnels into send, which builds the event map
 * and posts it on the passport channel; the overloads without labels pass null, so no val_lab key
 * is sent. Click, view, page-view and general events differ only in the nm code.
 */
package com.meituan.passport.utils;

import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user sees and taps on the passport pages to the statistics channel "passport":
 * one event per call, with the element (bid), the page (cid), the page's class and its labels.
 */
public class StatisticsUtils {
    static final String CHANNEL = "passport";

    public static void reportClick(Object page, String bid, String cid) {
        reportClick(page, bid, cid, null);
    }

    public static void reportClick(Object page, String bid, String cid, Map<String, Object> valLab) {
        send("MC", page, bid, cid, valLab);
    }

    public static void reportView(Object page, String bid, String cid) {
        reportView(page, bid, cid, null);
    }

    public static void reportView(Object page, String bid, String cid, Map<String, Object> valLab) {
        send("MV", page, bid, cid, valLab);
    }

    public static void reportPageView(Object page, String bid, String cid) {
        send("PV", page, bid, cid, null);
    }

    public static void reportEvent(Object page, String bid, String cid) {
        reportEvent(page, bid, cid, null);
    }

    public static void reportEvent(Object page, String bid, String cid, Map<String, Object> valLab) {
        send("MGE", page, bid, cid, valLab);
    }

    private static void send(String type, Object page, String bid, String cid, Map<String, Object> valLab) {
        Map<String, Object> event = new HashMap<>();
        event.put("nm", type);
        event.put("val_bid", bid);
        event.put("val_cid", cid);
        // Only the page object's class name goes out; a null page leaves a null value under page.
        event.put("page", page == null ? null : page.getClass().getName());
        if (valLab != null) {
            // Copied, so later changes to the caller's label map do not reach this event.
            event.put("val_lab", new HashMap<>(valLab));
        }
        Statistics.getChannel(CHANNEL).sendEvent(bid, event);
    }
}
