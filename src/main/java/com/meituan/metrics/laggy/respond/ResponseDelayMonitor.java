/*
 * Measures how long native and JS responses take on the current page and reports each one as a
 * duration metric. A page is first resolved and checked against remote config. While the page is
 * enabled, each response start is stored in pendingEvents under an id built from its start time
 * and arms a delayed message on a worker-looper handler. The matching end cancels that message and
 * reports the elapsed uptime; a message that fires first reports the configured timeout instead.
 * Reports are built and sent on the same handler, so they run off the caller's thread.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.laggy.respond.model.ResponseEvent;
import com.meituan.metrics.laggy.respond.model.SingleRespondLaggyModel;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.metrics.view.event.TouchRecord;
import com.meituan.metrics.view.event.TouchRecordManager;
import com.meituan.metrics.view.event.ViewMotionEventModel;
import com.meituan.metrics.window.callback.ActivityWindowTouchCallbackInterface;
import com.meituan.metrics.window.callback.MetricsActivityWindowCallbackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ResponseDelayMonitor extends BaseResponseListener {

    public static String logTag = "Response";

    /**
     * Global switch set by configure. It gates page entry and JS page registration, while
     * pageEnabled gates the two start handlers.
     */
    public static boolean enabled;

    /**
     * Delay before an unfinished response is reported. It is also the duration reported for a
     * timed-out event, read when the message fires rather than when it was scheduled.
     */
    public static int timeoutMillis = 3_000;

    public static final ResponseDelayMonitor instance = new ResponseDelayMonitor();

    /**
     * Stays false until a page name is known and remote config enables it; only the two start
     * handlers check it.
     */
    public boolean pageEnabled;

    public String pageName = "";

    /**
     * Responses awaiting an end or a timeout, keyed by computeEventId. It is a concurrent map
     * because timeout removals run on the worker looper while end calls run on the caller's
     * thread.
     */
    public Map<Integer, ResponseEvent> pendingEvents;

    /**
     * MRN page info from onJsPageEnter, keyed by page address and used to tag JS responses.
     */
    public Map<Integer, SingleRespondLaggyModel> jsPageModels;

    public Map<Integer, SingleRespondLaggyModel> laggyModels;

    /**
     * Bound to the worker looper; it carries both the timeout messages (what = event id) and the
     * report runnables.
     */
    public Handler timeoutHandler;

    /**
     * Held weakly so the monitor does not keep a finished Activity alive; readers pass null when
     * it is unset or cleared.
     */
    public WeakReference<Activity> activityRef;

    public CatchException exceptionLogger;


    public ResponseDelayMonitor() {
        pendingEvents = new ConcurrentHashMap<>();
        jsPageModels = new ConcurrentHashMap<>();
        laggyModels = new ConcurrentHashMap<>();
        timeoutHandler = new ResponseTimeoutHandler(ThreadManager.getInstance().getWorkerLooper());
        exceptionLogger = new CatchException("ResponseDelayMonitor", 1, 60 * 1000L);
    }

    public static ResponseDelayMonitor getInstance() {
        return instance;
    }

    public static void configure(boolean enabled, int timeoutMillis) {
        ResponseDelayMonitor.enabled = enabled;
        ResponseDelayMonitor.timeoutMillis = timeoutMillis;
    }

    /**
     * Resolves pageName and pageEnabled for a new page. If no cached name exists, pageEnabled
     * stays false and a touch callback resolves the name on the first touch, so responses before
     * that touch are not tracked.
     */
    public void enterPage(Activity activity) {
        pageName = AppUtils.getCachedPageName(activity, activity.getClass().getName());

        if (TextUtils.isEmpty(pageName)) {
            pageEnabled = false;
            MetricsActivityWindowCallbackManager.getInstance().registerTouchCallback(activity, new ActivityWindowTouchCallbackInterface() {
                @Override
                public void dispatchTouchEvent(@Nullable Activity activity, MotionEvent event) {
                    // Only a touch arriving while the name is still empty does the lookup; once
                    // pageName is set, later touches do nothing here.
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = AppUtils.getPageName(activity, activity.getClass().getName());
                        pageEnabled = MetricsRemoteConfigManager.getInstance().isResponsePageEnabled(pageName);
                        Logger.getMetricsLogger().log(logTag, "dispatchTouchEvent", pageName, pageEnabled);
                    }
                }
            });
        } else {
            pageEnabled = MetricsRemoteConfigManager.getInstance().isResponsePageEnabled(pageName);
            Logger.getMetricsLogger().log(logTag, "enterPage", pageName, pageEnabled);
        }

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onPageStart(Activity activity, int pageAddr) {
        if (!enabled) {
            return;
        }

        enterPage(activity);
    }

    @Override
    public void onNativeResponseStart(int nativeAddr, long responseStartTime) {
        Logger.getMetricsLogger().log(logTag, "onNativeResponseStart", pageName, responseStartTime, pageEnabled);

        if (!pageEnabled) {
            return;
        }

        // Offset 6 adds 65536. For start time 5000 the id is 70536, distinct from the JS id 13192
        // for the same time.
        int eventId = computeEventId(responseStartTime, 6);
        ResponseEvent ev = new ResponseEvent(responseStartTime, pageName, "native", activityRef != null ? activityRef.get() : null, "response", "native");
        ev.tags = AppUtils.getCustomTags(activityRef != null ? activityRef.get() : null, "response");
        pendingEvents.put(eventId, ev);
        scheduleTimeout(eventId);
    }

    @Override
    public void onNativeResponseEnd(int nativeAddr, long responseStartTime) {
        Logger.getMetricsLogger().log(logTag, "onNativeResponseEnd", pageName, responseStartTime);

        // Rebuilds the id from the start time, so the caller must pass the exact value given to
        // onNativeResponseStart. There is no pageEnabled check here, so a response begun while
        // enabled still completes after the flag changes.
        int eventId = computeEventId(responseStartTime, 6);
        cancelTimeout(eventId);
        // The remove is atomic: whichever of this call and finishTimedOut gets the entry reports
        // it, and the other sees null and returns.
        ResponseEvent ev = pendingEvents.remove(eventId);
        if (ev == null) {
            return;
        }

        // The duration treats the start time as a SystemClock.uptimeMillis value.
        ev.duration = SystemClock.uptimeMillis() - ev.startTime;
        reportResponse(ev);
    }

    @Override
    public void onJsPageEnter(int pageAddr, SingleRespondLaggyModel model) {
        Logger.getMetricsLogger().log(logTag, "onEnterJsPage", enabled, pageEnabled, model.getName());

        if (!enabled) {
            return;
        }

        jsPageModels.put(pageAddr, model);
    }

    @Override
    public void onJsResponseStart(int pageAddr, long responseStartTime) {
        Logger.getMetricsLogger().log(logTag, "onJsResponseStart", pageName, responseStartTime, pageEnabled);

        if (!pageEnabled) {
            return;
        }

        // Offset 3 adds 8192, which keeps JS ids apart from native ids for the same start time.
        int eventId = computeEventId(responseStartTime, 3);
        ResponseEvent ev = new ResponseEvent(responseStartTime, pageName, "mrn", activityRef != null ? activityRef.get() : null, "response", "js");
        final SingleRespondLaggyModel model = jsPageModels.get(pageAddr);
        ev.tags = AppUtils.getCustomTags(activityRef != null ? activityRef.get() : null, "response");

        //给js事件增加mrn相关信息
        if (model != null) {
            // getCustomTags may return null, so a map is created before the MRN fields are added.
            if (ev.tags == null) {
                ev.tags = new HashMap<>();
            }
            ev.tags.put("mrn_name", model.getName());
            ev.tags.put("mrn_biz", model.getBiz());
            ev.tags.put("mrn_component", model.getComponent());
            ev.tags.put("mrn_bundle_version", model.getBundleVersion());
        }

        pendingEvents.put(eventId, ev);
        scheduleTimeout(eventId);
    }

    @Override
    public void onJsResponseEnd(int pageAddr, long responseStartTime) {
        Logger.getMetricsLogger().log(logTag, "onJsResponseEnd", pageName, responseStartTime);

        // Uses the same id rule as onJsResponseStart; pageAddr plays no part in matching.
        int eventId = computeEventId(responseStartTime, 3);
        cancelTimeout(eventId);
        ResponseEvent ev = pendingEvents.remove(eventId);
        if (ev == null) {
            return;
        }

        ev.duration = SystemClock.uptimeMillis() - ev.startTime;
        reportResponse(ev);
    }

    private void finishTimedOut(int eventId) {
        ResponseEvent ev = pendingEvents.remove(eventId);
        if (ev == null) {
            return;
        }

        // A timed-out event reports the current timeoutMillis as its duration, not a measured
        // time.
        ev.duration = timeoutMillis;
        reportResponse(ev);
    }

    private void reportResponse(final ResponseEvent event) {
        // Events without a response time are dropped before any work is queued.
        if (event == null || !event.hasResponseTime()) {
            return;
        }

        Logger.getMetricsLogger().log(logTag, "reportResponseAsync", event);
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                // The event dispatcher receives the event first, on the worker thread.
                Metrics.getInstance().getEventDispatcher().onNewEvent(event);

                Map<String, Object> customInfo = null;
                // Tags are copied so the keys added below leave event.tags unchanged. If copying
                // throws, the failure is reported and an empty map is used.
                try {
                    if (event.tags == null) {
                        customInfo = new HashMap<>();
                    } else {
                        customInfo = new HashMap<>(event.tags);
                    }
                } catch (Throwable t) {
                    reportException(t, event);
                }

                if (customInfo == null) {
                    customInfo = new HashMap<>();
                }
                customInfo.put("techStack", event.techStack);
                customInfo.put("pageName", event.pageName);
                customInfo.put("gatherSource", event.gatherSource);
                customInfo.put("pageBundle", event.pageBundle);
                customInfo.put("pageNickname", event.pageNickname);
                // Touch fields and the $sr value are added only when touch info is enabled in
                // remote config. touchType is move if the last touch record moved, otherwise
                // click.
                if (MetricsRemoteConfigManager.getInstance().isTouchInfoEnabled()) {
                    JSONObject jsonObject = ViewMotionEventModel.getInstance().getTouchViewJson();
                    if (jsonObject != null && jsonObject.length() > 0) {
                        customInfo.put("touchInfo", jsonObject);
                        TouchRecord touchRecord = TouchRecordManager.getInstance().getLastTouchRecord();
                        if (touchRecord != null) {
                            customInfo.put("touchType", touchRecord.moved ? "move" : "click");
                        }
                        Logger.getMetricsLogger().log(logTag, "responseViewJson", jsonObject);
                    }

                    MetricsRemoteConfigV2 metricsRemoteConfigV2 = MetricsRemoteConfigManager.getInstance().getConfigV2();
                    if (metricsRemoteConfigV2 != null && metricsRemoteConfigV2.responseConfig != null) {
                        customInfo.put("$sr", metricsRemoteConfigV2.getResponsePageSR(event.pageName));
                    }
                }

                // The Babel log carries the duration as its value and the custom info as optional
                // fields.
                Log.Builder logBuilder = new Log.Builder("").value(event.duration).tag("metricx.response.duration").reportChannel("m0").lv4LocalStatus(true);
                logBuilder.optional(customInfo);

                Babel.report(logBuilder.build());
            }
        });
    }

    /**
     * Exception tags are all strings, so the duration is converted with String.valueOf.
     */
    public void reportException(Throwable throwable, ResponseEvent event) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", event.pageName);
        tags.put("techStack", event.techStack);
        tags.put("responseTime", String.valueOf(event.duration));
        tags.put("gatherSource", event.gatherSource);
        tags.put("pageBundle", event.pageBundle);
        tags.put("pageNickname", event.pageNickname);
        exceptionLogger.reportException(throwable, tags);
    }

    static class ResponseTimeoutHandler extends Handler {

        private ResponseTimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Logger.getMetricsLogger().log(logTag, "ResponseTimeoutHandler", msg.what);
            // Routes by message code to the shared singleton, whichever instance created the
            // handler.
            getInstance().finishTimedOut(msg.what);
        }
    }

    /**
     * Queued timeout messages are not removed. When they fire, finishTimedOut finds no entry and
     * reports nothing.
     */
    public void clear() {
        pendingEvents.clear();
        jsPageModels.clear();
        laggyModels.clear();
    }

    private void scheduleTimeout(int eventId) {
        Message msg = Message.obtain(timeoutHandler);
        msg.what = eventId;
        // The delay is timeoutMillis as it stands at scheduling time.
        timeoutHandler.sendMessageDelayed(msg, timeoutMillis);
    }

    private void cancelTimeout(int eventId) {
        // Ids are at least 8192, so removing by id cannot drop the report runnables, which are
        // posted with what 0.
        timeoutHandler.removeMessages(eventId);
    }

    // Message id: low 30 bits of the start time plus a per-stack offset.
    private int computeEventId(long responseId, int offset) {
        // Masking keeps the value below 2^30, so adding at most 65536 cannot overflow an int. The
        // two stacks differ only by the added offset.
        return (int) (responseId & 0x3FFFFFFFL) + (1024 << offset);
    }
}
