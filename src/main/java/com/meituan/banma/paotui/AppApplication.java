/*
 * Runs app startup in stages. attachBaseContext sets up the launch-defend component in the main
 * process and decides whether this is safe mode. onCreate stops there in safe mode; otherwise it
 * initializes the core components. The launch tasks then run right away, or, in the main process
 * once the agreement is affirmed, only after a force-update check whose callback is posted through
 * ThreadUtils and routes to SplashActivity. The class also holds static app-wide state (context,
 * name, active count, cache path), swallows receiver registration exceptions, and pins the font
 * scale in returned Resources to 1.0.
 */
package com.meituan.banma.paotui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.defend.LaunchDefendEnv;
import com.meituan.banma.paotui.defend.LaunchDefendInfo;
import com.meituan.banma.paotui.defend.LaunchDefendModel;
import com.meituan.banma.paotui.init.APIForceUpdate;
import com.meituan.banma.paotui.init.LaunchInitManager;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.ui.SplashActivity;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ProcessUtil;
import com.meituan.banma.paotui.utility.ThreadUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.EpassportContextSingleton;
import com.meituan.metrics.LaunchDefender;
import com.meituan.metrics.Metrics;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.File;

public class AppApplication extends MultiDexApplication {
    public static String appName;
    public static Context appContext;

    /**
     * Changed only through increaseActiveCount and decreaseActiveCount. The decrement stops at 0,
     * so an unmatched decrease never makes the count negative.
     */
    public static int activeCount;
    public static String cacheDirPath;

    public static void increaseActiveCount() {
        activeCount++;
    }

    public static void decreaseActiveCount() {
        if (activeCount > 0) {
            activeCount--;
        }
    }

