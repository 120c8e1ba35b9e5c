/*
 * Decides, for the current device's union id, whether to clear the local report cache or flag the
 * device as listed, using remote DD resources fetched at most once per process. handleOnlineError
 * builds two keys from the channel's "appnm" value and asks normalLoader and immediateLoader for
 * them over the network; each successful, non-null result is handed to processResource.
 * processResource reads the downloaded file on the single-thread executor and looks for the union
 * id in its JSON array. Three static volatile flags are shared between caller threads and loader
 * callbacks, and nothing in this class resets them once changed.
 */
package com.meituan.android.common.statistics.deviceload;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.cache.DBCacheHandler;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.PreferenceHelper;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

/**
 * 设备DD管理器
 */
public final class DDManager {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared once the "noreport" resource has been answered (success with a resource, or
     * failure), so later calls skip that request.
     */
    private static volatile boolean canRequestNormal = true;
    /**
     * Same one-shot guard as canRequestNormal, for the "report immediate" resource.
     */
    private static volatile boolean canRequestImmediate = true;
    /**
     * Set to true only when the union id appears in a resource whose key lacks the "noreport"
     * prefix; read through isDeviceListed.
     */
    private static volatile boolean deviceListed = false;

    private DDManager() {
        // When PatchProxy reports a redirect for this method, the call goes there and the normal
        // setup below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14446885)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14446885);
            return;
        }
        // Both loaders are configured with the DD environment from the statistics context; a null
        // loader makes the matching request in handleOnlineError a no-op.
        normalLoader = DDLoaderManager.a("lxdd");
        if (normalLoader != null) {
            normalLoader.a(AppUtil.getDDEnvironment(Statistics.getContext()));
        }
        immediateLoader = DDLoaderManager.a("lxdd");
        if (immediateLoader != null) {
            immediateLoader.a(AppUtil.getDDEnvironment(Statistics.getContext()));
        }
        // A single thread means resource files are read and matched one at a time, in submission
        // order.
        executor = Jarvis.newSingleThreadExecutor("lx_dd");
    }

    /**
     * Ignores its argument: it always clears the flag and returns false.
     */
    public static boolean markNormalRequested(boolean requested) {
        canRequestNormal = false;
        return false;
    }

    /**
     * Ignores its argument: it always clears the flag and returns false.
     */
    public static boolean markImmediateRequested(boolean requested) {
        canRequestImmediate = false;
        return false;
    }

    /**
     * Ignores its argument: it always sets the flag and returns true.
     */
    public static boolean markDeviceListed(boolean listed) {
        deviceListed = true;
        return true;
    }
    
    public DDLoader normalLoader;
    public DDLoader immediateLoader;
    public ExecutorService executor;

    /**
     * The holder class builds the instance on first access, so the loaders and executor exist only
     * after this is first called.
     */
    public static DDManager getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isDeviceListed() {
        return deviceListed;
    }

    /**
     * 处理用户线上出现的异常
     */
    public void handleOnlineError(final Context context, final String unionId) {
        // Same PatchProxy redirect check as the constructor.
        if (PatchProxy.isSupport(new Object[]{context, unionId}, this, changeQuickRedirect, 16407135)) {
            PatchProxy.accessDispatch(new Object[]{context, unionId}, this, changeQuickRedirect, 16407135);
            return;
        }
        // Without a union id there is nothing to match, so neither request is made.
        if (TextUtils.isEmpty(unionId)) {
            LogUtil.log("DDManager handleOnlineError() unionId is empty");
            return;
        }
        ConfigManager configManager = ConfigManager.getInstance(context);
        // The first request only runs when the config enables the no-report check; otherwise
        // control falls straight to the second request.
        if (configManager.isNoReportCheckEnabled()) {
            if (!canRequestNormal) {
                LogUtil.log("DDManager handleOnlineError() don't request DD, has already requested");
            } else {
                long lastReportTime = PreferenceHelper.getInstance(context).getLastDDClearTime();
                // Rerequests only if no clear was ever recorded (0) or the last one is more than
                // 259,200,000 ms (72 hours) away in either direction; e.g. a clear 80 hours ago
                // passes, one 10 hours ago does not.
                if (lastReportTime == 0 || Math.abs(System.currentTimeMillis() - lastReportTime) > 72 * 60 * 60 * 1000L) {
                    com.meituan.android.common.statistics.channel.Channel channelInfo = StatisticsDelegate.getInstance().getChannel();
                    if (channelInfo == null) {
                        LogUtil.log("DDManager handleOnlineError(), channel==null");
                        // don't return, continue to path2
                    } else {
                        Map<String, Object> channelMap = channelInfo.getEnvironment();
                        // A missing channel, environment or "appnm" skips this request but still
                        // lets the second request below run.
                        if (channelMap == null || TextUtils.isEmpty((CharSequence) channelMap.get("appnm"))) {
                            // don't return, continue to path2
                        } else {
                            final String key = "lxdd_noreport_devices_android_" + (String) channelMap.get("appnm");
                            if (normalLoader != null) {
                                // NET_ONLY asks the loader for a network fetch; the result arrives
                                // asynchronously in this callback.
                                normalLoader.a(key, DDLoadStrategy.NET_ONLY, new LoadCallback() {
                                    @Override
                                    public void onSuccess(@Nullable DDResource resource) {
                                        // A null resource leaves canRequestNormal set, so a later
                                        // call may request again.
                                        if (resource != null) {
                                            canRequestNormal = false;
                                            try {
                                                processResource(DDManager.this, context, resource, unionId, key);
                                            } catch (Exception e) {
                                                LogUtil.log("DDManager handleOnlineError() loadResource crash:" + e.toString());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        // Any failure also blocks further requests for this key
                                        // for the rest of the process.
                                        canRequestNormal = false;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        
        // path2
        if (!canRequestImmediate) {
            // Reached once the immediate resource has been answered, whatever happened on the
            // first path.
            LogUtil.log("handleImmediate() DDManager handleOnlineError() don't request DD, has already requested");
            return;
        }
        // The channel is read again here because the first path may have been skipped entirely.
        com.meituan.android.common.statistics.channel.Channel channelInfo = StatisticsDelegate.getInstance().getChannel();
        if (channelInfo == null) {
            // continue
        } else {
            Map<String, Object> channelMap = channelInfo.getEnvironment();
            if (channelMap == null || TextUtils.isEmpty((CharSequence) channelMap.get("appnm"))) {
                // continue
            } else {
                final String key = "lxdd_report_immediate_devices_android_" + (String) channelMap.get("appnm");
                if (immediateLoader != null) {
                    immediateLoader.a(key, DDLoadStrategy.NET_ONLY, new LoadCallback() {
                        @Override
                        public void onSuccess(@Nullable DDResource resource) {
                            if (resource != null) {
                                // Cleared before processing, so a later exception inside
                                // processResource still stops repeat requests.
                                canRequestImmediate = false;
                                try {
                                    processResource(DDManager.this, context, resource, unionId, key);
                                } catch (Exception e) {
                                    LogUtil.log("DDManager handleOnlineError() loadResource crash:" + e.toString());
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // As on the first path, a failure is treated as answered.
                            canRequestImmediate = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Static and handed the manager explicitly so it can run from the anonymous callbacks; it
     * returns at once and does its work on the executor.
     */
    private static void processResource(final DDManager ddManager, final Context context, final DDResource resource, final String unionId, final String key) {
        // With no executor the resource is silently ignored.
        if (ddManager.executor != null) {
            ddManager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty path or empty file ends the task with no flag or cache change.
                        String path = resource.getLocalPath();
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        File file = new File(path);
                        String content = AppUtil.readFile(file);
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(unionId)) {
                            // The content must be a JSON array; a parse error is caught below and
                            // discarded.
                            JSONArray jsonArray = new JSONArray(content);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Compares with equals on each element, so only string entries
                                // identical to the union id match; the loop stops at the first
                                // match.
                                if (unionId.equals(jsonArray.get(i))) {
                                    // The key decides the action: the "noreport" resource clears
                                    // the cache, any other key marks the device listed.
                                    if (!TextUtils.isEmpty(key) && key.contains("lxdd_noreport_devices_android_")) {
                                        markReported(ddManager, context);
                                    } else {
                                        markDeviceListed(true);
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Clears the database cache, then stores the current time, which handleOnlineError uses for
     * its 72-hour window.
     */
    private static void markReported(DDManager ddManager, Context context) {
        DBCacheHandler.getInstance(context).clearCache();
        PreferenceHelper.getInstance(context).setLastDDClearTime(System.currentTimeMillis());
    }

    /**
     * Holder idiom: the JVM initializes this class lazily and only once, giving a thread-safe
     * singleton without locking.
     */
    private static final class InstanceHolder {
        private static DDManager instance = new DDManager();
    }
}
