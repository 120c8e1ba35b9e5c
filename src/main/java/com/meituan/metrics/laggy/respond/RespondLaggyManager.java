/*
 * Fans response-lag events out to two listener singletons, skipping any whose isEnabled is false.
 * The constructor creates a NativeLaggyManager and registers for activity lifecycle and background
 * callbacks only if at least one listener is enabled at that moment; otherwise the manager stays
 * inert. Started activities become pages keyed by their hashCode. Going to background flushes the
 * pending page model and clears the delay monitor.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.laggy.respond.model.SingleRespondLaggyModel;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleCallback;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;

import java.util.ArrayList;
import java.util.List;

public final class RespondLaggyManager implements AppBus.OnBackgroundUIListener, MetricsActivityLifecycleCallback {
    public static volatile RespondLaggyManager instance = null;
    /**
     * Fixed at construction: RespondLaggyListener then ResponseDelayMonitor, dispatched in that
     * order.
     */
    public List<BaseResponseListener> listeners;
    /**
     * Null when no listener was enabled at construction, hence the null check before use.
     */
    public NativeLaggyManager nativeManager;

    public boolean enabled;

    public RespondLaggyManager() {
        listeners = new ArrayList<>();
        listeners.add(RespondLaggyListener.getInstance());
        listeners.add(ResponseDelayMonitor.getInstance());

        // Snapshot of whether any listener was on; isEnabled returns this value.
        enabled = hasActiveListener();
        // 如果所有的开关都关闭，则不注册任何生命周期监听
        if (!enabled) {
            nativeManager = null;
            return;
        }
        nativeManager = new NativeLaggyManager();
        MetricsActivityLifecycleManager.getInstance().register(this);
        AppBus.getInstance().register(this, false);
    }

    public static RespondLaggyManager getInstance() {
        if (instance == null) {
            synchronized (RespondLaggyManager.class) {
                if (instance == null) {
                    instance = new RespondLaggyManager();
                }
            }
        }
        return instance;
    }

    public void dispatchSingleModel(int pageId, SingleRespondLaggyModel model) {
        for (BaseResponseListener listener : listeners) {
            if (listener.isEnabled()) {
                listener.onJsPageEnter(pageId, model);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The dispatch methods map bridge events to listener callbacks: action begin to JS response
     * start, action end to native response start, frame start to JS response end, and frame end to
     * native response end.
     */
    public void dispatchActionBegin(int pageId, long startTime) {
        for (BaseResponseListener listener : listeners) {
            if (listener.isEnabled()) {
                listener.onJsResponseStart(pageId, startTime);
            }
        }
    }

    public void dispatchActionEnd(int pageId, long startTime) {
        for (BaseResponseListener listener : listeners) {
            if (listener.isEnabled()) {
                listener.onNativeResponseStart(pageId, startTime);
            }
        }
    }

    public void dispatchFrameStart(int pageId, long startTime) {
        for (BaseResponseListener listener : listeners) {
            if (listener.isEnabled()) {
                listener.onJsResponseEnd(pageId, startTime);
            }
        }
    }

    public void dispatchFrameEnd(int pageId, long startTime) {
        for (BaseResponseListener listener : listeners) {
            if (listener.isEnabled()) {
                listener.onNativeResponseEnd(pageId, startTime);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Rechecks the listeners on each start rather than trusting the construction-time
        // snapshot.
        if (activity == null || !hasActiveListener()) {
            return;
        }

        dispatchActivityStart(activity);
        if (nativeManager != null) nativeManager.attachActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    private void dispatchActivityStart(Activity activity) {
        for (BaseResponseListener listener : listeners) {
            if (listener.isEnabled()) {
                // The hashCode serves as page id, so one activity instance maps to the same model
                // across starts.
                listener.onPageStart(activity, activity.hashCode());
            }
        }
    }

    @Override
    public void onBackground() {
        // Reports the last page's model now instead of waiting for the next page start.
        RespondLaggyListener.getInstance().finishPendingModel();
        ResponseDelayMonitor.getInstance().clear();
    }

    private boolean hasActiveListener() {
        boolean active = false;
        for (BaseResponseListener listener : listeners) {
            // Using |= keeps iterating, so every listener's isEnabled is called; the result is
            // true if any one is.
            active |= listener.isEnabled();
        }
        return active;
    }
}
