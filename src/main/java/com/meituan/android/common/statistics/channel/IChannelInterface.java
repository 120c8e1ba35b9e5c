/*
 * The methods form three groups: reading and changing the channel's values (getChannelId through
 * getUserId); sending events built from a page key, an optional bid, a label map, a cid and a
 * level or flags; and JSON helpers with flushQueue and getLastActiveTime for queued work.
 * LocalChannel is the implementation shown here.
 */
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.ad.MidasInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;

import org.json.JSONObject;

import java.util.Map;
import java.util.Queue;

/**
 * What a Channel hands its calls to: the channel's environment values, and the sending of each
 * kind of event (pageKey, bid or cid, labels, cid or tag, and flags).
 */
public interface IChannelInterface {
    String getChannelId();

    boolean isSupported(String key);

    Map<String, String> getConfig();

    /**
     * In LocalChannel this stores args under key instead of sending them, and returns false for an
     * empty key or null args.
     */
    boolean sendEvent(String key, Map<String, Object> args);

    void removeKeys(String... keys);

    Map<String, Object> getMapFor(String path);

    String getStringValue(String key);

    String getUserId();

    void sendWithEventLevel(String pageKey, Map<String, Object> valLab, EventLevel level);

    void sendLazy(String pageKey, Map<String, Object> valLab);

    void sendPage(String pageKey, String cid, Map<String, Object> valLab);

    void sendPageLater(String pageKey, String cid, Map<String, Object> valLab);

    void sendWithLevel(String pageKey, String bid, Map<String, Object> valLab, String cid, int level);

    void sendTagged(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo);

    void sendTaggedAsync(String pageKey, String bid, Map<String, Object> valLab, String cid);

    /**
     * LocalChannel returns an exposure built from the bid, the cid the written event ended up
     * with, and the labels.
     */
    ExposureInfo sendExposure(String pageKey, String bid, Map<String, Object> valLab, String cid, String copyValue);

    void sendSync(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo);

    void sendAsyncWithLevel(String pageKey, String bid, Map<String, Object> valLab, String cid, int level);

    void sendWithFlags(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo, boolean forced);

    void sendBatch(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo);

    void sendDelayed(String pageKey, String bid, Map<String, Object> valLab, String cid, boolean withPageInfo);

    void sendPageWithTag(String pageKey, String bid, Map<String, Object> valLab, String cid);

    void sendMidasEvent(String pageKey, String bid, Map<String, Object> valLab, String cid, EventName eventName,
            MidasInfo midasInfo, boolean isReport);

    /**
     * Both take the category explicitly; in LocalChannel a non-empty channel overrides the channel
     * id.
     */
    void reportEvent(String channel, EventInfo eventInfo);

    void logEvent(String channel, EventInfo eventInfo);

    /**
     * mergeJson lets src win on shared keys, while appendJson keeps what dest already holds.
     */
    void mergeJson(JSONObject dest, JSONObject src);

    void appendJson(JSONObject dest, JSONObject src);

    /**
     * Milliseconds since the epoch of the last event enqueued, 0 before any.
     */
    long getLastActiveTime();

    /**
     * When hasPermissions is false, LocalChannel leaves the queue untouched.
     */
    void flushQueue(Queue<ChannelDispatcher.Message> queue, JSONObject worker, boolean hasPermissions);
}
