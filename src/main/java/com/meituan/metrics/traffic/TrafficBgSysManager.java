/*
 * Measures the mobile data the app uses while all of its processes are in the background, and
 * reports it once a configurable byte limit is reached. Tracking is switched on only by settings
 * cached from the remote config, combined with a per-process random sample. Init registers the
 * named traces, a broadcast receiver and lifecycle listeners, then on a worker thread restores
 * persisted totals and starts a 32-second polling loop. Each poll diffs the system traffic
 * counters against the previous reading, adds the result to persisted upstream, downstream and
 * total counts, and appends a checkpoint to a capped summary list after every 10 MiB or more.
 * Processes coordinate through broadcasts with the action bgTraffic, and a return to the
 * foreground broadcasts a reset and clears all counters, the summary list and the stored start
 * time.
 */
package com.meituan.metrics.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.traffic.trace.DetailUnit;
import com.meituan.metrics.traffic.trace.bg.BgBusinessMobileTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.BgTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.BgURLDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.DetailBgTrafficTraceReceiver;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.meituan.metrics.util.ProcessLock;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance. The activity callback is used only to remember the last resumed page,
 * and the foreground listener is used to reset the collected data.
 */
public class TrafficBgSysManager implements Application.ActivityLifecycleCallbacks, AppBus.OnForegroundListener {

    private static final String TAG = "TrafficBgSysManager";
    private static final String ACTION_BG_TRAFFIC = "bgTraffic";
    private static final String TAG_TRAFFIC_TRACE_BACKGROUND = "mobile.traffic.trace.background";
    private static final String REPORT_TOP_PROCESS = "topProcess";
    private static final String REPORT_TOP_BUSINESS = "topBusiness";
    private static final String REPORT_TOP_CHANNEL = "topChannel";
    private static final String REPORT_BG_MINUTES = "bgMinutes";
    private static final String REPORT_BG_MINUTES_STATUS = "bgMinutesStatus";
    private static final String REPORT_SYS_SUMMARY_LIST = "bgSysSummaryList";
    private static final String REPORT_ENABLE_BG_PLAY = "enableBgPlay";
    private static final String REPORT_LAST_PAGE = "lastPage";
    private static final String REPORT_UPSTREAM = "upStream";
    private static final String REPORT_DOWNSTREAM = "downStream";
    private static final String REPORT_TRACE_DATA = "trace";

    private static final int MAX_SUMMARY_LIST_SIZE = 20;
    private static final String TOTAL_BYTES = "totalBytes";
    private static final String TX_BYTES = "txBytes";
    private static final String RX_BYTES = "rxBytes";
    private static final String TIMESTAMP = "ts";
    private static final String HORN_CONFIG_FILE = "metrics_bg_mobile_traffic_horn";

    private static final String METRICS_BG_SYS_TRAFFIC = "metrics_bg_sys_traffic_new";
    private static final String METRICS_BG_SYS_TRAFFIC_TX = "metrics_bg_sys_traffic_tx_new";
    private static final String METRICS_BG_SYS_TRAFFIC_RX = "metrics_bg_sys_traffic_rx_new";
    private static final String BG_TIME = "bg_time";

    private static final String OPTIONAL_BUSINESS = "business";
    private static final String OPTIONAL_CHANNEL = "channel";
    private static final String OPTIONAL_PROCESS_NAME = "processName";
    private static final String OPTIONAL_DOWN_TOTAL = "downTotal";
    private static final String OPTIONAL_UP_TOTAL = "upTotal";

    private static final long M_30 = 30;
    private static final long M_60 = 60;
    private static final long M_120 = 120;

    private static final String M_30_STR = "M_30";
    private static final String M_60_STR = "M_60";
    private static final String M_120_STR = "M_120";
    private static final String M_120_INF_STR = "M>120";

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes. This is the limit used when no remote value has been
     * stored yet.
     */
    private static final long LIMIT_BG_TRAFFIC = 100 * 1024 * 1024;

    /**
     * Drawn once per process in [0, 1) and compared with the configured rate. Every init call in
     * the same process therefore gets the same sampling decision.
     */
    private static final double randomValue = Math.random();

    /**
     * Set when the loop first broadcasts enableTrace in a background stretch and cleared by
     * resetData. The enable broadcast is therefore sent once per stretch rather than on every
     * poll.
     */
    private volatile boolean enableTrace;
    /**
     * Records that the previous poll saw every process in the background. The first poll after the
     * app returns to the foreground uses it to send the reset exactly once.
     */
    private volatile boolean inBackground;
    /**
     * Set at the end of init. resetData does nothing until it is true, so foreground callbacks
     * that arrive before init leave storage alone.
     */
    private volatile boolean hasInit;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile TrafficBgSysManager instance;

