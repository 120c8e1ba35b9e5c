/*
 * Detects ANRs and reports them. initialize registers this object as listener of an AnrWatchDog
 * and builds an AnrFileObserver from that watchdog and a traces path picked by Android version;
 * start then runs both. Each AnrEvent arriving in onAnr is checked against the configured Strategy
 * and, when allowed, reportAnr sends it as a Babel log on the fe_perf_report channel with the
 * event fields in an optional map. initialize must first succeed with a non-null Context, because
 * start does nothing and returns false until enabled is set. Every method runs its body only when
 * PatchProxy.isSupport returns false.
 */
package com.meituan.metrics.anr;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.Environment;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionHandler;
import com.meituan.snare.ReportData;
import com.meituan.snare.Reporter;
import com.meituan.snare.Strategy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

public class AnrStatistics implements AnrWatchDog.ANRListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by initialize with a non-null Context; start refuses to run while this is false.
     */
    private boolean enabled;
    /**
     * Built in initialize and passed to Strategy.needReport in onAnr. Its Reporter is empty, so
     * here it serves only as an argument to that check.
     */
    private ExceptionHandler exceptionHandler;
    private AnrFileObserver fileObserver;
    /**
     * Either the single traces file or the whole /data/anr/ directory, chosen by resolveTracesPath
     * before the file observer is built.
     */
    private String tracesPath;
    private AnrWatchDog watchDog;

    public AnrStatistics() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e54386596254d7bf37ad5686a173a1c", 4611686018427387904L)) {
            this.enabled = false;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e54386596254d7bf37ad5686a173a1c");
        }
    }

    public void initialize(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "86c874ebe861e537ec12c69189412717", 4611686018427387904L)) {
            if (context != null) {
                ExceptionHandler.Builder builder = new ExceptionHandler.Builder(context, new Reporter() {
                    @Override
                    public void report(ReportData reportData) {
                    }
                });
                builder.setName("metrics");
                // onAnr reads the strategy from config again on every event rather than reusing
                // the copy given to this handler.
                builder.setStrategy(Metrics.getInstance().getConfig().getStrategy());
                this.exceptionHandler = builder.build();
                this.enabled = true;
                // The null checks keep the first watchdog and observer across repeated initialize
                // calls, while the handler is rebuilt and enabled is set again on each call.
                if (this.watchDog == null) {
                    this.watchDog = new AnrWatchDog(5000, context);
                    this.watchDog.setAnrListener(this);
                    this.watchDog.setDebug(Metrics.debug);
                }
                if (this.fileObserver == null) {
                    // Order matters: the watchdog must exist and the path must be resolved before
                    // the observer is built from both.
                    resolveTracesPath();
                    this.fileObserver = new AnrFileObserver(this.watchDog, this.tracesPath, 8);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "86c874ebe861e537ec12c69189412717");
    }

    private void resolveTracesPath() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09f09378c5cccbf1fc097a2815bb8ec4", 4611686018427387904L)) {
            // From API 23 on, only the single traces file is used.
            if (Build.VERSION.SDK_INT >= 23) {
                this.tracesPath = "/data/anr/traces.txt";
            } else if (Build.VERSION.SDK_INT >= 21) {
                // Devices with mtk_ entries under /proc get the whole directory watched
                File[] listFiles = new File("/proc/").listFiles(new FilenameFilter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean accept(File file, String name) {
                        if (!PatchProxy.isSupport(new Object[]{file, name}, this, changeQuickRedirect, false, "2b4e125bf9244b0763f3c342c6afac7d", 4611686018427387904L)) {
                            return name.toLowerCase().startsWith("mtk_");
                        }
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{file, name}, this, changeQuickRedirect, false, "2b4e125bf9244b0763f3c342c6afac7d")).booleanValue();
                    }
                });
                // listFiles returns null when /proc cannot be listed; that case is treated like
                // finding no mtk_ entries, so the single file is used.
                if (listFiles == null || listFiles.length <= 0) {
                    this.tracesPath = "/data/anr/traces.txt";
                } else {
                    this.tracesPath = "/data/anr/";
                }
            } else {
                // Below API 21 the whole directory is always used.
                this.tracesPath = "/data/anr/";
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09f09378c5cccbf1fc097a2815bb8ec4");
        }
    }

    public boolean start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b6561885a0a1a32f131c137d4435506", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b6561885a0a1a32f131c137d4435506")).booleanValue();
        } else if (!this.enabled) {
            return false;
        } else {
            if (this.watchDog != null) {
                this.watchDog.start();
            }
            if (this.fileObserver != null) {
                this.fileObserver.startWatching();
            }
            return true;
        }
    }

    @Override
    public void onAnr(AnrEvent anrEvent) {
        if (!PatchProxy.isSupport(new Object[]{anrEvent}, this, changeQuickRedirect, false, "09352d63b6c39769820e36e938e247fa", 4611686018427387904L)) {
            // Null events are ignored.
            if (anrEvent != null) {
                Strategy strategy = Metrics.getInstance().getConfig().getStrategy();
                Thread thread = Looper.getMainLooper().getThread();
                // The main-thread stack text becomes the message of a new Throwable so that it can
                // go to the strategy along with the main Looper's thread; the Throwable is never
                // thrown.
                Throwable throwable = new Throwable(anrEvent.getMainThreadStack());
                // With no strategy configured, every event is reported; otherwise needReport,
                // called with the fixed first argument 3, decides.
                if (strategy == null || strategy.needReport(3, thread, throwable, this.exceptionHandler)) {
                    LogUtil.logWithTag("AnrWatchDog", "reportAnr");
                    reportAnr(anrEvent);
                    return;
                }
                LogUtil.logWithTag("AnrWatchDog", "strategy not needReport");
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{anrEvent}, this, changeQuickRedirect, false, "09352d63b6c39769820e36e938e247fa");
    }

    private void reportAnr(AnrEvent anrEvent) {
        if (!PatchProxy.isSupport(new Object[]{anrEvent}, this, changeQuickRedirect, false, "815f95e510ceaee41f5e25dffa51d091", 4611686018427387904L)) {
            Environment environment = Metrics.getEnvironment();
            // Without an Environment there is no token, so the event is dropped without any log.
            if (environment != null) {
                String token = environment.getToken();
                // The message body is the activity, a newline, then the main-thread stack.
                Log.Builder msg = new Log.Builder(anrEvent.getActivity() + "\n" + anrEvent.getMainThreadStack());
                msg.tag("anr");
                msg.reportChannel("fe_perf_report");
                msg.ts(anrEvent.getTimestamp());
                // The remaining event fields go out as optional key/value pairs. The city id
                // passes through String.valueOf, so an id of 10 is sent as "10".
                Map hashMap = new HashMap();
                hashMap.put("otherThread", anrEvent.getOtherThread());
                hashMap.put("tracesInfo", anrEvent.getTracesInfo());
                hashMap.put("guid", anrEvent.getGuid());
                hashMap.put("activity", anrEvent.getActivity());
                hashMap.put("c_activity_name", anrEvent.getActivityName());
                hashMap.put("anrVersion", anrEvent.getAnrVersion());
                hashMap.put("errorInfo", anrEvent.getErrorInfo());
                hashMap.put("desc", anrEvent.getDesc());
                hashMap.put("ch", anrEvent.getChannel());
                hashMap.put("cityid", String.valueOf(anrEvent.getCityId()));
                hashMap.put("net", anrEvent.getNet());
                hashMap.put("apkHash", anrEvent.getApkHash());
                // extra comes from the global Metrics config, not from the event.
                hashMap.put("extra", Metrics.getInstance().getConfig().getExtra());
                msg.optional(hashMap);
                msg.token(token);
                Babel.log(msg.build());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{anrEvent}, this, changeQuickRedirect, false, "815f95e510ceaee41f5e25dffa51d091");
    }
}
