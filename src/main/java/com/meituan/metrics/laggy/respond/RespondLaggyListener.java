/*
 * Tracks per-page response lag and reports it. Each page, keyed by an int id, gets a
 * PageRespondLaggyModel in the shared pageModels map when it starts or when a JS page enters.
 * Start callbacks arm a delayed timeout message on a handler bound to the ThreadManager looper.
 * End callbacks cancel that message and record any lag the config returns. If the timeout fires
 * first, the handler removes the model and reports it as a timeout; otherwise the model is removed
 * and reported when the next page starts or finishPendingModel is called.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.metrics.laggy.respond.config.RespondLaggyConfigManager;
import com.meituan.metrics.laggy.respond.config.RespondLaggyRemoteConfig;
import com.meituan.metrics.laggy.respond.model.PageRespondLaggyModel;
import com.meituan.metrics.laggy.respond.model.SingleRespondLaggyModel;
import com.meituan.metrics.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class RespondLaggyListener extends BaseResponseListener {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public static volatile RespondLaggyListener instance = null;
    /**
     * A concurrent map because entries are also removed on the handler thread when a timeout
     * fires.
     */
    public ConcurrentHashMap<Integer, PageRespondLaggyModel> pageModels;

    public RespondLaggyHandler handler;
    public RespondLaggyRemoteConfig config;
    public boolean enabled;

    /**
     * Id of the page whose model finishPendingModel reports next; -1 means none.
     */
    public int pendingPageId;

    public RespondLaggyListener() {
        pageModels = new ConcurrentHashMap<>();
        pendingPageId = -1;
        handler = new RespondLaggyHandler(ThreadManager.getInstance().getLooper(), this);
        config = RespondLaggyConfigManager.getInstance().getConfig();
        // Captured once; every callback checks this copy, not the config.
        enabled = config.isEnable();
    }

    public static RespondLaggyListener getInstance() {
        if (instance == null) {
            synchronized (RespondLaggyListener.class) {
                if (instance == null) {
                    instance = new RespondLaggyListener();
                }
            }
        }
        return instance;
    }

    @NonNull
    public PageRespondLaggyModel getOrCreateModel(int pageId, String pageName) {
        PageRespondLaggyModel model = pageModels.get(pageId);
        if (model == null) {
            model = new PageRespondLaggyModel(pageName);
            pageModels.put(pageId, model);
        }
        return model;
    }

    @Override
    public void onPageStart(Activity activity, int pageId) {
        String pageName = activity.getClass().getName();
        // The previous page is handed off for reporting even when this page is whitelisted or the
        // listener is disabled.
        finishPendingModel();
        if (enabled && !config.inWhiteList(pageName)) {
            pendingPageId = pageId;
            getOrCreateModel(pageId, pageName);
        }
    }

    @Override
    public void onNativeResponseStart(int pageId, long startTime) {
        if (!enabled) return;
        // Pages without a model (whitelisted, never started, or already timed out) get no timer.
        PageRespondLaggyModel model = getInstance().pageModels.get(pageId);
        if (model == null) {
            return;
        }
        model.startNativeResponse();
        // 开始定时器，用来做超时上报
        Message message = Message.obtain();
        message.what = RespondLaggyHandler.RESPOND_TIMEOUT_CHECK;
        message.arg1 = pageId;
        // The message carries only the page id; if it fires before onNativeResponseEnd cancels it,
        // the handler reports the page as timed out.
        getInstance().handler.sendMessageDelayed(message, config.getTimeout());
    }

    @Override
    public void onNativeResponseEnd(int pageId, long endTime) {
        if (!enabled) return;

        // Removing by what alone cancels every pending native timeout, for all pages.
        handler.removeMessages(RespondLaggyHandler.RESPOND_TIMEOUT_CHECK);
        // Only a positive result is recorded as lag; zero or less stores nothing.
        long responseTime = getInstance().config.getReportLaggyTimeByStartTime(endTime);
        if (responseTime > 0) {
            PageRespondLaggyModel model = getInstance().pageModels.get(pageId);
            if (model != null) {
                model.recordNativeLaggy(responseTime);
            }
        }
    }

    @Override
    public void onJsPageEnter(int pageId, SingleRespondLaggyModel model) {
        // Attaches the JS model to the page's aggregate, creating it if onPageStart did not; this
        // path never sets pendingPageId.
        if (enabled && !config.inWhiteList(model.getPageName())) {
            PageRespondLaggyModel pageModel = getOrCreateModel(pageId, model.getPageName());
            pageModel.addSingleModel(model);
        }
    }

    @Override
    public void onJsResponseStart(int pageId, long startTime) {
        if (!enabled) return;
        PageRespondLaggyModel model = pageModels.get(pageId);
        if (model == null) {
            return;
        }
        model.startJsResponse();
        // 开始定时器，用来做超时上报；以开始时间区分不同的超时消息
        Message message = Message.obtain();
        // The low 30 bits of the time plus the base give each JS action its own what, so
        // overlapping actions time out separately; e.g. startTime 0x40000005 masks to 5, giving
        // what 8. The sum is always at least 3, so it never equals codes 1 or 2.
        message.what = RespondLaggyHandler.ACTION_TIMEOUT_CHECK_BASE + (int) (startTime & 0x3fffffff);
        message.arg1 = pageId;
        // Makes the handler record the timeout as JS lag rather than default lag.
        message.arg2 = RespondLaggyHandler.ACTION_PATTERN_COMMON;
        handler.sendMessageDelayed(message, config.getTimeout());
    }

    @Override
    public void onJsResponseEnd(int pageId, long endTime) {
        if (!enabled) return;
        // Cancels only the timeout whose what was built from the same masked time value.
        handler.removeMessages(RespondLaggyHandler.ACTION_TIMEOUT_CHECK_BASE + (int) (endTime & 0x3fffffff));
        long responseTime = config.getReportLaggyTimeByStartTime(endTime);
        if (responseTime > 0) {
            PageRespondLaggyModel model = pageModels.get(pageId);
            if (model != null) {
                model.recordJsLaggy(responseTime);
            }
        }
    }

    public void finishPendingModel() {
        // Only a positive id is looked up; -1 or any other non-positive value just resets the
        // field.
        if (pendingPageId > 0) {
            PageRespondLaggyModel model = pageModels.get(pendingPageId);
            if (model != null) {
                // Removed before posting so later lookups for this id find nothing to update.
                pageModels.remove(pendingPageId);
                Message msg = Message.obtain();
                msg.what = RespondLaggyHandler.RESPOND_REPORT;
                msg.obj = model;
                // The report then runs on the handler's looper thread, not the caller's.
                handler.sendMessage(msg);
            }
        }
        pendingPageId = -1;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    static class RespondLaggyHandler extends Handler {
        private static final int RESPOND_TIMEOUT_CHECK = 1;
        private static final int RESPOND_REPORT = 2;
        private static final int ACTION_TIMEOUT_CHECK_BASE = 3;
        private static final int ACTION_PATTERN_COMMON = 3;

        /**
         * Weak, so the handler does not keep the listener alive; timeouts are dropped once it is
         * collected.
         */
        public WeakReference<RespondLaggyListener> listenerRef;

        private RespondLaggyHandler(Looper looper, RespondLaggyListener listener) {
            super(looper);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Report messages carry the model itself and need no listener.
            if (msg.what == RESPOND_REPORT) {
                if (msg.obj instanceof PageRespondLaggyModel) {
                    ((PageRespondLaggyModel) msg.obj).report(false);
                }
                return;
            }

            // 超时：移除页面数据并按超时上报
            RespondLaggyListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            PageRespondLaggyModel model = listener.pageModels.get(msg.arg1);
            if (model == null) {
                return;
            }
            // Removing first means a late end callback for this page finds no model and records
            // nothing.
            listener.pageModels.remove(msg.arg1);
            // The configured timeout is recorded as the lag: native for code 1, JS when arg2 is
            // ACTION_PATTERN_COMMON, otherwise default.
            if (msg.what == RESPOND_TIMEOUT_CHECK) {
                model.recordNativeLaggy(listener.config.getTimeout());
            } else if (msg.arg2 == ACTION_PATTERN_COMMON) {
                model.recordJsLaggy(listener.config.getTimeout());
            } else {
                model.recordDefaultLaggy(listener.config.getTimeout());
            }
            // true marks a timeout report, unlike the false used for the page hand-off.
            model.report(true);
        }
    }
}