    /**
     * 初始化时持有的跨进程文件锁
     */
    private ProcessLock processLock;

    /**
     * 轮询总流量上限
     */
    private long totalBgTrafficLimit;

    /** 总后台上游流量 */
    private long totalTxBgMobileBytes;
    /** 总后台下游流量 */
    private long totalRxBgMobileBytes;
    /**
     * Background mobile bytes counted since the background stretch began. It is persisted after
     * every poll and restored at init, and it is compared with totalBgTrafficLimit to decide when
     * to report.
     */
    private long totalBgMobileBytes;
    /**
     * Checkpoints, each a map of totalBytes, txBytes, rxBytes and ts in epoch milliseconds. The
     * list is trimmed to MAX_SUMMARY_LIST_SIZE by dropping the oldest entry.
     */
    private LinkedList<HashMap<String, Long>> summaryList;
    private ICIPSerializer<LinkedList<HashMap<String, Long>>> serializer;

    private int maxSummarySize = MAX_SUMMARY_LIST_SIZE;
    /**
     * Counter reading taken at the last checkpoint. It is null until the first
     * calculateBgMobileBytes call and again after resetData.
     */
    private BasicTrafficUnit lastSnapshot;

    /**
     * Single thread, so the tasks queued by saveAllTraces and stopAllTraces run one at a time in
     * the order they were submitted.
     */
    private ExecutorService executor;

    private Gson gson = new Gson();

    /**
     * 轮询系统流量Provider
     */
    @VisibleForTesting
    public SystemTrafficProvider systemTrafficProvider;

    /**
     * Reading that the next poll diffs against. When it is null, the next background poll only
     * takes a fresh baseline and counts nothing.
     */
    @VisibleForTesting
    public BasicTrafficUnit currentUnit;

    /**
     * Keyed by trace name and filled in init. It is read later from the executor thread and from
     * the report path, which is why it is a concurrent map.
     */
    private Map<String, BgTrafficTrace> traces;

    /**
     * 标识后台启动时间
     */
    private long bgStartTime = 0;

    private Context context;

    /**
     * Created in init only when tracking is enabled. The storage helpers below fall back to
     * defaults or do nothing while it is null.
     */
    private CIPStorageCenter storage;