    public AppApplication() {
        super();
        // -1 makes the first isSafeMode call compute the state. Later calls reuse the result.
        safeModeState = -1;
    }

    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        // Falls back to this object when the base context yields null, so this method never
        // returns null.
        if (context == null) {
            context = this;
        }
        return context;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
        // Any Throwable from the launch-defend setup is logged and swallowed. The safe-mode check
        // below still runs.
        try {
            if (CommonUtil.isMainProcess(base)) {
                LaunchDefendModel.getInstance().init(false, 12, new LaunchDefendInfo());
                LaunchDefender.a().a(this, new LaunchDefendEnv(base));
                LaunchDefender.a().j();
            }
        } catch (Throwable e) {
            LaunchDefendModel.log("AppApplication", "LaunchDefender error:" + Log.getStackTraceString(e));
        }
        // In safe mode only CommonSPUtil is initialized here. Otherwise the start metric is
        // recorded, and only in the main process.
        if (isSafeMode()) {
            LaunchDefendModel.log("AppApplication", ProcessUtil.getCurrentProcessName() + " " + "attachBaseContext"
                    + " " + "isSafeMode");
            CommonSPUtil.init(AppApplication.this);
        } else {
            reportCreateStart();
        }
    }

    // -1: not checked yet, 1: safe mode, 2: normal mode
    public int safeModeState;

    public void reportCreateStart() {
        if (CommonUtil.isMainProcess(this)) {
            Metrics.a().a("app_create_start");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Returning early in safe mode skips every core component, the network factory and all
        // launch tasks.
        if (isSafeMode()) {
            LaunchDefendModel.log("AppApplication", ProcessUtil.getCurrentProcessName() + " " + "onCreate"
                    + " " + "isSafeMode");
            return;
        } else {
            LaunchDefendModel.log("AppApplication", ProcessUtil.getCurrentProcessName() + " " + "onCreate ok");
        }
        initCoreComponents();
    }

    public void initCoreComponents() {
        EpassportContextSingleton.a(AppApplication.this);
        ServiceLoader.a(AppApplication.this);
        appContext = AppApplication.this;
        // Reading the app name needs resources, which are available once the base context is
        // attached.
        appName = appContext.getString(R.string.app_name);
        CommonSPUtil.init(AppApplication.this);
        // Must run before AgreementManager.affirmed is read on the next line.
        AgreementManager.init(this);

        // In the main process with an affirmed agreement, the network factory is set up and the
        // launch components wait for the force-update result. Any other process, or an unaffirmed
        // main process, initializes the launch components immediately.
        if (CommonUtil.isMainProcess(AppApplication.this) && AgreementManager.affirmed) {
            RetrofitCallFactorySingleton.a(AppApplication.this,
                    new INetFactoryImpl(),
                    new NetAnalyseInfoImp());
            APIForceUpdate.checkForceUpdate(this::postUpdateInfo);
        } else {
            if (!AgreementManager.affirmed && CommonUtil.isMainProcess(AppApplication.this)) {
                LogUtils.info("APIForceUpdate", "need sign agreement first");
            }
            initLaunchComponents();
        }
    }

    private void postUpdateInfo(UpdateInfo info) {
        // The update result is handed to ThreadUtils.post, so the routing runs where that utility
        // schedules it, not inside the check's callback.
        ThreadUtils.post(() -> this.routeUpdateInfo(info));
    }

    private void routeUpdateInfo(UpdateInfo info) {
        // A non-null info opens SplashActivity with the update info and never initializes the
        // launch components on this path. A null info initializes them first and then opens
        // SplashActivity with needJumpMrn true. FLAG_ACTIVITY_NEW_TASK is required because the
        // activity is started from the application context, not from an activity.
        if (info != null) {
            LogUtils.info("APIForceUpdate", "needForceUpdate,show alert");
            Intent intent = new Intent(AppApplication.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("updateInfo", info);
            HijackActivityApi.startActivity(this, intent);
        } else {
            LogUtils.info("APIForceUpdate", "normal init");
            initLaunchComponents();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("needJumpMrn", true);
            HijackActivityApi.startActivity(this, intent);
        }
    }

    // 初始化 APP 的各项启动任务
    private void initLaunchComponents() {
        // The optimized manager needs a provider and an explicit startInitTasks call. The other
        // manager does its work in init alone.
        if (LaunchOptManager.getInstance().isLaunchTaskOptOpen()) {
            com.meituan.banma.paotui.init.LaunchInitManagerOpt.getInstance().init(
                    AppApplication.this, new com.meituan.banma.paotui.init.LaunchInitProviderImpl());
            com.meituan.banma.paotui.init.LaunchInitManagerOpt.getInstance().startInitTasks();
        } else {
            LaunchInitManager.getInstance().init(AppApplication.this);
        }
        initCacheDir();

        // The end metric is recorded in the main process only. The extra Metrics call also
        // requires an affirmed agreement and the launch process.
        if (CommonUtil.isMainProcess(AppApplication.this)) {
            Metrics.a().a("app_create_end");
            if (AgreementManager.affirmed && ProcessUtil.isLaunchProcess(this)) {
                Metrics.a().g();
            }
        }
    }

    private void initCacheDir() {
        try {
            // Prefers the external cache directory and falls back to the internal one when it is
            // null. If an exception occurs, cacheDirPath keeps its previous value, which is null
            // if it was never set.
            File dir = AppApplication.this.getExternalCacheDir();
            if (dir != null) {
                cacheDirPath = dir.getAbsolutePath();
            } else {
                cacheDirPath = AppApplication.this.getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtils.errorMessage("AppApplication", Log.getStackTraceString(e));
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A failed registration is swallowed and returns null, the same value callers get when no
        // sticky intent matches.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // 没有处理
        }
        return null;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            // 没有处理
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For a non-default font scale, getResources is called so its override runs before the
        // superclass handles the change.
        if (newConfig != null && newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = null;
        try {
            resources = super.getResources();
            if (resources != null) {
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Forces fontScale to 1.0 so text ignores the user's font size, and recomputes
                // scaledDensity from it. For example, density 3.0 with fontScale 1.3 gives
                // scaledDensity 3.0 instead of 3.9. The returned resources then come from a
                // context built on that configuration.
                if (configuration != null && displayMetrics != null && configuration.fontScale != 1.0f) {
                    configuration.fontScale = 1.0f;
                    displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
                    Context context = createConfigurationContext(configuration);
                    if (context != null) {
                        resources = context.getResources();
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the plain superclass resources are returned instead.
            resources = super.getResources();
        }
        return resources;
    }

    private boolean isSafeMode() {
        // A non-main process is never in safe mode, and the state is neither computed nor cached
        // there.
        if (!ProcessUtil.isMainProcess(appContext)) {
            return false;
        }
        // The first main-process call maps a true result from LaunchDefender.a().h() to 1 and a
        // false result to 2. The state is not recomputed later in this instance.
        if (safeModeState == -1) {
            if (LaunchDefender.a().h()) {
                safeModeState = 1;
            } else {
                safeModeState = 2;
            }
        }
        return (safeModeState == 1);
    }
}
