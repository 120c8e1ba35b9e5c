/*
 * Builds analytics events for the offline-package update flow and for web request interception,
 * and sends each one to the same "traffic" statistics channel. Every reporter fills an EventInfo
 * with the MGE name and the "view" type, collects its fields in an insertion-ordered map, sets a
 * fixed bid and label, then logs it. The download-step reporters choose bid and label from a step
 * number. The blocked-request reporter checks a shared fragment list that setInterceptUrls
 * replaces.
 */
package com.meituan.android.offline.stat;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.offline.config.LocalTargetUnitConfig;
import com.meituan.android.offline.utils.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatUtils {

    /**
     * 命中时需要上报拦截事件的URL片段
     */
    public static List<String> interceptUrls = new CopyOnWriteArrayList<>();

    /**
     * Reports a failed package download. exception must be non-null because toString() is called
     * on it unconditionally. Categories are joined with commas, so ["a","b"] becomes "a,b".
     */
    public static void reportDownloadError(Context context, LocalTargetUnitConfig config, boolean isPatch, Throwable exception) {
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        eventInfoMap.put("msg", exception.toString());
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context));
        eventInfoMap.put("bg_name", TextUtils.join(",", config.categories));
        eventInfoMap.put("biz_name", config.name);
        // isPatch is stored as the string "true" or "false", not as a Boolean.
        eventInfoMap.put("isPatch", isPatch ? "true" : "false");

        event.bid = "b_qgo6kcq0";
        event.cid = "c_y5wlrhn1";
        event.label = "离线包下载异常";
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }

    /**
     * 汇报离线包异常
     */
    public static void reportPackageError(String type, ConfigInfo localInfo, ConfigInfo onlineInfo, Context context, Throwable exception) {
        // local_item and net_item hold the ConfigInfo objects themselves, whereas the other
        // reporters flatten fields into strings. This event also sets no cid, unlike
        // reportDownloadError.
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        eventInfoMap.put("type", type);
        eventInfoMap.put("local_item", localInfo);
        eventInfoMap.put("net_item", onlineInfo);
        eventInfoMap.put("msg", exception.toString());
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context));

        event.bid = "b_TmR4U";
        event.label = "离线包异常";
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }

    /**
     * 汇报全量更新时的相关状态事件
     */
    public static void reportFullDownloadStep(ConfigInfo onlineItem, boolean patchError, Context context, int step) {
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        // onlineItem and its categories must be non-null, since toString() is called on the list.
        eventInfoMap.put("category", onlineItem.categories.toString());
        eventInfoMap.put("name", onlineItem.name);
        eventInfoMap.put("version", onlineItem.md5);
        // patchfail stays a Boolean here, while reportDownloadError sends its patch flag as a
        // string.
        eventInfoMap.put("patchfail", patchError);
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context));

        // Steps 1 to 4 each select a fixed bid and label. Any other step leaves bid and label
        // unassigned but still logs the event.
        switch (step) {
            case 1:
                // Only step 1 overwrites net_type with its upper-cased form. The key already
                // exists, so LinkedHashMap keeps it in its original fifth position, and steps 2 to
                // 4 keep NetworkUtil's original case.
                eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context).toUpperCase());
                event.bid = "b_FF8eB";
                event.label = "开始全量下载";
                break;
            case 2:
                event.bid = "b_iC6Um";
                event.label = "全量包下载完成";
                break;
            case 3:
                event.bid = "b_uH3XN";
                event.label = "全量包Gzip解压完成";
                break;
            case 4:
                event.bid = "b_uY2Wq";
                event.label = "全量包Tar解压完成";
                break;
            default:
        }
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }

    /**
     * 汇报增量更新过程中的状态信息
     */
    public static void reportIncrementalDownloadStep(ConfigInfo onlineItem, ConfigInfo localItem, Context context, int step) {
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        eventInfoMap.put("category", onlineItem.categories.toString());
        eventInfoMap.put("name", onlineItem.name);
        // old_version is the local md5 and new_version the online md5, so both items must be
        // non-null.
        eventInfoMap.put("old_version", localItem.md5);
        eventInfoMap.put("new_version", onlineItem.md5);
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context));

        switch (step) {
            case 1:
                // As in the full-download flow, only step 1 upper-cases net_type, and steps 2 to 4
                // keep the original case.
                eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context).toUpperCase());
                event.bid = "b_ARHxD";
                event.label = "开始下载增量包";
                break;
            case 2:
                event.bid = "b_daiZk";
                event.label = "增量包下载完成";
                break;
            case 3:
                event.bid = "b_2fXcE";
                event.label = "增量更新Patch完成";
                break;
            case 4:
                event.bid = "b_3mgzn";
                event.label = "增量更新Tar解压完成";
                break;
            // Steps outside 1 to 4 log an event with no bid or label assigned.
            default:
        }
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }

    public static void reportConfigDownloadStart(Context context) {
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        event.bid = "b_x80QX";
        event.label = "配置文件开始下载";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        // Config download events carry only the upper-cased network type.
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context).toUpperCase());
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }

    public static void reportConfigDownloadComplete(Context context) {
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        event.bid = "b_QsgL8";
        event.label = "配置文件下载完成";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context).toUpperCase());
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }

    /**
     * 设置需要拦截的URL
     *
     * @param urls 需要拦截的URL列表
     */
    public static void setInterceptUrls(List<String> urls) {
        // Clearing first means a null argument leaves the list empty. A reader iterating between
        // clear and addAll sees no fragments and reports nothing.
        interceptUrls.clear();
        if (urls != null) {
            interceptUrls.addAll(urls);
        }
    }

    /**
     * 汇报需要拦截的URL请求事件
     */
    public static void reportWebRequestBlocked(String url, Context context) {
        // Plain substring match against every stored fragment: with fragment "img", the url
        // "a/img/b.png" matches. An empty fragment list or a null url never matches, so nothing is
        // logged.
        boolean matched = false;
        for (String target : interceptUrls) {
            if (url != null && url.contains(target)) {
                matched = true;
                break;
            }
        }
        if (matched) {
            EventInfo event = new EventInfo();
            event.eventName = EventName.MGE;
            event.eventType = "view";
            event.bid = "b_6fapD";
            event.label = "Web请求被拦截";
            Map<String, Object> eventInfoMap = new LinkedHashMap<>();
            eventInfoMap.put("url", url);
            eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context).toUpperCase());
            event.valLab = eventInfoMap;
            Statistics.b("traffic").logInfo(event);
        }
    }

    /**
     * Unlike reportWebRequestBlocked, this logs every hit without checking interceptUrls, and a
     * null url is stored as is.
     */
    public static void reportWebRequestHit(String url, Context context) {
        EventInfo event = new EventInfo();
        event.eventName = EventName.MGE;
        event.eventType = "view";
        event.bid = "b_Z8MTt";
        event.label = "Web请求命中";
        Map<String, Object> eventInfoMap = new LinkedHashMap<>();
        eventInfoMap.put("url", url);
        eventInfoMap.put("net_type", NetworkUtil.getNetworkTypeName(context).toUpperCase());
        event.valLab = eventInfoMap;
        Statistics.b("traffic").logInfo(event);
    }
}
