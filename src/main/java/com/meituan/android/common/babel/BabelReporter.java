/*
 * Queues, filters, sends and caches log batches according to static switches in LogConfigLoader.
 * Builder gathers the context, tag and a required EnvTracker. build supplies a default LogCacher
 * and LogUploader and writes the tracker's device id and channel into LogConfigLoader. The first
 * reporter constructed also schedules a repeating task that fetches the tag's config, passes it to
 * the callback and flushes cached logs. Report calls either upload at once in realtime mode, or
 * split the batch by level, filter it by config type and send it by network type. Failed or
 * held-back logs go into LogCacher, and reportCachedLogs later uploads them and marks what
 * succeeded.
 */
package com.meituan.android.common.babel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.cache.LogCacher;
import com.meituan.android.common.babel.cache.LogEntity;
import com.meituan.android.common.babel.config.ConfigCallback;
import com.meituan.android.common.babel.config.LogConfigLoader;
import com.meituan.android.common.babel.network.LogUploader;
import com.meituan.android.common.babel.utils.ConcurrentUtils;
import com.meituan.android.common.babel.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BabelReporter {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, a method returns PatchProxy's
     * dispatched result instead of running its body. The nested classes and runnables each have
     * their own field that works the same way.
     */
    public static ChangeQuickRedirect robustRedirect;
    private final Context context;
    private final LogCacher cacher;
    private final LogUploader uploader;
    private final LogCreater logCreater;
    private final LogConfigLoader configLoader;
    private final ConfigCallback callback;
    private final String tag;
    private final boolean enabled;

    /**
     * This flag is static, so it is shared by every instance. Only a reporter built while it is
     * still false schedules the periodic task, and every later one skips it.
     */
    private volatile static boolean initialized = false;

    public static final class Builder {
        public static ChangeQuickRedirect robustRedirect;
        private Context context;
        private LogCacher cacher;
        private LogUploader uploader;
        private EnvTracker envTracker;
        private ConfigCallback callback;
        private String tag;
        private boolean enabled;

        public Builder(Context context) {
            // getApplicationContext keeps the builder and reporter from holding the Context that
            // was passed in, and a null context throws NullPointerException right here.
            this.context = context.getApplicationContext();
            enabled = false;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEnvTracker(EnvTracker envTracker) {
            this.envTracker = envTracker;
            return this;
        }

        public BabelReporter build() {
            if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1404)) {
                return (BabelReporter) PatchProxy.accessDispatch(new Object[0], this, robustRedirect, false, 1404);
            }
            if (cacher == null) {
                cacher = new LogCacher(this.context);
            }

            if (uploader == null) {
                uploader = new LogUploader();
            }

            // The tracker is mandatory because its device id and channel are read just below and
            // the constructor hands it to LogCreater.
            if (envTracker == null) {
                throw new IllegalStateException("env tracker must be not empty");
            }

            // These are static fields, so each build overwrites the values seen by every
            // LogConfigLoader user.
            LogConfigLoader.appId = envTracker.obtainDeviceId();
            LogConfigLoader.extraInfo = envTracker.obtainChannel();

            return new BabelReporter(this);
        }
    }

    private BabelReporter(Builder builder) {
        cacher = builder.cacher;
        uploader = builder.uploader;
        enabled = builder.enabled;
        context = builder.context;
        logCreater = new LogCreater(builder.context, builder.envTracker);
        configLoader = new LogConfigLoader(builder.context);
        callback = builder.callback;
        tag = builder.tag;

        // 定时拉取配置并上报缓存的日志，只启动一次
        if (!initialized) {
            // With an initial delay of 0, the first config fetch and cache flush run at once. The
            // period, LogConfigLoader.duration in minutes, is read only once, when the task is
            // scheduled.
            ConcurrentUtils.scheduledExecutor.scheduleAtFixedRate(new Runnable() {
                public static ChangeQuickRedirect robustRedirect;

                @Override
                public void run() {
                    if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1394)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1394);
                        return;
                    }
                    try {
                        // Without a tag, no config is fetched and the callback is never called,
                        // but cached logs are still flushed on every run.
                        if (!TextUtils.isEmpty(tag)) {
                            String config = configLoader.getConfig("/" + tag);
                            if (callback != null) {
                                // The callback receives the negation of overtimeEnabled together
                                // with the config string fetched for "/" + tag.
                                callback.onResult(!LogConfigLoader.overtimeEnabled, config);
                            }
                        }
                        reportCachedLogs();
                    } catch (Throwable e) {
                        // Catching Throwable keeps a failure inside run, and LocalCrashReporter
                        // records it.
                        LocalCrashReporter.getInstance(context).reportCrash(e);
                    }
                }
            }, 0, LogConfigLoader.duration, TimeUnit.MINUTES);
        }

        initialized = true;
    }

    /**
     * 上报单个log
     */
    public void reportWithCallback(Log log, final ReportCallback callback) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{log, callback}, this, robustRedirect, false, 1405)) {
            PatchProxy.accessDispatchVoid(new Object[]{log, callback}, this, robustRedirect, false, 1405);
            return;
        }
        // The single log is wrapped in a one-element list so it follows the same path as a list
        // report.
        List<Log> logs = new ArrayList<>();
        logs.add(log);
        reportListWithCallback(logs, callback);
    }

    public void reportListWithCallback(final List<Log> logs, final ReportCallback callback) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs, callback}, this, robustRedirect, false, 1406)) {
            PatchProxy.accessDispatchVoid(new Object[]{logs, callback}, this, robustRedirect, false, 1406);
            return;
        }
        // In realtime mode the logs go out as given, skipping the priority split and filtering,
        // and the caller's callback gets the upload result.
        if (LogConfigLoader.realtimeEnabled) {
            uploadAsync(logs, callback);
        } else {
            // prepareLogs throws IllegalStateException for a null or empty list. In non-realtime
            // mode an empty report therefore fails on the caller's thread, while realtime mode
            // passes it straight to uploadAsync.
            final List<Log> prepareLogs = prepareLogs(logs);
            sendLogs(prepareLogs, new ReportCallback() {
                public static ChangeQuickRedirect robustRedirect;

                @Override
                public void onReport(boolean success) {
                    if (robustRedirect != null && PatchProxy.isSupport(new Object[]{Boolean.valueOf(success)}, this, robustRedirect, false, 1395)) {
                        PatchProxy.accessDispatchVoid(new Object[]{Boolean.valueOf(success)}, this, robustRedirect, false, 1395);
                    } else if (callback != null) {
                        callback.onReport(success);
                    }
                }
            }, false);
        }
    }

    /**
     * 上报单个log
     */
    public void report(Log log) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{log}, this, robustRedirect, false, 1407)) {
            PatchProxy.accessDispatchVoid(new Object[]{log}, this, robustRedirect, false, 1407);
            return;
        }
        List<Log> logs = new ArrayList<>();
        logs.add(log);
        reportList(logs);
    }

    /**
     * 上报log数组
     */
    public void reportList(final List<Log> logs) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs}, this, robustRedirect, false, 1408)) {
            PatchProxy.accessDispatchVoid(new Object[]{logs}, this, robustRedirect, false, 1408);
            return;
        }
        if (LogConfigLoader.realtimeEnabled) {
            // With no callback, the caller never learns the realtime upload result. A failure is
            // only cached, and only when cacheOnFail is set.
            uploadAsync(logs, null);
        } else {
            final List<Log> prepareLogs = prepareLogs(logs);
            sendLogs(prepareLogs, new ReportCallback() {
                public static ChangeQuickRedirect robustRedirect;

                @Override
                public void onReport(boolean success) {
                    if (robustRedirect != null && PatchProxy.isSupport(new Object[]{Boolean.valueOf(success)}, this, robustRedirect, false, 1396)) {
                        PatchProxy.accessDispatchVoid(new Object[]{Boolean.valueOf(success)}, this, robustRedirect, false, 1396);
                    } else if (!success && LogConfigLoader.cacheOnFail) {
                        // A failed upload is already cached by uploadAsync.
                    }
                }
            }, false);
        }
    }

    /**
     * Synchronized on this reporter, so concurrent report calls split and filter one batch at a
     * time. The caching tasks it starts run later on the executor, outside the lock.
     */
    private synchronized List<Log> prepareLogs(List<Log> logs) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs}, this, robustRedirect, false, 1409)) {
            return (List) PatchProxy.accessDispatch(new Object[]{logs}, this, robustRedirect, false, 1409);
        }
        List<Log> sortedLogs;
        if (logs == null || logs.size() == 0) {
            throw new IllegalStateException("log must be not empty");
        }

        // Order matters here: low-priority logs are peeled off first, and only the high-priority
        // remainder is filtered by config type.
        sortedLogs = splitByPriority(logs);
        sortedLogs = filterForUpload(sortedLogs);

        return sortedLogs;
    }

    private List<Log> filterForUpload(List<Log> logs) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs}, this, robustRedirect, false, 1410)) {
            return (List) PatchProxy.accessDispatch(new Object[]{logs}, this, robustRedirect, false, 1410);
        }
        List<Log> list;
        // Under ENABLE, the batch passes only when sampleRateEnabled is set; otherwise it is
        // dropped without caching. Any other config type sends nothing and stores the whole batch
        // when cacheOnFail is set.
        if (LogConfigLoader.configType == LogConfigLoader.ConfigType.ENABLE) {
            list = LogConfigLoader.sampleRateEnabled ? logs : new ArrayList<Log>();
        } else {
            if (LogConfigLoader.cacheOnFail) {
                ConcurrentUtils.executor.execute(new Runnable() {
                    public static ChangeQuickRedirect robustRedirect;

                    @Override
                    public void run() {
                        if (robustRedirect == null || !PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1397)) {
                            uploadLogs(logs, null);
                            return;
                        }
                        PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1397);
                    }
                });
            }
            list = new ArrayList<>();
        }
        return list;
    }

    // 低于配置级别的日志不直接发送，只写入缓存
    private List<Log> splitByPriority(List<Log> logs) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs}, this, robustRedirect, false, 1411)) {
            return (List) PatchProxy.accessDispatch(new Object[]{logs}, this, robustRedirect, false, 1411);
        }
        final List<Log> highPriority = new ArrayList<>();
        final List<Log> lowPriority = new ArrayList<>();
        for (Log log : logs) {
            // A log at exactly the configured level counts as high priority. For example, with
            // logLevel 3, levels 1, 3 and 5 give high [3, 5] and low [1].
            if (log.level >= LogConfigLoader.logLevel) {
                highPriority.add(log);
            } else {
                lowPriority.add(log);
            }
        }
        // Low-priority logs are stored through uploadLogs only when cacheOnFail is set, and are
        // dropped otherwise. An empty low list is still queued, and uploadLogs returns early for
        // it.
        if (LogConfigLoader.cacheOnFail) {
            ConcurrentUtils.executor.execute(new Runnable() {
                public static ChangeQuickRedirect robustRedirect;

                @Override
                public void run() {
                    if (robustRedirect == null || !PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1398)) {
                        uploadLogs(lowPriority, null);
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1398);
                }
            });
        }
        return highPriority;
    }

    private void sendLogs(final List<Log> logs, final ReportCallback callback, boolean changeRealTime) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs, callback, Boolean.valueOf(changeRealTime)}, this, robustRedirect, false, 1412)) {
            PatchProxy.accessDispatchVoid(new Object[]{logs, callback, Boolean.valueOf(changeRealTime)}, this, robustRedirect, false, 1412);
        } else if (logs.size() != 0) {
            // When enabled or cacheEnabled is set, the batch is written to the cache and then the
            // whole cache is flushed, instead of sending the batch directly.
            if (enabled || LogConfigLoader.cacheEnabled) {
                uploadAndRefresh(logs, callback);
                return;
            }
            // netType 0 sends directly only when Wi-Fi is available and otherwise stores the batch
            // in the cache. Any other value sends without checking the network.
            switch (LogConfigLoader.netType) {
                case 0:
                    if (NetworkUtils.isWifiAvailable(this.context)) {
                        uploadAsync(logs, callback);
                        return;
                    } else {
                        ConcurrentUtils.executor.execute(new Runnable() {
                            public static ChangeQuickRedirect robustRedirect;

                            @Override
                            public void run() {
                                if (robustRedirect == null || !PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1399)) {
                                    uploadLogs(logs, callback);
                                    return;
                                }
                                PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1399);
                            }
                        });
                        return;
                    }
                default:
                    uploadAsync(logs, callback);
                    return;
            }
        }
    }

    private void uploadAsync(final List<Log> logs, final ReportCallback callback) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs, callback}, this, robustRedirect, false, 1413)) {
            PatchProxy.accessDispatchVoid(new Object[]{logs, callback}, this, robustRedirect, false, 1413);
            return;
        }

        // The JSON is built on the calling thread; only the upload itself runs on the executor.
        final String content = logCreater.buildReportJson(logs);
        ConcurrentUtils.executor.execute(new Runnable() {
            public static ChangeQuickRedirect robustRedirect;

            @Override
            public void run() {
                if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1400)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1400);
                    return;
                }
                try {
                    // isTagEnabled performs the upload and returns its success flag. A failed
                    // batch is written to the cache when cacheOnFail is set, and the callback
                    // still receives false.
                    boolean success = isTagEnabled(content);
                    if (!success && LogConfigLoader.cacheOnFail) {
                        uploadLogs(logs, null);
                    }

                    if (callback != null) {
                        callback.onReport(success);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Stores the logs as JSON in LogCacher rather than sending them. The callback receives the
     * store result, which is false if building or storing the JSON threw. A null or empty list
     * returns without calling the callback.
     */
    private void uploadLogs(List<Log> list, ReportCallback callback) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{list, callback}, this, robustRedirect, false, 1414)) {
            PatchProxy.accessDispatchVoid(new Object[]{list, callback}, this, robustRedirect, false, 1414);
            return;
        }
        try {
            if (list == null || list.size() == 0) {
                return;
            }

            boolean success = false;
            try {
                success = cacher.storeLogs(logCreater.createLogJsonList(list));
            } catch (Throwable e) {
            }

            if (callback != null) {
                callback.onReport(success);
            }
        } catch (Throwable e) {
            LocalCrashReporter.getInstance(context).reportCrash(e);
        }
    }

    private void reportCachedLogs() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1415)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1415);
            return;
        }
        try {
            // DISABLE leaves the cache untouched. ENABLE with sampling off deletes this reporter's
            // tag from the cache instead of sending it. Otherwise, each cached type whose strategy
            // is true is sent through reportTag.
            Map<String, Boolean> strategyMap = cacher.getUploadStrategies();
            if (LogConfigLoader.configType == LogConfigLoader.ConfigType.DISABLE) {
                return;
            }

            if (LogConfigLoader.configType == LogConfigLoader.ConfigType.ENABLE && !LogConfigLoader.sampleRateEnabled) {
                cacher.deleteByType(tag);
                return;
            }

            for (Map.Entry<String, Boolean> entry : strategyMap.entrySet()) {
                if (entry.getValue()) {
                    reportTag(entry.getKey());
                }
            }
        } catch (Throwable e) {
        }
    }

    private void uploadAndRefresh(final List<Log> logs, final ReportCallback callback) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{logs, callback}, this, robustRedirect, false, 1416)) {
            PatchProxy.accessDispatchVoid(new Object[]{logs, callback}, this, robustRedirect, false, 1416);
        } else {
            // Runs on the executor and stores the batch before flushing the cache, so the new logs
            // can go out in the same pass.
            ConcurrentUtils.executor.execute(new Runnable() {
                public static ChangeQuickRedirect robustRedirect;

                @Override
                public void run() {
                    if (robustRedirect == null || !PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 1401)) {
                        uploadLogs(logs, callback);
                        reportCachedLogs();
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[0], this, robustRedirect, false, 1401);
                }
            });
        }
    }

    private void reportTag(String value) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{value}, this, robustRedirect, false, 1417)) {
            PatchProxy.accessDispatchVoid(new Object[]{value}, this, robustRedirect, false, 1417);
            return;
        }
        Map<String, List<LogEntity>> logMap = cacher.getLogsByType(value);
        // Nothing is cached for this type, so no network check or upload happens.
        if (logMap.size() == 0) {
            return;
        }

        switch (LogConfigLoader.netType) {
            // Case 0 returns when Wi-Fi is unavailable. With Wi-Fi it falls through to the default
            // branch, which sends without any network check.
            case 0:
                if (!NetworkUtils.isWifiAvailable(this.context)) {
                    return;
                }
            default:
                // The logs of this type are grouped by LogCreater, and each group key is the
                // content handed to the uploader.
                Map<String, List<LogEntity>> reportGroups = logCreater.buildReportGroups(logMap);
                for (Map.Entry<String, List<LogEntity>> entryGroup : reportGroups.entrySet()) {
                    boolean isUploadSuccess = isTagEnabled(entryGroup.getKey());
                    // Only entries of a group that uploaded successfully are marked, so a failed
                    // group stays cached and is retried on the next flush.
                    if (isUploadSuccess) {
                        for (LogEntity logEntity : entryGroup.getValue()) {
                            cacher.markUploaded(String.valueOf(logEntity.id), isUploadSuccess);
                        }
                    }
                }
                break;
        }
    }

    private boolean isTagEnabled(String content) {
        // Sends the content through uploader.uploadLog and returns its success flag, unless
        // PatchProxy dispatches the call.
        return (robustRedirect == null || !PatchProxy.isSupport(new Object[]{content}, this, robustRedirect, false, 1418)) ? this.uploader.uploadLog(content) : ((Boolean) PatchProxy.accessDispatch(new Object[]{content}, this, robustRedirect, false, 1418)).booleanValue();
    }

    /**
     * Every call to onReport in this class happens inside an executor task, never on the thread
     * that made the report.
     */
    public interface ReportCallback {
        void onReport(boolean success);
    }
}
