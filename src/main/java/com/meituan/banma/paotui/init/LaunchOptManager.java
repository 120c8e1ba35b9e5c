/*
 * Holds launch degrade switches that are read from SPUtil storage and exposes them through a
 * lazily created singleton. The multi-process task switch is read on the first call to
 * isLaunchTaskOptOpen and cached in fields after that. The badge switch is read again on every
 * call. A key that is absent from storage gives false in both cases.
 */
package com.meituan.banma.paotui.init;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 专门用于管理应用启动的降级操作管理器
 */

public class LaunchOptManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public volatile boolean optChecked;    // 代表本次启动中是否已经检测过降级开关（默认关闭多进程隔离策略启动任务）
    /**
     * Cached value of launch_task_opt_open. It stays false until the first isLaunchTaskOptOpen
     * call, and also stays false when the key is absent.
     */
    public boolean launchTaskOptOpen;
    /*********************单例类********************/
    private LaunchOptManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7538755)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7538755);
            return;
        }

        optChecked = false;
        launchTaskOptOpen = false;
    }

    public static LaunchOptManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12290700)) {
            return (LaunchOptManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12290700);
        }

        // The holder class is initialised by the JVM on its first access, so INSTANCE is created
        // lazily, and class-initialisation rules make that creation thread-safe.
        return LaunchOptHolder.getInstance();
    }

    private static final class LaunchOptHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final LaunchOptManager INSTANCE = new LaunchOptManager();

        public static LaunchOptManager getInstance() {
            return INSTANCE;
        }
    }
    /***********************************************/

    /**
     * 是否开启多进程隔离策略启动任务
     */
    public boolean isLaunchTaskOptOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1396524)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1396524);
        }

        // optChecked is set before storage is read, so a missing key is not looked up again; from
        // then on, changes to the stored value are not seen in this process.
        if (!optChecked) {
            optChecked = true;
            // With no stored key, launchTaskOptOpen keeps its constructor value false.
            if (SPUtil.contains("launch_task_opt_open")) {
                launchTaskOptOpen = SPUtil.getBoolean("launch_task_opt_open", false);
            }
        }
        LogUtils.debugObject("LaunchOptManager", "isLaunchTaskOptOpen:" + launchTaskOptOpen);
        return launchTaskOptOpen;
    }

    /**
     * 是否降级处理BadgeInitTask
     */
    public boolean isBadgeTaskDegrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10722886)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10722886);
        }

        // Not cached. A change to launch_badge_degrade takes effect on the very next call within
        // the same process.
        boolean badgeDegrade = false;
        if (SPUtil.contains("launch_badge_degrade")) {
            badgeDegrade = SPUtil.getBoolean("launch_badge_degrade", false);
        }
        LogUtils.debugObject("LaunchOptManager", "isBadgeTaskDegrade:" + badgeDegrade);
        return badgeDegrade;
    }

}
