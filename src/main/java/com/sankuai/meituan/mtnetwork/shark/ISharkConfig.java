/*
 * Holds the per-URL switch and one-time setup for the Shark network layer. Subclasses decide which
 * URLs use Shark and which interceptors it runs. init configures NVGlobal once with the
 * application, app id and uuid read from MTNetwork. Setup also registers an activity lifecycle
 * monitor that counts started activities and switches NVGlobal's background mode when that count
 * moves between zero and one. Because the initialized flag is set only after setup returns,
 * repeated init calls do not register a second monitor.
 */
package com.sankuai.meituan.mtnetwork.shark;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.MTNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>Shark库的配置类，子类提供拦截器等差异化配置</p>
 */
public abstract class ISharkConfig {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when it reports a
     * replacement, accessDispatch runs instead and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only after setupNetwork completes inside init; if setup throws it stays false,
     * so a later init tries again.
     */
    public boolean initialized;

    /**
     * 判断该URL是否使用Shark，需要子类实现。
     *
     * @param url
     * @return true：该URL应使用Shark；false：该URL不应使用Shark。
     */
    public abstract boolean isEnabledFor(String url);

    /**
     * 返回Shark网络服务的拦截器
     */
    public abstract List<Interceptor> getInterceptors();

    public ISharkConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3325560)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3325560);
            return;
        }
        initialized = false;
    }

    /**
     * 初始化
     */
    public synchronized void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12407128)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12407128);
            return;
        }

        // The check and the update run under the instance lock, so concurrent first calls run
        // setupNetwork once; later calls return without touching NVGlobal.
        if (!initialized) {
            // httpEnv is passed as 0; application, app id and uuid are read from MTNetwork at this
            // moment, so MTNetwork's application and network config need to be in place before the
            // first init.
            setupNetwork(MTNetwork.getApplication(), MTNetwork.getNetworkConfig().getAppId(), 0, MTNetwork.getNetworkConfig().getUuid());
            initialized = true;
        }
    }

    /**
     * 是否已经初始化
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * setup network of dp network service
     *
     * @param application application used to initialize the network service
     */
    private void setupNetwork(final Application application, int appId, int httpEnv, String uuid) {
        if (PatchProxy.isSupport(new Object[]{application, new Integer(appId), new Integer(httpEnv), uuid}, this, changeQuickRedirect, 13960561)) {
            PatchProxy.accessDispatch(new Object[]{application, new Integer(appId), new Integer(httpEnv), uuid}, this, changeQuickRedirect, 13960561);
            return;
        }

        // These two NVGlobal settings are applied before NVGlobal.init so they are already set
        // when init runs.
        NVGlobal.setMultiProcessSupport(true);
        NVGlobal.disableWns(true);
        // The callback reads the union id from MTNetwork each time it is invoked instead of
        // capturing one value during setup.
        NVGlobal.init(application, appId, httpEnv, uuid, new NVGlobal.UnionidCallback() {
            @Override
            public String unionid() {
                return MTNetwork.getNetworkConfig().getUnionId();
            }
        });
        NVGlobal.setDebug(MTNetwork.isDebug());

        // The monitor only sees events after the registration below, so an activity already
        // started at that point is not counted, and its later stop is ignored.
        ActivityLifecycleMonitor monitor = new ActivityLifecycleMonitor();
        monitor.addListener(new ApplicationSwitchMonitor() {
            @Override
            public void onForeground() {
                NVGlobal.setBackgroundMode(false);
            }

            @Override
            public void onBackground() {
                NVGlobal.setBackgroundMode(true);
            }
        });
        application.registerActivityLifecycleCallbacks(monitor);
    }

    /**
     * Turns per-activity start and stop callbacks into app-level foreground and background events
     * by counting tracked activities that have started and not yet stopped. Example: A starts (0
     * to 1, onForeground), B starts (2), A stops (1), B stops (0, onBackground).
     */
    private static class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<ApplicationSwitchMonitor> listeners;
        /**
         * Tracked starts not yet matched by a stop; reset to 0 whenever it reaches zero or below,
         * so it never stays negative.
         */
        public int startedCount;
        /**
         * Activities whose start was seen; a stop counts down only if its activity can be removed
         * from here.
         */
        private final Set<Activity> startedActivities = new HashSet<Activity>();

        private ActivityLifecycleMonitor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9645227)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9645227);
                return;
            }

            listeners = new ArrayList<ApplicationSwitchMonitor>();
            startedCount = 0;
        }

        public void addListener(ApplicationSwitchMonitor listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 12405881)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 12405881);
                return;
            }

            // Null listeners are dropped, so the notify loops never meet a null entry.
            if (listener == null) {
                return;
            }
            listeners.add(listener);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13338460)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13338460);
                return;
            }
            startedActivities.add(activity);

            // A count of zero means no tracked activity is visible, so this start is the move to
            // the foreground.
            if (startedCount <= 0) {
                startedCount = 0;
                for (ApplicationSwitchMonitor listener : listeners) {
                    listener.onForeground();
                }
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 6715021)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 6715021);
                return;
            }

            // A stop without a matching start, such as one for an activity started before
            // registration, is ignored so it does not change the count.
            if (!startedActivities.remove(activity)) {
                return;
            }
            startedCount--;
            // Reaching zero means the last tracked activity stopped; listeners get onBackground
            // once, and the next start fires onForeground again.
            if (startedCount <= 0) {
                startedCount = 0;
                for (ApplicationSwitchMonitor listener : listeners) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Callback pair that ActivityLifecycleMonitor fires on the zero-to-one and one-to-zero changes
     * of its started count.
     */
    private interface ApplicationSwitchMonitor {
        void onForeground();

        void onBackground();
    }
}
