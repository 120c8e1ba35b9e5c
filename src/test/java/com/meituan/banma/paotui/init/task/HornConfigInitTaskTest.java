/*
 * Feeds a JSON config to the start's tasks through the "horn_config" shared preferences. It then
 * checks the values that LaunchOptManager and SPUtil hold. launchWithConfig writes the config
 * first and then runs three of the main start tasks, in their listed order. Calling it twice in
 * one test shows that a later config replaces what an earlier one set.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.paotui.init.AbsInitTask;
import com.meituan.banma.paotui.init.LaunchInitProviderImpl;
import com.meituan.banma.paotui.init.LaunchOptManager;
import com.meituan.banma.paotui.utility.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote configuration that the start loads keeps its switches for the launch tasks that read them. */
@RunWith(RobolectricTestRunner.class)
public class HornConfigInitTaskTest {
    private void launchWithConfig(String config) {
        Application app = RuntimeEnvironment.getApplication();
        // Stored with commit, which writes synchronously, so the tasks run below read this config.
        app.getSharedPreferences("horn_config", Context.MODE_PRIVATE).edit().putString("banma_peisong_config", config).commit();
        for (AbsInitTask task : new LaunchInitProviderImpl().getMainTasks()) {
            // Only these three task types run, in the order getMainTasks lists them.
            if (task instanceof ApplicationContextInitTask || task instanceof HornInitTask || task instanceof HornConfigInitTask) {
                task.init(app);
            }
        }
    }

    @Test
    public void theLoadedSwitchesReachTheTasksAndAConfigWithoutTheLaunchGroupClearsThem() {
        launchWithConfig("{\"launchOpt\":{\"launch_badge_degrade\":true},\"shadowCfg\":{\"shadow_enabled\":true}}");
        assertTrue(LaunchOptManager.getInstance().isBadgeTaskDegrade());
        assertTrue(SPUtil.getBoolean("shadow_enabled", false));

        // This config has no launchOpt group, so the badge switch must fall back to false;
        // shadow_enabled is now explicitly false.
        launchWithConfig("{\"shadowCfg\":{\"shadow_enabled\":false}}");
        assertFalse(LaunchOptManager.getInstance().isBadgeTaskDegrade());
        // The default is true, so a false result proves the stored value was read.
        assertFalse(SPUtil.getBoolean("shadow_enabled", true));
    }

    /** The memory monitor reads its upload limit as a whole number (MetricsInit). */
    @Test
    public void theLoadedUploadLimitIsKeptForTheMemoryMonitor() {
        launchWithConfig("{\"koomCfg\":{\"koom_unrestricted_upload_size_limit\":30}}");
        // The default is 20, so 30 can only come from the config.
        assertEquals(30, SPUtil.getInt("koom_unrestricted_upload_size_limit", 20));
    }
}
