/*
 * Keeps an in-memory stack of user-action log strings, newest first, capped at 100 entries of at
 * most 1024 characters each, and saves it to a CIP storage bucket. The stack is saved under a key
 * made of the current system date, a fixed marker and the process name. Calling setEnabled(true)
 * creates the listener that fills the stack, and onBackground pushes a marker entry through that
 * same listener. For a report, stored entries whose keys contain the requested date and the marker
 * are read back, grouped by key suffix, and turned into a JSON object of arrays. A read-write lock
 * lets the listener write the stack while persisting only reads it.
 */
package com.meituan.metrics.traffic.trace;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.traffic.TrafficCipUtilInstance;
import com.meituan.metrics.traffic.TrafficTrace;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageStackTrace extends TrafficTrace implements AppBus.OnBackgroundListener {
    public static final CatchException exceptionReporter = new CatchException("PageStackTrace",
            1, 300000L);
    public UserActionsProvider.OnLogActionListener logActionListener;
    public LinkedList<String> pageStack;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public Gson gson;

    /**
     * Converts the stack to and from JSON text for CIP storage and is shared by persisting and
     * reading back.
     */
    public ICIPSerializer<LinkedList<String>> serializer;

    public PageStackTrace() {
        super("pageStack");
        gson = new Gson();
        serializer = new ICIPSerializer<LinkedList<String>>() {

            @Override
            public String serializeAsString(LinkedList<String> data) {
                return gson.toJson(data);
            }

            @Override
            public LinkedList<String> deserializeFromString(String string) {
                // Malformed stored JSON is logged and yields null instead of throwing, so one bad
                // value cannot abort a read.
                try {
                    return gson.fromJson(string, new TypeToken<LinkedList<String>>() {
                    }.getType());
                } catch (Throwable throwable) {
                    Logger.getLogger().error("PageStackTrace", "deserializeFromString error:", getTraceName(), throwable);
                    return null;
                }
            }
        };
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);

        if (enable) {
            // The listener is created only when the trace is enabled, so onBackground relies on it
            // existing once enabled.
            logActionListener = new UserActionsProvider.OnLogActionListener() {
                @Override
                public void onLogAction(String log) {
                    lock.writeLock().lock();
                    try {
                        // The stack is created on the first logged action, so it stays null until
                        // something is logged.
                        if (pageStack == null) {
                            pageStack = new LinkedList<>();
                        }

                        String finalLog = log;
                        // For example, a 1500-character log keeps only its first 1024 characters.
                        if (log.length() > 1024) {
                            finalLog = log.substring(0, 1024);
                        }

                        // Newest entry first, keep at most 100 entries
                        pageStack.addFirst(finalLog);
                        // Adding the 101st entry drops the oldest one from the tail, which keeps
                        // the size at 100.
                        if (pageStack.size() > 100) {
                            pageStack.removeLast();
                        }
                    } finally {
                        lock.writeLock().unlock();
                    }
                }
            };
            UserActionsProvider.getInstance().setLogActionListener(logActionListener);
            // Registers for background callbacks so onBackground adds an entry when the app goes
            // to the background.
            AppBus.getInstance().register(this, false);
        } else {
            // Disabling detaches both callbacks, but the listener field keeps its last instance.
            UserActionsProvider.getInstance().clearLogActionListener();
            AppBus.getInstance().unregister(this);
        }
    }

    @Override
    public void persistTrace() {
        if (!isEnabled()) {
            return;
        }
        // The bucket name and mode 2 must match those in fetchPageStacks and clearTraceStorage, or
        // saved stacks would not be found or cleared.
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), "new_metrics_page_traffic", 2);
        // There is one key per date and process, so each persist overwrites that day's snapshot
        // for this process.
        String key = TimeUtil.currentSysDate() + "traffic_last_page_track" + ProcessUtils.getCurrentProcessName();
        // A read lock is enough because the stack is only read here, and it blocks a concurrent
        // write from the listener during serialization.
        lock.readLock().lock();
        try {
            cipStorageCenter.setObject(key, pageStack, serializer);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Object fetchTraceForReport(String date) {
        Map<String, LinkedList<String>> rst = new HashMap<>();
        fetchPageStacks(date, ContextProvider.getInstance().getContext(), rst);
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, LinkedList<String>> entry : rst.entrySet()) {
            try {
                JSONArray jsonArray = new JSONArray();
                // A null process name concatenated into the key gives the suffix "null", so that
                // suffix, an empty suffix, and null or empty stacks are all skipped.
                if (TextUtils.equals(entry.getKey(), "null") || TextUtils.equals(entry.getKey(), "") || entry.getValue() == null || entry.getValue().size() <= 0) {
                    continue;
                }

                for (String s : entry.getValue()) {
                    jsonArray.put(s);
                }
                // 防御异常数据导致整体上报失败。
                jsonObject.put(entry.getKey(), jsonArray);
            } catch (Throwable e) {
                Logger.getLogger().error("PageStackTrace", "fetchTraceForReport error:", e);
                exceptionReporter.reportException(e);
            }
        }
        return jsonObject;
    }

    @Override
    public void clearTraceStorage(String date) {
        try {
            Context context = ContextProvider.getInstance().getContext();
            TrafficCipUtilInstance trafficCipUtilInstance = TrafficCipUtilInstance.getInstance();
            // Clears the given date's entries from the current bucket, then deletes every storage
            // whose name starts with the other prefix.
            trafficCipUtilInstance.clearStorage(CIPStorageCenter.instance(context, "new_metrics_page_traffic", 2), date);

            trafficCipUtilInstance.deleteStorageWithPrefix(context, "metrics_page_traffic_");
        } catch (Throwable throwable) {
            Map<String, String> tags = new HashMap<>();
            tags.put("methodName", "clearTraceStorage");
            Logger.getLogger().error("PageStackTrace", "clearTraceStorage error:", throwable);
            exceptionReporter.reportException(throwable, tags);
        }
    }

    public void fetchPageStacks(String date, Context context, Map<String, LinkedList<String>> rst) {
        try {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context, "new_metrics_page_traffic", 2);
            // Scans every key in the bucket and keeps those that contain both the requested date
            // and the marker.
            Map<String, ?> allCacheMap = cipStorageCenter.getAll(CIPStorageConfig.DEFAULT);

            for (Map.Entry<String, ?> entry : allCacheMap.entrySet()) {
                if (entry.getKey().contains(date) && entry.getKey().contains("traffic_last_page_track")) {
                    String pageName = extractPageName(entry.getKey());
                    if (!TextUtils.isEmpty(pageName)) {
                        // A missing value falls back to an empty list, which the report later
                        // skips, and a later key with the same suffix replaces an earlier one in
                        // the map.
                        LinkedList<String> value = cipStorageCenter.getObject(entry.getKey(), serializer, new LinkedList<String>());
                        rst.put(pageName, value);
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> tags = new HashMap<>();
            tags.put("methodName", "fetchPageStackForReport");
            Logger.getLogger().error("PageStackTrace", "fetchPageStackForReport error:", e);
            exceptionReporter.reportException(e, tags);
        }
    }

    /**
     * Strips as many leading characters as the current date string plus the 23-character marker,
     * leaving the suffix (the process name in keys written by persistTrace); for an 8-character
     * date, 31 characters are removed.
     */
    private String extractPageName(String str) {
        if (TextUtils.isEmpty(str)) return "";

        String preStr = TimeUtil.currentSysDate() + "traffic_last_page_track";
        return str.substring(preStr.length());
    }

    @Override
    public void onBackground() {
        if (isEnabled()) {
            String currentPageName = UserActionsProvider.getInstance().getStoppedPage();
            // Builds an entry of the form "<formatted time> <stopped page>@OnBackGround".
            String log = (TimeUtil.formatTimeStamp(TimeUtil.currentTimeMillis())
                    + " " + currentPageName)
                    + "@OnBackGround";
            // Routes the entry through the listener so it gets the same locking, truncation and
            // 100-entry cap as other actions.
            logActionListener.onLogAction(log);
        }
    }
}