    public TrafficBgSysManager() {
        traces = new ConcurrentHashMap<>();
        summaryList = new LinkedList<>();

        this.executor = Jarvis.newSingleThreadExecutor("bg-traffic-trace");
        // Stores the summary list as a JSON string, written by saveSummaryList and read by
        // loadSummaryListFromStorage.
        this.serializer = new ICIPSerializer<LinkedList<HashMap<String, Long>>>() {
            @Override
            public String serializeAsString(LinkedList<HashMap<String, Long>> hashMaps) {
                return toJsonString(hashMaps);
            }

            @Override
            public LinkedList<HashMap<String, Long>> deserializeFromString(String s) {
                return parseList(s);
            }

            // Returns null for malformed JSON, and the caller replaces null with an empty list.
            private LinkedList<HashMap<String, Long>> parseList(String json) {
                LinkedList<HashMap<String, Long>> list = null;
                try {
                    // The TypeToken carries the full generic type, so Gson builds a LinkedList of
                    // HashMaps with Long values instead of its default generic structures.
                    list = gson.fromJson(json, new TypeToken<LinkedList<HashMap<String, Long>>>(){}.getType());
                } catch (Throwable e) {
                    XLog.error(TAG,"deserializeFromString error:", e);
                }
                return list;
            }

            private String toJsonString(LinkedList<HashMap<String, Long>> list) {
                return gson.toJson(list);
            }
        };
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static TrafficBgSysManager getInstance() {
        if (instance == null) {
            synchronized (TrafficBgSysManager.class) {
                if (instance == null) {
                    instance = new TrafficBgSysManager();
                }
            }
        }
        return instance;
    }

    /**
     * Apart from the remote-config registration done in shouldEnableTrace, nothing happens when
     * the gate fails. The context and storage must be set before the receiver is registered and
     * before the worker task reads any totals.
     */
    public void init(@NonNull Context context) {
        if (!shouldEnableTrace(context)) {
            return;
        }
        this.context = context;
        storage = CIPStorageCenter.instance(context, METRICS_BG_SYS_TRAFFIC);

        totalBgTrafficLimit = readBgTrafficLimit(context);

        // The URIDetail entry is skipped when fillReportMap ranks records, though its data still
        // appears in the report JSON.
        traces.put("mtWebview", new BgTrafficTrace("mtWebview"));
        traces.put("pike", new BgTrafficTrace("pike"));
        traces.put("shark", new BgTrafficTrace("shark"));
        traces.put("cronetMetrics", new BgTrafficTrace("cronetMetrics"));
        traces.put("IMSocket", new BgTrafficTrace("IMSocket"));
        traces.put("downloadManager", new BgTrafficTrace("downloadManager"));
        traces.put("novel", new BgBusinessMobileTrafficTrace("novel"));
        traces.put("vod", new BgBusinessMobileTrafficTrace("vod"));
        traces.put("URIDetail", new BgURLDetailTrafficTrace());
        traces.put("mtlive", new BgBusinessMobileTrafficTrace("mtlive"));

        // Every process that passes the gate registers its own receiver for the bgTraffic action,
        // so the broadcasts sent below reach all of them.
        registerTraceReceiver();
        AppBus.getInstance().registerForegroundListener((AppBus.OnForegroundListener) this);
        AppBus.getInstance().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this);

        // hasInit is set on the calling thread, possibly before this task has run, so the provider
        // and restored totals may not exist yet when init returns.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the app is already fully in the background at startup, the start time is
                    // restored and the traces are enabled at once instead of waiting for the first
                    // poll.
                    if (ProcessUtil.isAllProcessBg(context)) {
                        initBgStartTime();
                        TrafficBgSysManager.getInstance().setAllTracesEnabled(true);
                    }

                    // The cross-process file lock serializes provider creation and the restore of
                    // totals among processes that take it, and finally releases it once the loop
                    // has been scheduled. An IOException here skips everything after it, including
                    // the loop.
                    processLock = ProcessLock.lock(context, "bg_traffic_process.lock");

                    systemTrafficProvider = SystemTrafficProviderFactory.create(context);

                    // Each value is 0 when nothing has been stored, which is also the state right
                    // after resetData.
                    totalBgMobileBytes = getStorageLong(METRICS_BG_SYS_TRAFFIC);
                    totalTxBgMobileBytes = getStorageLong(METRICS_BG_SYS_TRAFFIC_TX);
                    totalRxBgMobileBytes = getStorageLong(METRICS_BG_SYS_TRAFFIC_RX);

                    loadSummaryListFromStorage();

                    XLog.info(TAG, "init 获取到进程锁的进程: " + ProcessUtils.getCurrentProcessName() + "，totalBgMobileBytes: " + totalBgMobileBytes +
                            "，totalTxBgMobileBytes: " + totalTxBgMobileBytes +
                            "，totalRxBgMobileBytes: " + totalRxBgMobileBytes);

                    // Must follow provider creation, because every background poll reads
                    // systemTrafficProvider.
                    startTrafficLoop();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (null != processLock) {
                        processLock.unlock();
                    }
                }
            }
        });
        this.hasInit = true;
    }

    /**
     * Uses SystemClock.uptimeMillis, which restarts after a reboot. A stored value larger than the
     * current uptime therefore belongs to an earlier boot.
     */
    private void initBgStartTime() {
        long bgStartTimeCurrent = SystemClock.uptimeMillis();
        long bgStartTimeFromCip = loadBgStartTime();

        // With stored 0, or stored 7,200,000 against current 3,000,000 after a reboot, the current
        // uptime is used. With stored 5,000,000 against current 5,600,000, the stored value is
        // kept so the duration spans the process restart. If the two are equal, neither branch
        // runs and the field keeps its value.
        if (bgStartTimeCurrent < bgStartTimeFromCip || bgStartTimeFromCip == 0) {
            // 首次安装或者清除存储或者切前台
            bgStartTime = bgStartTimeCurrent;
            XLog.info(TAG, "setBgStartTime 首次安装或者清除存储或者切前台，bgStartTimeCurrent: " + bgStartTimeCurrent);
        } else if (bgStartTimeFromCip < bgStartTimeCurrent) {
            // 进程重启，马上入后台的情况
            bgStartTime = bgStartTimeFromCip;
            XLog.info(TAG, "setBgStartTime 为进程重启，马上入后台的情况，bgStartTimeFromCip: " + bgStartTimeFromCip);
        }
        // Persisted so that a process restarting during the same background stretch can reuse it.
        saveBgStartTime(bgStartTime);
    }

    /**
     * Reads the limit cached by applyHornConfig. Default is 100 MiB.
     */
    private long readBgTrafficLimit(Context context) {
        CIPStorageCenter storage = CIPStorageCenter.instance(context, HORN_CONFIG_FILE, 2);
        return storage.getLong("bg_mobile_traffic_limit", LIMIT_BG_TRAFFIC);
    }

    /**
     * Registers the config callback on every call, but decides from values cached by earlier
     * callbacks, so a new config takes effect at the next init. A stored rate of 0.3 with
     * randomValue 0.25 enables tracking, while 0.42 does not. The default rate of -1 never enables
     * it.
     */
    @VisibleForTesting
    public boolean shouldEnableTrace(Context context) {
        Horn.register(HORN_CONFIG_FILE, new HornCallback() {
            @Override
            public void onChanged(boolean isOnline, String result) {
                applyHornConfig(context, isOnline, result);
            }
        });

        CIPStorageCenter storage = CIPStorageCenter.instance(context, HORN_CONFIG_FILE, 2);
        boolean enable = storage.getBoolean("enable_bg_mobile_traffic", false);
        double rate = storage.getDouble("bg_mobile_traffic_rate", -1);
        return enable && rate > randomValue;
    }

    @VisibleForTesting
    public void applyHornConfig(Context context, boolean isOnline, String result) {
        try {
            // Offline, empty or context-less callbacks leave the previously cached values
            // untouched.
            if (!isOnline || TextUtils.isEmpty(result) || context == null) {
                return;
            }
            CIPStorageCenter storage = CIPStorageCenter.instance(context, HORN_CONFIG_FILE, 2);
            JSONObject json = new JSONObject(result);
            json = json.getJSONObject("bg_mobile_traffic_config");
            boolean enable = json.optBoolean("enable_bg_mobile_traffic", false);
            double rate = json.optDouble("bg_mobile_traffic_rate", -1);
            long limit = json.optLong("bg_mobile_traffic_limit", LIMIT_BG_TRAFFIC);
            storage.setBoolean("enable_bg_mobile_traffic", enable);
            storage.setDouble("bg_mobile_traffic_rate", rate);
            storage.setLong("bg_mobile_traffic_limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map itself, which the trace helpers below iterate.
     */
    public Map<String, BgTrafficTrace> getTraces() {
        return traces;
    }

    private void startTrafficLoop() {
        // Runs immediately and then every 32,000 ms on the shared scheduler. Each run is in one of
        // three states: all processes in the background, the first poll back in the foreground, or
        // still in the foreground.
        MetricsTrafficManager.loopScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (ProcessUtil.isAllProcessBg(context)) {
                    inBackground = true;
                    // Once the total reaches the limit, polls continue but measure nothing until a
                    // reset zeroes the total.
                    if (totalBgMobileBytes < totalBgTrafficLimit) {
                        // Sends enableTrace once per background stretch. The start time is only
                        // initialised here if init did not already restore it.
                        if (!enableTrace) {
                            if (bgStartTime == 0) {
                                initBgStartTime();
                            }
                            sendTypeBroadcast("enableTrace");
                            enableTrace = true;
                        }
                        // The first background poll only records a baseline. For example, the poll
                        // at 0 s takes the reading and the poll at 32 s adds the difference.
                        if (currentUnit == null) {
                            currentUnit = new BasicTrafficUnit();
                            systemTrafficProvider.fillTrafficUnit(currentUnit, true);
                        } else {
                            calculateBgMobileBytes(currentUnit);
                        }
                        XLog.debug(TAG, "updateSystemTrafficLoop 当前处于后台，且后台移动流量未达阈值，通知所有进程记录数据，totalBgMobileBytes: " + totalBgMobileBytes + "，totalBgTrafficLimit: " + totalBgTrafficLimit);
                    } else {
                        XLog.debug(TAG, "updateSystemTrafficLoop 当前处于后台，且后台移动流量已达阈值，不处理继续轮询，totalBgMobileBytes: " + totalBgMobileBytes + "，totalBgTrafficLimit: " + totalBgTrafficLimit);
                    }
                } else if (inBackground) {
                    sendTypeBroadcast("disableCleanResetTrace");
                    resetData();
                    inBackground = false;
                    XLog.debug(TAG, "updateSystemTrafficLoop 后台切换到前台，数据重制");
                } else {
                    XLog.debug(TAG, "updateSystemTrafficLoop 当前为前台，上次轮询非后台，不处理继续轮询");
                }
            }
        }, 0, 32 * 1000, "allProcessBg");
    }

    /**
     * 切到前台，通知所有进程清除数据并重置状态
     */
    @Override
    public void onForeground() {
        // Performs the same broadcast and reset as the loop's foreground branch. Both may run for
        // one transition, and repeating the reset changes nothing further.
        XLog.debug(TAG, "onForeground 切到前台，通知所有进程清除数据，并重置状态，hasInit: " + hasInit);
        sendTypeBroadcast("disableCleanResetTrace");
        resetData();
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerTraceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BG_TRAFFIC);
        DetailBgTrafficTraceReceiver receiver = new DetailBgTrafficTraceReceiver();
        context.registerReceiver(receiver, filter);
    }

    /**
     * 1、通知所有进程停止记录数据
     * 2、有序广播，等待各个进程记录结束回调
     * 3、上报
     */
    public void sendDisableSaveTrace() {
        // Ordered broadcasts reach receivers one at a time. The final receiver given here runs
        // after all of them, and since no scheduler is passed it runs on the main thread, where it
        // builds and sends the report.
        Intent intent = new Intent();
        intent.putExtra("type", "disableSaveTrace");
        intent.setAction(ACTION_BG_TRAFFIC);

        context.sendOrderedBroadcast(
                intent, null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        reportData();
                    }
                },
                null, Activity.RESULT_OK, null, null);
    }

    /**
     * The types sent from this code are enableTrace, disableCleanResetTrace and saveTrace. A
     * failure to send is only printed.
     */
    private void sendTypeBroadcast(String type) {
        try {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.setAction(ACTION_BG_TRAFFIC);
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently ignored while storage is null, that is, when tracking is disabled.
     */
    private void putStorageLong(String key, long value) {
        if (storage != null) {
            storage.setLong(key, value);
        }
    }

    private void saveBgStartTime(long bgStartTime) {
        if (storage != null) {
            storage.setLong(BG_TIME, bgStartTime);
        }
    }

    private long loadBgStartTime() {
        if (storage != null) {
            return storage.getLong(BG_TIME, 0);
        }
        return 0;
    }

    private long getStorageLong(String key) {
        if (storage != null) {
            return storage.getLong(key, 0);
        }
        return 0;
    }

    private void saveLastPage(String lastPage) {
        if (storage != null) {
            storage.setString(REPORT_LAST_PAGE, lastPage);
        }
    }

    /**
     * "-" stands for no recorded page or no storage.
     */
    private String getLastPage() {
        if (storage != null) {
            return storage.getString(REPORT_LAST_PAGE, "-");
        }
        return "-";
    }

    /**
     * 数据上报
     */
    private void reportData() {
        // Builds a JSON body of summaries and per-trace data plus a flat map of top-ranked fields,
        // then reports totalBgMobileBytes as the value.
        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> optional = new HashMap<>();

        // For example, a bgStartTime of 1,000,000 with uptime 4,900,000 gives 3,900,000 ms, which
        // is 65 minutes and falls in bucket M_120. If bgStartTime is 0, the value is the uptime
        // since boot.
        long bgMinutes = TimeUnit.MILLISECONDS.toMinutes(SystemClock.uptimeMillis() - bgStartTime);

        try {
            jsonObject.put(REPORT_BG_MINUTES, bgMinutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // addTraceData must run before fillReportMap, because fillReportMap reads the arrays that
        // addTraceData puts into the same JSON object.
        addSummaryList(jsonObject);
        addTraceData(bgStartTime, jsonObject);
        fillReportMap(jsonObject, optional);
        optional.put(REPORT_BG_MINUTES_STATUS, getDurationBucket(bgMinutes));
        optional.put(REPORT_TRACE_DATA, jsonObject);
        XLog.info(TAG, "reportData 后台开始时间: " + bgStartTime + "，optional: " + optional);

        Babel.report(new Log.Builder("")
                .optional(optional)
                .lv4LocalStatus(true)
                .reportChannel(MetricsReportManager.getInstance().getReportChannel())
                .tag(TAG_TRAFFIC_TRACE_BACKGROUND)
                .value(totalBgMobileBytes)
                .build());
    }

    /**
     * Merges trace entries that share business, channel, enableBgPlay and process name, and picks
     * the group with the most bytes. Its fields become the top* entries, followed by the polled
     * totals and the last page.
     */
    private void fillReportMap(JSONObject jsonObject, HashMap<String, Object> optional) {
        HashMap<TrafficOptionalRecord, DetailUnit> map = new HashMap<>();

        for (String key : traces.keySet()) {
            try {
                // URI detail data is excluded from the ranking.
                if (TextUtils.equals("URIDetail", key)) {
                    continue;
                }
                // Looks up "bg_" plus the map key, so a trace whose getTraceName does not produce
                // that key adds nothing to the ranking.
                JSONArray jsonArray = jsonObject.optJSONArray("bg_" + key);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.get(i);
                        if (object instanceof JSONObject) {
                            JSONObject dstObject = (JSONObject) object;

                            TrafficOptionalRecord record = new TrafficOptionalRecord();
                            record.business = dstObject.optString(OPTIONAL_BUSINESS);
                            record.channel = dstObject.optString(OPTIONAL_CHANNEL);
                            record.enableBgPlay = dstObject.optBoolean(REPORT_ENABLE_BG_PLAY);
                            record.processName = dstObject.optString(OPTIONAL_PROCESS_NAME);
                            record.upTotal = dstObject.optLong(OPTIONAL_UP_TOTAL);
                            record.downTotal = dstObject.optLong(OPTIONAL_DOWN_TOTAL);

                            // Equality ignores the byte totals, so entries for the same business,
                            // channel, playback flag and process fall into one DetailUnit and
                            // their totals are accumulated there.
                            if (map.containsKey(record)) {
                                DetailUnit unit = map.get(record);
                                if (unit != null) {
                                    unit.accumulate(record.downTotal, record.upTotal, false, true);
                                }
                            } else {
                                map.put(record, new DetailUnit(record.downTotal, record.upTotal, false, true));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If the map is empty, or no group has a total above 0, this blank record is reported,
        // with null strings and enableBgPlay false.
        TrafficOptionalRecord topItem = new TrafficOptionalRecord();
        long topValue = 0;
        for (Map.Entry<TrafficOptionalRecord, DetailUnit> entry : map.entrySet()) {
            TrafficOptionalRecord optionalRecord = entry.getKey();
            DetailUnit detailUnit = entry.getValue();
            // Strictly greater, so on a tie the group met first in HashMap iteration wins, and
            // that order is unspecified.
            if (detailUnit.totalBytes > topValue) {
                topItem = optionalRecord;
                topValue = detailUnit.totalBytes;
            }
        }
        
        optional.put(REPORT_TOP_PROCESS, topItem.processName);
        optional.put(REPORT_TOP_BUSINESS, topItem.business);
        optional.put(REPORT_TOP_CHANNEL, topItem.channel);
        optional.put(REPORT_ENABLE_BG_PLAY, topItem.enableBgPlay);
        // Upstream and downstream come from the polled system counters, not from the sums of the
        // trace entries.
        optional.put(REPORT_UPSTREAM, totalTxBgMobileBytes);
        optional.put(REPORT_DOWNSTREAM, totalRxBgMobileBytes);

        optional.put(REPORT_LAST_PAGE, getLastPage());
    }

    /**
     * Grouping key for fillReportMap. Because equals and hashCode leave out downTotal and upTotal,
     * records with different totals still land in the same bucket.
     */
    static class TrafficOptionalRecord {
        public String business;
        public String channel;
        public boolean enableBgPlay;
        public String processName;
        public long downTotal;
        public long upTotal;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TrafficOptionalRecord)) return false;
            TrafficOptionalRecord that = (TrafficOptionalRecord) o;
            return enableBgPlay == that.enableBgPlay && Objects.equals(business, that.business) &&
                    Objects.equals(channel, that.channel) && Objects.equals(processName, that.processName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(business, channel, enableBgPlay, processName);
        }
    }

    /**
     * The JSONArray constructor wraps each map in a new JSONObject. Replacing ts with a formatted
     * date therefore changes only the report copy, not summaryList.
     */
    private void addSummaryList(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray(summaryList);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);

                String dateTime = TimeUtil.formatDateTime(object.getLong(TIMESTAMP));
                object.put(TIMESTAMP, dateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put(REPORT_SYS_SUMMARY_LIST, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each trace contributes its data under its own trace name. Traces that return null are left
     * out.
     */
    private void addTraceData(long startTime, JSONObject jsonObject) {
        for (BgTrafficTrace trace : traces.values()) {
            try {
                Object traceData = trace.getTraceData(startTime);
                if (traceData != null) {
                    jsonObject.put(trace.getTraceName(), traceData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    /**
     * Persists the last resumed page, which is reported as lastPage. It is dropped while storage
     * is null.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        saveLastPage(AppUtils.getPageName(activity));
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Only traces whose state differs are toggled. It iterates the singleton's map, which is the
     * same map as this.traces when called on the instance.
     */
    public void setAllTracesEnabled(boolean enabled) {
        Map<String, BgTrafficTrace> traces = TrafficBgSysManager.getInstance().getTraces();
        Iterator<BgTrafficTrace> iterator = traces.values().iterator();
        while (iterator.hasNext()) {
            BgTrafficTrace trace = iterator.next();
            if (trace.isEnabled() != enabled) {
                trace.setEnabled(enabled);
            }
        }
    }

    /**
     * The stop calls are queued on the executor, but resetData runs at once on the caller's
     * thread, so the reset can finish before any trace has stopped.
     */
    public void stopAllTraces() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, BgTrafficTrace> traces = TrafficBgSysManager.getInstance().getTraces();
                Iterator<BgTrafficTrace> iterator = traces.values().iterator();

                while (iterator.hasNext()) {
                    BgTrafficTrace trace = iterator.next();
                    trace.stopTrace();
                }
            }
        });
        resetData();
    }

    /**
     * Queued on the same single-thread executor, so saves and stops run in the order they were
     * requested.
     */
    public void saveAllTraces() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, BgTrafficTrace> traces = TrafficBgSysManager.getInstance().getTraces();
                Iterator<BgTrafficTrace> iterator = traces.values().iterator();

                while (iterator.hasNext()) {
                    BgTrafficTrace trace = iterator.next();
                    trace.saveTrace();
                }
            }
        });
    }

    /**
     * Synchronized with calculateBgMobileBytes, so a reset cannot interleave with a poll's
     * read-modify-write of the totals.
     */
    private synchronized void resetData() {
        if (hasInit) {
            XLog.debug(TAG, "resetData isEnableTrace: " + enableTrace);
            if (enableTrace) {
                enableTrace = false;
            }
            // Clearing currentUnit and lastSnapshot makes the next background poll take a fresh
            // baseline rather than diff against an old reading.
            currentUnit = null;
            totalBgMobileBytes = 0;
            totalTxBgMobileBytes = 0;
            totalRxBgMobileBytes = 0;
            putStorageLong(METRICS_BG_SYS_TRAFFIC, 0);
            putStorageLong(METRICS_BG_SYS_TRAFFIC_TX, 0);
            putStorageLong(METRICS_BG_SYS_TRAFFIC_RX, 0);
            summaryList.clear();
            removeSummaryList();
            bgStartTime = 0;
            saveBgStartTime(bgStartTime);
            lastSnapshot = null;
        }
    }

    /**
     * Takes a new system reading, adds its positive difference from latestUnit to the three
     * totals, records a checkpoint when enough bytes have passed, and either reports at the limit
     * or advances the baseline. Totals are persisted on every call.
     */
    @VisibleForTesting
    public synchronized void calculateBgMobileBytes(BasicTrafficUnit latestUnit) {
        if (latestUnit == null) {
            return;
        }

        // The true argument is passed to the provider on every call from this code. Its meaning is
        // defined by the provider.
        BasicTrafficUnit basicTrafficUnit = new BasicTrafficUnit();
        systemTrafficProvider.fillTrafficUnit(basicTrafficUnit, true);

        long bgDiff = 0;
        long txDiff = 0;
        long rxDiff = 0;

         // A difference is taken only when both readings are positive, and a negative one becomes
         // 0. For example, 5,000,000 followed by 5,800,000 adds 800,000, while a drop to 4,000,000
         // adds nothing.
         if (basicTrafficUnit.backgroundMobileBytes > 0
                && latestUnit.backgroundMobileBytes > 0) {
            bgDiff = basicTrafficUnit.backgroundMobileBytes - latestUnit.backgroundMobileBytes;
            if (bgDiff <= 0) {
                bgDiff = 0;
            }
        }

        if (basicTrafficUnit.txBgMobileBytes > 0
                && latestUnit.txBgMobileBytes > 0) {
            txDiff = basicTrafficUnit.txBgMobileBytes - latestUnit.txBgMobileBytes;
            if (txDiff <= 0) {
                txDiff = 0;
            }
        }

        if (basicTrafficUnit.rxBgMobileBytes > 0
                && latestUnit.rxBgMobileBytes > 0) {
            rxDiff = basicTrafficUnit.rxBgMobileBytes - latestUnit.rxBgMobileBytes;
            if (rxDiff <= 0) {
                rxDiff = 0;
            }
        }

        totalBgMobileBytes += bgDiff;
        totalTxBgMobileBytes += txDiff;
        totalRxBgMobileBytes += rxDiff;

        // The checkpoint baseline is separate from currentUnit, so deltas accumulate across polls
        // until they exceed the threshold.
        if (lastSnapshot == null) {
            lastSnapshot = basicTrafficUnit;
        } else {
            long delta = basicTrafficUnit.backgroundMobileBytes - lastSnapshot.backgroundMobileBytes;
            // 10 * 1024 * 1024 = 10,485,760 bytes. For example, a snapshot of 20,000,000 and a new
            // reading of 31,000,000 give a delta of 11,000,000, which adds a checkpoint.
            if (delta > 10 * 1024 * 1024) {
                HashMap<String, Long> map = new HashMap<>();
                map.put(TOTAL_BYTES, totalBgMobileBytes);
                map.put(TX_BYTES, totalTxBgMobileBytes);
                map.put(RX_BYTES, totalRxBgMobileBytes);
                map.put(TIMESTAMP, TimeUtil.currentTimeMillis());

                summaryList.add(map);

                // At each checkpoint, every registered process is told to save its trace data.
                sendTypeBroadcast("saveTrace");

                // The entry is added first and the list trimmed afterwards, so a 21st entry pushes
                // out the oldest and 20 remain.
                if (summaryList.size() > MAX_SUMMARY_LIST_SIZE) {
                    summaryList.removeFirst();
                }
                saveSummaryList(summaryList);
                lastSnapshot = basicTrafficUnit;
            }
        }

        // With the default limit of 104,857,600 and a total of 104,900,000, a report is sent.
        // currentUnit is not advanced in that case, and later polls skip measuring because the
        // loop checks the total first.
        if (totalBgMobileBytes >= totalBgTrafficLimit) {
            sendDisableSaveTrace();
            XLog.info(TAG, "calculateBgMobileBytes 数据上报，超过阈值: " + totalBgTrafficLimit +
                    "，轮询系统总流量: " +totalBgMobileBytes);
        } else {
            currentUnit = basicTrafficUnit;
            XLog.info(TAG, "calculateBgMobileBytes 未达阈值不上报，轮询系统总流量: " + totalBgMobileBytes +
                    "，totalTxBgMobileBytes: " +totalTxBgMobileBytes +
                    "，totalRxBgMobileBytes: " +totalRxBgMobileBytes);
        }
        // Saved even when the limit is reached, so a restarted process restores a total that is
        // already at the limit and does not measure again until a reset.
        putStorageLong(METRICS_BG_SYS_TRAFFIC, totalBgMobileBytes);
        putStorageLong(METRICS_BG_SYS_TRAFFIC_TX, totalTxBgMobileBytes);
        putStorageLong(METRICS_BG_SYS_TRAFFIC_RX, totalRxBgMobileBytes);
    }

    /**
     * Opens storage with the Metrics context and mode 1, separate from the storage field. A read
     * failure or a null result falls back to an empty list.
     */
    private void loadSummaryListFromStorage() {
        final CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(Metrics.getInstance().getContext(), METRICS_BG_SYS_TRAFFIC, 1);
        try {
            summaryList = cipStorageCenter.getObject("key_bg_sys_trace", serializer, new LinkedList<HashMap<String, Long>>());
        } catch (Throwable e) {
            XLog.error(TAG, "initBgSysTraceFromStorage error:", e);
        } finally {
            if (summaryList == null) {
                summaryList = new LinkedList<>();
            }
        }
    }

    /**
     * Rewrites the whole list on each checkpoint.
     */
    private void saveSummaryList(LinkedList<HashMap<String, Long>> list) {
        final CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(Metrics.getInstance().getContext(), METRICS_BG_SYS_TRAFFIC, 1);
        cipStorageCenter.setObject("key_bg_sys_trace", list, serializer);
    }

    /**
     * Deletes the persisted list so that a restart after a reset does not bring old checkpoints
     * back.
     */
    private void removeSummaryList() {
        final CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(Metrics.getInstance().getContext(), METRICS_BG_SYS_TRAFFIC, 1);
        cipStorageCenter.remove("key_bg_sys_trace");
    }

    /**
     * M 表示后台分钟的缩写
     */
    private String getDurationBucket(long minutes) {
        // Bucket bounds are inclusive: 30 maps to M_30, 31 to M_60, 120 to M_120 and 121 to M>120.
        if (minutes <= M_30) {
            return M_30_STR;
        } else if (minutes <= M_60) {
            return M_60_STR;
        } else if (minutes <= M_120) {
            return M_120_STR;
        }
        return M_120_INF_STR;
    }
}
