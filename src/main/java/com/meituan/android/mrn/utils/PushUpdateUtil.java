/*
 * Listens for a remote push-update switch and starts a bundle update check each time it arrives.
 * initHornConfig sets up Horn and registers a callback for the mrn_push_update_android key. When
 * the config exists, the callback reads an optional startTime from its JSON and reports how many
 * seconds have passed since then to the dashboard and to metrics. It then asks MRNBundleManager to
 * run MRNUpdater's update check once business setup has finished. Timestamps are parsed by
 * parseLongOrDefault, which falls back to a default value instead of throwing.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.monitor.MetricsUtil;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushUpdateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Gson instance is shared by every callback, so a new one is not built for each config
     * change.
     */
    private static Gson gson = new Gson();

    /**
     * Returns defValue for input that is empty, blank, not a number, or outside the range of long.
     */
    public static long parseTimestamp(String input, long defValue) {
        return parseLongOrDefault(input, defValue);
    }

    public static Gson getGson() {
        return gson;
    }

    public static void initHornConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "24dbfc18d1203cdc5ff3f87ceb8a516e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "24dbfc18d1203cdc5ff3f87ceb8a516e");
            return;
        }
        Horn.init(context);
        Horn.register("mrn_push_update_android", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * horn回调
             *
             * @param isExist 配置是否存在
             * @param result 配置的内容
             */
            @Override
            public void onChanged(boolean isExist, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "e2672825e2e48e37f3dbc4af1e9a1e14", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isExist ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "e2672825e2e48e37f3dbc4af1e9a1e14");
                    return;
                }
                // A missing config does nothing. Neither a report nor an update check happens.
                if (!isExist) {
                    return;
                }
                //大盘上报
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Config config = PushUpdateUtil.getGson().fromJson(result, Config.class);
                        // A config without a startTime skips only the duration report. The update
                        // check below still runs.
                        if (config != null && !TextUtils.isEmpty(config.getStartTime())) {
                            String startTime = config.getStartTime();
                            long startTimeInt = PushUpdateUtil.parseTimestamp(startTime, 0L);
                            // A zero, negative or unparsable startTime skips the report, so no
                            // duration is measured against a time of 0.
                            if (startTimeInt > 0) {
                                //这里只做大盘时间上报
                                long endTime = SntpClock.currentTimeMillis();
                                // SntpClock supplies the current time, and the difference is
                                // divided by 1000 with truncation. For example, 65,500 ms after
                                // startTime is reported as 65.
                                long duration = (endTime - startTimeInt) / 1000L;
                                //大盘上报时间间隔
                                MRNDashboard.getInstance().reportPushUpdateDuration(duration);
                                MetricsUtil.reportDuration(duration);
                            }
                        }
                    } catch (Throwable ignore) {

                    }
                }

                //业务初始化完成后触发更新
                MRNBundleManager.sharedInstance().executeWhenBusinessInitialized(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ec3910b3f6b1b663ada26c412849178", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ec3910b3f6b1b663ada26c412849178");
                            return;
                        }
                        // This is queued until business setup completes, so a push that arrives
                        // early still triggers an update check later.
                        MRNUpdater.getInstance().checkUpdate(5000L);
                    }
                });
            }
        });
    }

    private static long parseLongOrDefault(String input, long defValue) {
        if (PatchProxy.isSupport(new Object[]{input, new Long(defValue)}, null, changeQuickRedirect, true, "d3d382de36b3ca6faa47ab10416a2722", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{input, new Long(defValue)}, null, changeQuickRedirect, true, "d3d382de36b3ca6faa47ab10416a2722");
        }
        long result = defValue;
        if (!TextUtils.isEmpty(input)) {
            // Surrounding whitespace is removed, so " 42 " parses as 42, and a string of spaces
            // keeps the default.
            String trimmedStartTime = input.trim();
            try {
                if (!TextUtils.isEmpty(trimmedStartTime)) {
                    result = Long.parseLong(trimmedStartTime);
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    @Keep
    private static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson reads this as a string, so a numeric startTime in the JSON is converted to text and
         * then parsed back into a long.
         */
        private String startTime;

        public Config() {
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
