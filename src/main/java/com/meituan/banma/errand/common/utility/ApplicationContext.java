/*
 * Keeps process-wide app state in static fields: the Application, a weak reference to the resumed
 * activity, and the debug, background and screen-off flags. init must run first with a non-null
 * Application; until then the context getters return null and the flags keep their defaults. After
 * init, a screen receiver keeps isScreenOff current and a process lifecycle observer keeps
 * isBackground and the network layer's background mode current. Activity callbacks track the top
 * activity, trigger the daily push-token report on resume and run an FD-count check on stop. Most
 * methods first consult PatchProxy and run a dispatched replacement when one is registered.
 */
package com.meituan.banma.errand.common.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.privacy.impl.LifeCycleMonitor;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.hook.ScreenStatusController;
import com.meituan.banma.paotui.utility.ChannelReader;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ApplicationContext {
    public static final String TAG = "ApplicationContext";
    /**
     * Set only by init when it is given a non-null Application; lint's static-context warning is
     * suppressed for this field.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Application application;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so a finished activity can still be garbage collected. It is set on resume,
     * cleared on destroy and read through getCurrentActivity.
     */
    public static WeakReference<Activity> currentActivity;
    public static boolean debug;
    /**
     * Seeded once by initProcessState, then flipped by the process lifecycle observer on ON_START
     * and ON_STOP.
     */
    public static boolean isBackground;
    public static boolean isCustomFlag = false;
    /**
     * Seeded from PowerManager at init, then kept current by the screen receiver's on and off
     * callbacks.
     */
    public static boolean isScreenOff;
    public static String productName = "paotui_b";
    /**
     * Created in registerActivityCallbacks and read in onActivityResumed; it stays null before
     * init.
     */
    public static SPUtil spUtil;
    /** The install channel, read from the package at init. */
    public static String channel;
    public static boolean needSignAgreement;
    public static boolean isLoggedIn;
    public static boolean loggedIn;
    public static boolean isEPassportLogin;

    /**
     * Stores the given reference unchanged and returns it; onActivityDestroyed passes null here to
     * clear the tracked activity.
     */
    public static WeakReference assignCurrentActivity(WeakReference weakReference) {
        currentActivity = weakReference;
        return weakReference;
    }

    public static void recordActivity(Activity activity) {
        setCurrentActivity(activity);
    }

    public static void reportStoppedActivity(Activity activity) {
        reportActivityName(activity);
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The parameter shadows the static field, and the null check is on the argument, so init(null,
     * …) changes nothing. The boolean is boxed as a Byte of 1 or 0 for the patch arguments.
     */
    public static void init(Application application, boolean debugMode) {
        Object[] objArr = new Object[]{application, new Byte(debugMode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ApplicationContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3203302)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3203302);
            return;
        }
        if (application != null) {
            ApplicationContext.application = application;
            // debug is assigned before the helper calls because initProcessState and the listeners
            // only log when debug is already true.
            channel = ChannelReader.getChannel(application);
            debug = debugMode;
            initProcessState(application);
            registerScreenListener(application);
            registerLifecycleObserver();
            registerActivityCallbacks(application);
            OneIdHandler.getInstance(application).registerActivityLifecycleCallback(application, true);
            UIUtil.updateDisplayMetrics(application);
            CLogUtils.setDebugEnabled(debug);
        }
    }

    private static void initProcessState(Context context) {
        // Defaults to false, so if PowerManager reports the screen on, the flag ends up false.
        boolean screenOff = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12577287)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12577287);
            return;
        }
        // Read once here; every later change comes from the lifecycle observer.
        isBackground = ProcessUtil.isAppInBackground(context);
        if (debug) {
            StringBuilder sb = new StringBuilder();
            // Debug-only log of the starting foreground or background state, with a Chinese label.
            sb.append("初始：");
            sb.append(isBackground ? "后台" : "前台");
            CLogUtils.logMessage(TAG, sb.toString());
        }
        try {
            // "power" is the PowerManager service name. If the service is null, isScreenOff keeps
            // its previous value, and an exception is only logged so startup continues.
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            if (powerManager != null) {
                if (!powerManager.isScreenOn()) {
                    screenOff = true;
                }
                isScreenOff = screenOff;
            }
        } catch (Exception e) {
            CLogUtils.logException(TAG, e);
        }
        if (debug) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("初始：");
            sb2.append(isScreenOff ? "锁屏" : "开屏");
            CLogUtils.logMessage(TAG, sb2.toString());
        }
    }

    private static void registerScreenListener(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8143522)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8143522);
            return;
        }
        // The controller is not kept in a field; its listener only writes isScreenOff.
        // onUserPresent is left empty, so unlocking does not change any flag.
        ScreenStatusController screenStatusController = new ScreenStatusController(context);
        screenStatusController.setListener(new ScreenStatusController.ScreenStatusListener() {
            @Override
            public void onScreenOn() {
                ApplicationContext.isScreenOff = false;
                if (ApplicationContext.isDebug()) {
                    CLogUtils.logMessage(ApplicationContext.TAG, "开屏");
                }
            }

            @Override
            public void onScreenOff() {
                ApplicationContext.isScreenOff = true;
                if (ApplicationContext.isDebug()) {
                    CLogUtils.logMessage(ApplicationContext.TAG, "锁屏");
                }
            }

            @Override
            public void onUserPresent() {
            }
        });
        screenStatusController.registerReceiver();
    }

    private static void registerLifecycleObserver() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11557394)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11557394);
        } else {
            // ProcessLifecycleOwner reports ON_START when the first activity starts and ON_STOP
            // after the last one stops. The network layer is only told about the mode change once
            // it reports itself initialized.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onForeground() {
                    if (NVGlobal.isInit()) {
                        NVGlobal.setBackgroundMode(false);
                    }
                    LifeCycleMonitor.onAppForeground();
                    ApplicationContext.isBackground = false;
                    if (ApplicationContext.isDebug()) {
                        CLogUtils.logMessage(ApplicationContext.TAG, "进入前台");
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    if (NVGlobal.isInit()) {
                        NVGlobal.setBackgroundMode(true);
                    }
                    LifeCycleMonitor.onAppBackground();
                    ApplicationContext.isBackground = true;
                    if (ApplicationContext.isDebug()) {
                        CLogUtils.logMessage(ApplicationContext.TAG, "进入后台");
                    }
                }
            });
        }
    }

    private static void registerActivityCallbacks(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 7036176)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 7036176);
            return;
        }
        // The null guard keeps a single SPUtil even when init runs more than once.
        if (spUtil == null) {
            spUtil = new SPUtil("report_token_time");
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Skips creating a new weak reference when the same activity resumes again.
                if (activity != ApplicationContext.getCurrentActivity()) {
                    ApplicationContext.recordActivity(activity);
                }
                // Report the push token again once a day has passed since the stored time
                if (ApplicationContext.spUtil != null) {
                    // The default is the current time, so a missing stored value gives a
                    // difference near 0 and no report. For example, stored 1000 and now 86401000
                    // gives exactly 86400000 ms (24 h), which triggers the report.
                    long lastReportTime = ApplicationContext.spUtil.getLong("over_time_report", System.currentTimeMillis());
                    if (System.currentTimeMillis() - lastReportTime >= 86400000) {
                        ReportPushTokenManager.getInstance().reportPushToken();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Runs on every stop, including ordinary screen-to-screen transitions.
                ApplicationContext.reportStoppedActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the tracked one, so destroying an
                // older activity in the background does not erase a newer top activity.
                if (activity == ApplicationContext.getCurrentActivity()) {
                    ApplicationContext.assignCurrentActivity(null);
                }
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    // The other names the app's files read the context, the top screen and the debug flag by.
    public static Context a() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static boolean b() {
        return isDebug();
    }

    public static Activity getCurrentContext() {
        return getCurrentActivity();
    }

    public static Activity getTopActivity() {
        return getCurrentActivity();
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4952147)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4952147);
        }
        // Returns null if nothing was recorded yet, the reference was cleared on destroy, or the
        // activity was collected.
        return currentActivity != null ? currentActivity.get() : null;
    }

    private static void setCurrentActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 1274329)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 1274329);
        } else {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * The patch check is inverted here but follows the same rule. Without a current activity the
     * intent is silently dropped, and a failed start is only logged.
     */
    public static void redirectIntent(Intent intent) {
        if (!PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 9810718)) {
            Activity currentActivity2 = getCurrentActivity();
            if (currentActivity2 != null) {
                try {
                    HijackActivityApi.startActivity(currentActivity2, intent);
                } catch (Exception e) {
                    CLogUtils.logError(TAG, e);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 9810718);
        }
    }

    private static void reportActivityName(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 7015320)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 7015320);
            return;
        }
        // Passes the stopped activity's fully qualified class name to the FD-count check, or an
        // empty name when the activity is null.
        FdCatUtil.getInstance().checkFdCount(activity != null ? activity.getClass().getName() : "");
    }
}
