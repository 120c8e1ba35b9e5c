/*
 * Supplies the launch framework with its task lists and two yes/no checks: launch always proceeds,
 * and permission state comes from PermissionUtils. The four list getters return one cleanup task,
 * forty main tasks in a fixed written order, no daemon tasks, and two delayed tasks. Each getter
 * first gives PatchProxy the chance to take over the call. Otherwise it builds a new mutable
 * ArrayList on every call, so a caller can change the returned list without affecting later calls.
 * The daemon getter is the exception and returns the immutable shared empty list.
 */
package com.meituan.banma.paotui.init;

import android.content.Context;

import com.meituan.banma.paotui.init.task.AccountTokenRefreshTask;
import com.meituan.banma.paotui.init.task.ActivityLifecycleInitTask;
import com.meituan.banma.paotui.init.task.AppAnalyzerInitTask;
import com.meituan.banma.paotui.init.task.AppInfoInitTask;
import com.meituan.banma.paotui.init.task.AppMockInitTask;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.BadgeInitTask;
import com.meituan.banma.paotui.init.task.BootAdvCheckTask;
import com.meituan.banma.paotui.init.task.BootAdvPreloadTask;
import com.meituan.banma.paotui.init.task.CIPStorageInitTask;
import com.meituan.banma.paotui.init.task.ClearUnUsedDataTask;
import com.meituan.banma.paotui.init.task.CommonBaseInitTask;
import com.meituan.banma.paotui.init.task.ConfigModelInitTask;
import com.meituan.banma.paotui.init.task.CrashReporterInitTask;
import com.meituan.banma.paotui.init.task.DynLoaderTask;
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
import com.meituan.banma.paotui.init.task.StethoInitTask;
import com.meituan.banma.paotui.init.task.UUIDProviderInitTask;
import com.meituan.banma.paotui.init.task.WebManagerInitTask;
import com.meituan.banma.paotui.init.task.WebPreloadInitTask;
import com.meituan.banma.paotui.utility.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 启动任务生产者实现类
 */

public class LaunchInitProviderImpl implements com.meituan.banma.paotui.init.ILaunchInitProvider {

    /**
     * Shared by every PatchProxy check in this class; PatchProxy is handed this field to decide
     * whether a method call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ignores the context and always answers true, so this provider never blocks a launch.
     */
    @Override
    public boolean shouldLaunch(Context ctx) {
        return true;
    }

    // The permission tasks wait for the permissions that the app requires.
    @Override
    public boolean isPermissionGranted(Context context) {
        // The context argument is unused; the answer depends only on what PermissionUtils reports
        // at the moment of the call.
        return PermissionUtils.hasRequiredPermissions();
    }

    // 初始化需要的一些任务配置
    @Override
    public List<AbsInitTask> getAllTasks() {
        // When PatchProxy reports support for this method, its dispatched list is returned and the
        // list below is never built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4171814)) {
            return (List<AbsInitTask>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4171814);
        }

        // Double-brace initialisation creates an anonymous ArrayList subclass that holds only
        // ClearUnUsedDataTask, so the result has size 1.
        return new ArrayList<AbsInitTask>() {{
            add(new ClearUnUsedDataTask());
        }};
    }

    @Override
    public List<AbsInitTask> getMainTasks() {
        // The same PatchProxy redirect applies here; a patched result replaces the whole main
        // list.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 82058)) {
            return (List<AbsInitTask>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 82058);
        }
        // Arrays.asList keeps the order written below, and addAll copies it into a growable
        // ArrayList of forty tasks, for example ApplicationContextInitTask third and BadgeInitTask
        // last.
        return new ArrayList<AbsInitTask>() {{
            addAll(Arrays.asList(
                    new LoganInitTask(),
                    new UUIDProviderInitTask(),
                    new ApplicationContextInitTask(),
                    new AppInfoInitTask(),
                    new CIPStorageInitTask(),
                    new CommonBaseInitTask(),
                    new PrivacyInitTask(),
                    new JarvisInitTask(),
                    new ServiceLoaderInitTask(),
                    new PushInitTask(),
                    new ActivityLifecycleInitTask(),
                    new NetworkInitTask(),
                    new HornInitTask(),
                    new CrashReporterInitTask(),
                    new MetricsInitTask(),
                    new LoginInitTask(),
                    new AppAnalyzerInitTask(),
                    new MTGuardInitTask(),
                    new MTShadowInitTask(),
                    new MonitorInitTask(),
                    new MSIModuleInitTask(),
                    new PayInitTask(),
                    new PicassoInitTask(),
                    new AccountTokenRefreshTask(),
                    new ReceiverHandlerFactoryInitTask(),
                    new QuickPublishInitTask(),
                    new OrderNoticeInitTask(),
                    new MrnInitTask(),
                    new OutsideLinkManagerInitTask(),
                    new HornConfigInitTask(),
                    new ConfigModelInitTask(),
                    new BootAdvCheckTask(),
                    new WebPreloadInitTask(),
                    new WebManagerInitTask(),
                    new DynLoaderTask(),
                    new RobustInitTask(),
                    new ImageLoaderInitTask(),
                    new StethoInitTask(),
                    new AppMockInitTask(),
                    new BadgeInitTask()
            ));
        }};
    }

    /**
     * Unlike the other getters, a caller cannot add to this list, because Collections.emptyList is
     * immutable and add throws UnsupportedOperationException.
     */
    @Override
    public List<AbsInitTask> getDaemonTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8946825)) {
            return (List<AbsInitTask>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8946825);
        }

        // 启动守护服务相关的任务
        return Collections.emptyList();
    }

    @Override
    public List<AbsInitTask> getDelayedTasks() {
        // A patched result, when PatchProxy supports this method, replaces both delayed tasks.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10054329)) {
            return (List<AbsInitTask>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10054329);
        }

        // 启动所有延迟的任务
        return new ArrayList<AbsInitTask>() {{
            // The written order is kept: BootAdvPreloadTask first, then LocationInitTask.
            addAll(Arrays.asList(
                    new BootAdvPreloadTask(),
                    new LocationInitTask()
            ));
        }};
    }
}
