/*
 * Every event ends in enqueue: the send methods build a base event in write, logEvent starts from
 * an EventInfo's JSON, and flushQueue replays queued messages. enqueue then stamps cid, time and
 * an env object and hands the event to the cache. The values map is the shared state: the
 * constructor seeds it, sendEvent and removeKeys change it, and enqueue copies its current
 * contents into each event's env, so later changes leave events already cached as they were.
 * lastActiveTime records when the last event was enqueued.
 */
package com.meituan.android.common.statistics.channel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.cache2.EventCache;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A channel of this process: keeps the channel's own values (by key), and turns each call into
 * one event (kind, page key, bid, cid, labels, level, channel, time and environment) that it adds
 * to the EventCache, from which events are reported. An event without a cid takes its page's.
 */
public class LocalChannel implements IChannelInterface {
    /**
     * The category of every event built here; logEvent uses it only when its channel argument is
     * empty.
     */
    private final String channelId;
    /**
     * Holds plain values from the params and HashMap copies from sendEvent; a Map value is left
     * out of getConfig and getStringValue and becomes a nested JSON object in env.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    /**
     * Volatile, so a read on another thread sees the time that enqueue last wrote.
     */
    private volatile long lastActiveTime;

    public LocalChannel(String channelId, ChannelParams params, Context context) {
        this.channelId = channelId;
        // With null params the channel starts with no values.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.environment.entrySet()) {
                // ConcurrentHashMap rejects null values, so null entries are skipped rather than
                // thrown on.
                if (entry.getValue() != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public boolean isSupported(String key) {
        return values.containsKey(key);
    }

    @Override
    public Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Map values are dropped, e.g. {"uid" -> 42, "ext" -> {...}} gives {"uid": "42"}.
            if (!(entry.getValue() instanceof Map)) {
                config.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return config;
    }

    /** Keeps args under key, so that later events of the channel carry them. */
    @Override
    public boolean sendEvent(String key, Map<String, Object> args) {
        if (TextUtils.isEmpty(key) || args == null) {
            return false;
        }
        // A shallow copy, so later changes to the caller's map do not reach the stored one; an
        // existing key is replaced.
        values.put(key, new HashMap<>(args));
        return true;
    }

    @Override
    public void removeKeys(String... keys) {
        for (String key : keys) {
            // ConcurrentHashMap.remove throws on a null key, hence the skip.
            if (key != null) {
                values.remove(key);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMapFor(String path) {
        Object value = values.get(path);
        // A copy, so the caller cannot change the stored map; a missing or non-Map value gives
        // null.
        return value instanceof Map ? new HashMap<>((Map<String, Object>) value) : null;
    }

    @Override
    public String getStringValue(String key) {
        Object value = values.get(key);
        // A missing key and a Map value both give "", so callers cannot tell them apart.
        return value == null || value instanceof Map ? "" : String.valueOf(value);
    }

    @Override
    public String getUserId() {
        String uid = getStringValue("uid");
        // The channel's own uid wins; an absent, empty or Map-valued uid falls back to the
        // Statistics value.
        return TextUtils.isEmpty(uid) ? Statistics.g("uid") : uid;
    }

    @Override
    public void sendWithEventLevel(String pageKey, Map<String, Object> valLab, EventLevel level) {
        write(EventName.PAGE_VIEW, pageKey, null, valLab, null, level.getValue());
    }

    @Override
    public void sendLazy(String pageKey, Map<String, Object> valLab) {
        write(EventName.PAGE_DISAPPEAR, pageKey, null, valLab, null, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendPage(String pageKey, String cid, Map<String, Object> valLab) {
        write(EventName.PAGE_VIEW, pageKey, null, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendPageLater(String pageKey, String cid, Map<String, Object> valLab) {
        write(EventName.PAGE_DISAPPEAR, pageKey, null, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendWithLevel(String pageKey, String bid, Map<String, Object> valLab, String cid, int level) {
        write(EventName.MODEL_VIEW, pageKey, bid, valLab, cid, level);
    }

    @Override
    public void sendTagged(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo) {
        write(EventName.MODEL_VIEW, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendTaggedAsync(String pageKey, String bid, Map<String, Object> valLab, String cid) {
        write(EventName.MODEL_VIEW, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public ExposureInfo sendExposure(String pageKey, String bid, Map<String, Object> valLab, String cid, String copyValue) {
        // The cid is read back from the built event, so it includes the page-cid fallback that
        // write applied.
        JSONObject event = write(EventName.MODEL_VIEW, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
        // When no cid was found, put removed the key, so optString yields null.
        return new ExposureInfo(bid, event.optString("cid", null), valLab);
    }

    @Override
    public void sendSync(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo) {
        write(EventName.EDIT, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendAsyncWithLevel(String pageKey, String bid, Map<String, Object> valLab, String cid, int level) {
        write(EventName.EDIT, pageKey, bid, valLab, cid, level);
    }

    @Override
    public void sendWithFlags(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo, boolean forced) {
        // forced raises the event to URGENT; otherwise it goes out at NORMAL.
        write(EventName.CLICK, pageKey, bid, valLab, cid, forced ? EventLevel.URGENT.getValue() : EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendBatch(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo) {
        write(EventName.ORDER, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendDelayed(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo) {
        write(EventName.PAY, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendPageWithTag(String pageKey, String bid, Map<String, Object> valLab, String cid) {
        write(EventName.SC, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
    }

    @Override
    public void sendMidasEvent(String pageKey, String bid, Map<String, Object> valLab, String cid, EventName eventName,
            MidasInfo midasInfo, boolean isReport) {
        // With isReport false nothing is written.
        if (isReport) {
            // A null eventName is written as MODEL_VIEW.
            write(eventName == null ? EventName.MODEL_VIEW : eventName, pageKey, bid, valLab, cid, EventLevel.NORMAL.getValue());
        }
    }

    @Override
    public void reportEvent(String channel, EventInfo eventInfo) {
        logEvent(channel, eventInfo);
    }

    @Override
    public void logEvent(String channel, EventInfo eventInfo) {
        JSONObject event = eventInfo.toJson();
        // A null or empty channel falls back to this channel's id.
        put(event, "category", TextUtils.isEmpty(channel) ? channelId : channel);
        // The EventInfo's cid is used as it is, with no page-cid fallback, unlike write.
        enqueue(event, eventInfo.cid);
    }

    /** Copies every key of src into dest, replacing what dest holds. */
    @Override
    public void mergeJson(JSONObject dest, JSONObject src) {
        if (dest == null || src == null) {
            return;
        }
        for (Iterator<String> keys = src.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt returns JSONObject.NULL rather than null for a key holding null, so the key is
            // copied, not removed.
            put(dest, key, src.opt(key));
        }
    }

    /** Copies the keys of src that dest lacks; what dest holds stays. */
    @Override
    public void appendJson(JSONObject dest, JSONObject src) {
        if (dest == null || src == null) {
            return;
        }
        for (Iterator<String> keys = src.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!dest.has(key)) {
                put(dest, key, src.opt(key));
            }
        }
    }

    @Override
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /** Writes the queued events, each completed from worker; without permission they stay queued. */
    @Override
    public void flushQueue(Queue<ChannelDispatcher.Message> queue, JSONObject worker, boolean hasPermissions) {
        // Without permissions the queue is left untouched, so its messages wait for a later call.
        if (queue == null || !hasPermissions) {
            return;
        }
        ChannelDispatcher.Message message;
        // poll drains the queue; each event gains only the worker keys it lacks, then enqueue
        // overwrites its tm and env with current ones.
        while ((message = queue.poll()) != null) {
            appendJson(message.event, worker);
            // Re-enqueues the event with the cid it already carries; a missing cid gives null,
            // which enqueue turns into no cid key.
            enqueue(message.event, message.event.optString("cid", null));
        }
    }

    private JSONObject write(EventName name, String pageKey, String bid, Map<String, Object> valLab, String cid, int level) {
        JSONObject event = new JSONObject();
        put(event, "nm", name.name());
        put(event, "category", channelId);
        put(event, "page_key", pageKey);
        put(event, "bid", bid);
        put(event, "level", level);
        if (valLab != null) {
            put(event, "val_lab", new JSONObject(valLab));
        }
        // Both null and "" cids fall back to the page's cid.
        enqueue(event, TextUtils.isEmpty(cid) ? Statistics.getPageCid(pageKey) : cid);
        return event;
    }

    private void enqueue(JSONObject event, String cid) {
        // org.json removes the key when the value is null, so an event with no cid has no cid
        // field at all.
        put(event, "cid", cid);
        put(event, "tm", System.currentTimeMillis());
        // Starts from the global environment; a channel value with the same key replaces it, e.g.
        // a channel "uid" overrides the global one.
        JSONObject env = new JSONObject(Statistics.getEnvironment());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Map values nest as JSON objects so env stays valid JSON.
            put(env, entry.getKey(), value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
        }
        put(event, "env", env);
        // Set before the cache add, so it marks when the event was handed over.
        lastActiveTime = System.currentTimeMillis();
        EventCache.getInstance().add(event);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // Keys are non-null and values are JSON types, so put does not fail.
        }
    }
}
