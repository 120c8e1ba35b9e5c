/*
 * Funnels analytics calls into one private record method. It formats each event as its kind plus
 * its fields, appends it to a bounded list and writes it to the debug log. The many public methods
 * are aliases or thin variants that only pick the kind and field order, so several names produce
 * the same entry. getEvents hands out a snapshot, the string helpers join fields for messages
 * without recording anything, and MapBuilder and InstantReportBuilder build the parameter maps
 * passed in.
 */
package com.meituan.android.paybase.common.analyse;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The pay screens' analytics: every event is written to the log and kept in a short in-memory
 * list (the newest last), each as its kind followed by its fields.
 */
public final class AnalyseUtils {
    private static final String TAG = "PayAnalyse";
    /**
     * Cap on kept events; the oldest one is dropped once the list would exceed it.
     */
    private static final int MAX_EVENTS = 200;
    /**
     * Shared across threads and only touched inside methods synchronized on the class.
     */
    private static final List<String> EVENTS = new ArrayList<>();

    public enum EventType { CLICK, VIEW, SLIDE }

    private AnalyseUtils() {
    }

    /** The recorded events, oldest first. */
    public static synchronized List<String> getEvents() {
        // Copies under the class lock, so the caller gets a read-only snapshot that later events
        // do not change.
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    private static synchronized void record(String kind, Object... fields) {
        // deepToString renders the varargs, including nulls and nested arrays. For example,
        // record("bid", "pay", {a=1}) gives the line bid [pay, {a=1}].
        String line = kind + " " + Arrays.deepToString(fields);
        EVENTS.add(line);
        // Checked after each add, so the list never holds more than 200: adding the 201st event
        // evicts the oldest.
        if (EVENTS.size() > MAX_EVENTS) {
            EVENTS.remove(0);
        }
        // The debug log line is written after the list update, still under the same lock.
        Log.d(TAG, line);
    }

    public static void logEvent(String bid, Map<String, ?> params) {
        record("event", bid, params);
    }

    /**
     * An alias of logEvent; both record kind "event" with the bid and the map.
     */
    public static void a(String bid, Map<String, ?> params) {
        logEvent(bid, params);
    }

    /**
     * Same kind as logEvent but without a bid, so the fields hold only the map.
     */
    public static void a(Map<String, ?> params) {
        record("event", params);
    }

    public static void trackBid(String bid, Map<String, ?> params) {
        record("bid", bid, params);
    }

    public static void trackEvent(String bid, Map<String, ?> params) {
        record("track", bid, params);
    }

    public static void logCustomEvent(String bid, Map<String, ?> params) {
        record("custom", bid, params);
    }

    /** A custom event of one page: the page's key, the event's bid and its fields. */
    public static void logCustomEvent(String pageInfoKey, String bid, Map<String, ?> params) {
        // Records three fields where the other map overload records two; a null map shows as null
        // at the end.
        record("custom", pageInfoKey, bid, params);
    }

    /** A plain log of the fields. */
    public static void log(Map<String, ?> params) {
        record("log", params);
    }

    public static void logBidEvent(String bid, Map<String, ?> params) {
        record("bid", bid, params);
    }

    public static void logInstant(String bid, Map<String, ?> params) {
        record("instant", bid, params);
    }

    /** The result of an action (its name and how it ended). */
    public static void logResult(String action, String result, Map<String, ?> params) {
        record("result", action, result, params);
    }

    /** A technical trace: the tag, the method, and two details. */
    public static void logTech(String tag, String method, String detail, String extra) {
        record("tech", tag, method, detail, extra);
    }

    public static void a(String tag, String method, String detail, String extra) {
        logTech(tag, method, detail, extra);
    }

    public static void logInfo(String tag, String method, String detail, String extra) {
        logTech(tag, method, detail, extra);
    }

    /**
     * This four-string overload records a "tech" entry through logTech, unlike the map overloads
     * that record "custom".
     */
    public static void logCustomEvent(String tag, String method, String detail, String extra) {
        logTech(tag, method, detail, extra);
    }

    public static void trackEvent(String bid, String name, Map<String, ?> params, EventType type, int index) {
        // Goes through the five-argument logEvent, which ends in a(bid, name, params, type,
        // index).
        logEvent(bid, name, params, type, index);
    }

    public static void logPageEvent(String pageInfoKey, String cid, Map<String, ?> params) {
        // The arguments are reordered on the way, so the "pv" entry lists cid, then pageInfoKey,
        // then the fields.
        logPageView(cid, pageInfoKey, params);
    }

    public static void logPageAction(String page, String action, String bizId, String extra) {
        record("page", page, action, bizId, extra);
    }

    public static void logPageEvent(String page, String action, String bizId, String extra) {
        logPageAction(page, action, bizId, extra);
    }

    /** The outcome of an identity check: the bid, the page, what happened, the biz id and a detail. */
    public static void logVerifyEvent(String bid, String page, String action, String bizId, String extra) {
        record("verify", bid, page, action, bizId, extra);
    }

    /** A click or view of an element: the bid, its name, its fields, its type and its index. */
    public static void a(String bid, String name, Map<String, ?> params, EventType type, int index) {
        // The kind is the lower-case type name (CLICK gives "click"), or "event" for a null type.
        // Locale.ROOT keeps that mapping the same in every device locale, and the index is boxed
        // into the fields.
        record(type == null ? "event" : type.name().toLowerCase(Locale.ROOT), bid, name, params, index);
    }

    public static void logMge(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void logEvent(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void reportEvent(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void logEventWithType(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void logTypedEvent(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void logDetailedEvent(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void reportEvent(String bid, Map<String, ?> params) {
        logEvent(bid, params);
    }

    public static void reportInstant(String bid, Map<String, ?> params) {
        logInstant(bid, params);
    }

    public static void logInfo(Map<String, ?> params) {
        log(params);
    }

    public static void reportCustom(Map<String, ?> params) {
        log(params);
    }

    public static void reportCustom(String bid, Map<String, ?> params) {
        logCustomEvent(bid, params);
    }

    /**
     * Unlike a(bid, params), this overload records an "mge" entry with the cid and action before
     * the map.
     */
    public static void a(String cid, String action, Map<String, ?> params) {
        record("mge", cid, action, params);
    }

    /**
     * b and d differ from a(cid, action, params) only in kind: "view" here and "click" in d.
     */
    public static void b(String cid, String action, Map<String, ?> params) {
        record("view", cid, action, params);
    }

    public static void d(String cid, String action, Map<String, ?> params) {
        record("click", cid, action, params);
    }

    public static void trackPageView(String cid, String page, Map<String, ?> params) {
        record("pv", cid, page, params);
    }

    public static void reportException(Exception e) {
        // A null exception is recorded as a null field instead of failing.
        record("exception", e == null ? null : e.toString());
    }

    public static void logException(Exception e) {
        reportException(e);
    }

    public static void logException(Exception e, String scene, String extra) {
        // The field order differs from the one-argument form: scene first, then the exception
        // text, then extra.
        record("exception", scene, e == null ? null : e.toString(), extra);
    }

    public static void reportError(String tag, String method, String message) {
        record("error", tag, method, message);
    }

    public static void logError(String tag, String method, String message) {
        reportError(tag, method, message);
    }

    public static void logBid(String bid, Map<String, ?> params) {
        trackBid(bid, params);
    }

    public static void report(String bid, Map<String, ?> params) {
        logEvent(bid, params);
    }

    public static void logCustom(Map<String, ?> params) {
        // Custom kind with the map only, whereas logCustomEvent also records a bid.
        record("custom", params);
    }

    public static void logPageView(String cid, String page, Map<String, ?> params) {
        trackPageView(cid, page, params);
    }

    public static void reportAction(String cid, String action, Map<String, ?> params) {
        a(cid, action, params);
    }

    public static void logAction(String page, String action, String bizId, String extra) {
        logPageAction(page, action, bizId, extra);
    }

    public static void logBusinessEvent(String bid, String name, Map<String, ?> params, EventType type, int index) {
        a(bid, name, params, type, index);
    }

    public static void logMetric(String name, String value, Map<String, ?> params) {
        record("metric", name, value, params);
    }

    /** The trade that the following events belong to (null: none). */
    public static synchronized void setTradeNo(String tradeNo) {
        // Adds a "trade" entry to the list, so events recorded after it follow it in order.
        record("trade", tradeNo);
    }

    public static String buildMessage(String tag, String method, String detail) {
        // Same as buildLogMessage; nothing is recorded.
        return buildLogMessage(tag, method, detail);
    }

    public static String buildMessage(String[] notes) {
        return a(notes);
    }

    /** The fields joined by "_", empty ones left out. */
    public static String joinFields(String... fields) {
        // Null and empty fields are both skipped, so ("pay", null, "", "ok") gives "pay_ok". If
        // every field is empty, the result is an empty string.
        List<String> kept = new ArrayList<>();
        for (String field : fields) {
            if (!TextUtils.isEmpty(field)) {
                kept.add(field);
            }
        }
        return TextUtils.join("_", kept);
    }

    public static String buildLogMessage(String tag, String method, String detail) {
        return joinFields(tag, method, detail);
    }

    /** Several "key:value" notes joined into one field. */
    public static String a(String[] notes) {
        // A null array gives an empty string, and {"k:1", "t:2"} gives "k:1,t:2". Entries are not
        // checked for the key:value form.
        return notes == null ? "" : TextUtils.join(",", notes);
    }

    /** Builds the fields of an event. */
    public static class MapBuilder {
        /**
         * Returned as is by build and a(), so adds made after building change the map already
         * handed out.
         */
        private final HashMap<String, Object> map = new HashMap<>();

        public MapBuilder() {
        }

        public MapBuilder(Map<String, ?> initial) {
            if (initial != null) {
                // The initial entries are copied in, so later adds do not change the caller's map.
                map.putAll(initial);
            }
        }

        public MapBuilder add(String key, Object value) {
            // A later add with the same key replaces the value; HashMap allows null keys and
            // values.
            map.put(key, value);
            return this;
        }

        public MapBuilder a(String key, Object value) {
            return add(key, value);
        }

        public MapBuilder put(String key, Object value) {
            return add(key, value);
        }

        public MapBuilder addItem(String key, Object value) {
            return add(key, value);
        }

        public HashMap<String, Object> build() {
            return map;
        }

        public HashMap<String, Object> a() {
            return map;
        }
    }

    /** Builds the fields of an instant report; the defaults name the time of the report. */
    public static class InstantReportBuilder extends MapBuilder {
        public InstantReportBuilder withDefaults() {
            // The time is taken when withDefaults is called; a later add with the key "timestamp"
            // replaces it.
            add("timestamp", System.currentTimeMillis());
            return this;
        }
    }
}
