/*
 * Runs the app's startup initialization tasks in three phases, in order, on the UI thread. init
 * builds the task lists once, runs the pre-agreement tasks unconditionally, and then goes on to
 * the post-agreement phase. The post-agreement phase runs only while AgreementManager.affirmed is
 * true, and when it finishes it goes on to the post-permission phase. Each later phase has its own
 * done flag, so it runs at most once. The two phase methods are public, so they can be called
 * again after a gate has returned early.
 */
package com.meituan.banma.paotui.init;

import android.app.Application;
import android.support.annotation.UiThread;

import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.init.task.AccountTokenRefreshTask;
import com.meituan.banma.paotui.init.task.ActivityLifecycleInitTask;
import com.meituan.banma.paotui.init.task.AppAnalyzerInitTask;
import com.meituan.banma.paotui.init.task.AppInfoInitTask;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.BootAdvCheckTask;
import com.meituan.banma.paotui.init.task.BootAdvPreloadTask;
import com.meituan.banma.paotui.init.task.CIPStorageInitTask;
import com.meituan.banma.paotui.init.task.ClearUnUsedDataTask;
import com.meituan.banma.paotui.init.task.CommonBaseInitTask;
import com.meituan.banma.paotui.init.task.ConfigModelInitTask;
import com.meituan.banma.paotui.init.task.CrashReporterInitTask;
import com.meituan.banma.paotui.init.task.HornConfigInitTask;
import com.meituan.banma.paotui.init.task.HornInitTask;
import com.meituan.banma.paotui.init.task.ImageLoaderInitTask;
import com.meituan.banma.paotui.init.task.JarvisInitTask;
import com.meituan.banma.paotui.init.task.LocationInitTask;
import com.meituan.banma.paotui.init.task.LoganInitTask;
import com.meituan.banma.paotui.init.task.LoginInitTask;
import com.meituan.banma.paotui.init.task.MSIModuleInitTask;
import com.meituan.banma.paotui.init.task.MTGuardInitTask;
import com.meituan.banma.paotui.init.task.MTShadowInitTask;
import com.meituan.banma.paotui.init.task.MetricsInitTask;
import com.meituan.banma.paotui.init.task.MonitorInitTask;
import com.meituan.banma.paotui.init.task.MrnInitTask;
import com.meituan.banma.paotui.init.task.NetworkInitTask;
import com.meituan.banma.paotui.init.task.OrderNoticeInitTask;
import com.meituan.banma.paotui.init.task.OutsideLinkManagerInitTask;
import com.meituan.banma.paotui.init.task.PayInitTask;
import com.meituan.banma.paotui.init.task.PicassoInitTask;
import com.meituan.banma.paotui.init.task.PrivacyInitTask;
import com.meituan.banma.paotui.init.task.PushInitTask;
import com.meituan.banma.paotui.init.task.QuickPublishInitTask;
import com.meituan.banma.paotui.init.task.ReceiverHandlerFactoryInitTask;
import com.meituan.banma.paotui.init.task.RobustInitTask;
import com.meituan.banma.paotui.init.task.ServiceLoaderInitTask;
import com.meituan.banma.paotui.init.task.UUIDProviderInitTask;
import com.meituan.banma.paotui.init.task.WebManagerInitTask;
import com.meituan.banma.paotui.init.task.WebPreloadInitTask;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LaunchInitManager {
    public static LaunchInitManager instance = new LaunchInitManager();
    /**
     * Set on the first init call, so the task lists are filled and the first phase runs only once
     * per manager.
     */
    public boolean initialized;

    /**
     * Passed to every task's init and used by createTasks to check which process is running.
     */
    public Application application;

    public List<AbsInitTask> tasksBeforeAgreement;
    /**
     * Becomes true when the post-agreement phase starts, not when it finishes.
     */
    public boolean agreementTasksDone;

    public List<AbsInitTask> tasksAfterAgreement;
    public List<AbsInitTask> tasksAfterPermission;
    public boolean permissionTasksDone;

    public static LaunchInitManager getInstance() {
        return instance;
    }

    public LaunchInitManager() {
        this.initialized = false;
        this.tasksBeforeAgreement = new ArrayList();
        this.tasksAfterAgreement = new ArrayList();
        this.tasksAfterPermission = new ArrayList();
        this.agreementTasksDone = false;
        this.permissionTasksDone = false;
    }

    @UiThread
    public void init(Application application) {
        // The reference is stored before the initialized check, so a repeat call replaces it even
        // though no task runs again.
        this.application = application;
        if (!this.initialized) {
            this.initialized = true;
            // createTasks must run after application is set, because isMainProcess reads it.
            createTasks();
            runTasksBeforeAgreement();
        }
    }

    /**
     * Tasks run in the order they are added. Outside the main process, the post-agreement list
     * holds the 14 common tasks plus the last two, 16 in all. In the main process, 22 more tasks
     * go between WebManagerInitTask and RobustInitTask, for 38.
     */
    private void createTasks() {
        this.tasksBeforeAgreement.add(new ClearUnUsedDataTask());
        this.tasksAfterAgreement.add(new ActivityLifecycleInitTask());
        this.tasksAfterAgreement.add(new AppInfoInitTask());
        this.tasksAfterAgreement.add(new CIPStorageInitTask());
        this.tasksAfterAgreement.add(new PrivacyInitTask());
        this.tasksAfterAgreement.add(new PushInitTask());
        this.tasksAfterAgreement.add(new NetworkInitTask());
        this.tasksAfterAgreement.add(new HornInitTask());
        this.tasksAfterAgreement.add(new ServiceLoaderInitTask());
        this.tasksAfterAgreement.add(new CrashReporterInitTask());
        this.tasksAfterAgreement.add(new MetricsInitTask());
        this.tasksAfterAgreement.add(new LoginInitTask());
        this.tasksAfterAgreement.add(new AppAnalyzerInitTask());
        this.tasksAfterAgreement.add(new LoganInitTask());
        this.tasksAfterAgreement.add(new WebManagerInitTask());
        // The tasks in this block are added only when CommonUtil.isMainProcess reports the main
        // process for this application.
        if (CommonUtil.isMainProcess(this.application)) {
            this.tasksAfterAgreement.add(new UUIDProviderInitTask());
            this.tasksAfterAgreement.add(new ApplicationContextInitTask());
            this.tasksAfterAgreement.add(new CommonBaseInitTask());
            this.tasksAfterAgreement.add(new JarvisInitTask());
            this.tasksAfterAgreement.add(new MTGuardInitTask());
            this.tasksAfterAgreement.add(new MTShadowInitTask());
            this.tasksAfterAgreement.add(new MonitorInitTask());
            this.tasksAfterAgreement.add(new MSIModuleInitTask());
            this.tasksAfterAgreement.add(new LocationInitTask());
            this.tasksAfterAgreement.add(new PayInitTask());
            this.tasksAfterAgreement.add(new PicassoInitTask());
            this.tasksAfterAgreement.add(new AccountTokenRefreshTask());
            this.tasksAfterAgreement.add(new ReceiverHandlerFactoryInitTask());
            this.tasksAfterAgreement.add(new QuickPublishInitTask());
            this.tasksAfterAgreement.add(new OrderNoticeInitTask());
            this.tasksAfterAgreement.add(new MrnInitTask());
            this.tasksAfterAgreement.add(new OutsideLinkManagerInitTask());
            this.tasksAfterAgreement.add(new HornConfigInitTask());
            this.tasksAfterAgreement.add(new ConfigModelInitTask());
            this.tasksAfterAgreement.add(new BootAdvCheckTask());
            this.tasksAfterAgreement.add(new BootAdvPreloadTask());
            this.tasksAfterAgreement.add(new WebPreloadInitTask());
        }
        // These two are added in every process and always run last in the list.
        this.tasksAfterAgreement.add(new RobustInitTask());
        this.tasksAfterAgreement.add(new ImageLoaderInitTask());
    }

    @UiThread
    private void runTasksBeforeAgreement() {
        for (AbsInitTask init : this.tasksBeforeAgreement) {
            init.init(this.application);
        }
        // The chain goes straight on. If the agreement is not yet affirmed, this call returns at
        // once, and no post-agreement task runs until initTasksAfterAgreement is called again.
        initTasksAfterAgreement();
    }

    @UiThread
    public void initTasksAfterAgreement() {
        // Returning here leaves agreementTasksDone false, so a later call made after affirmation
        // can still run the phase.
        if (!AgreementManager.affirmed) {
            return;
        }
        if (this.agreementTasksDone) {
            LogUtils.log("LaunchInitManager", "repeat initTaskAfterAgreementAffirmed!");
            return;
        }
        // The flag is set before the loop, so a nested call made while tasks run is logged and
        // ignored. If a task throws, the tasks after it are skipped, and later calls also skip
        // them, because the flag is already set.
        this.agreementTasksDone = true;
        for (AbsInitTask init : this.tasksAfterAgreement) {
            init.init(this.application);
        }
        LogUtils.log("LaunchInitManager", (Object) "initTaskAfterAgreementAffirmed! done");
        // The post-permission phase starts only from here or from a direct call, and in both cases
        // the agreement gate must already be passed.
        initTasksAfterPermissionGranted();
    }

    @UiThread
    public void initTasksAfterPermissionGranted() {
        // The only gate is the agreement flag. This method checks no permission state itself.
        if (!AgreementManager.affirmed) {
            return;
        }
        if (this.permissionTasksDone) {
            LogUtils.log("LaunchInitManager", "repeat initTaskAfterPermissionGranted!");
            return;
        }
        // As with the agreement phase, the flag is set before the loop, so the phase is marked
        // done even if a task fails partway through.
        this.permissionTasksDone = true;
        for (AbsInitTask init : this.tasksAfterPermission) {
            init.init(this.application);
        }
        LogUtils.log("LaunchInitManager", (Object) "initTaskAfterPermissionGranted! done");
    }
}
