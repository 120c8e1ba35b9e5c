package com.meituan.banma.paotui.init;

import static org.junit.Assert.assertTrue;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.utility.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchOptManagerTest {

    @Test
    public void theSavedSwitchPicksTheManagerOncePerProcess() {
        CommonSPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putBoolean("launch_task_opt_open", true);

        assertTrue(LaunchOptManager.getInstance().isLaunchTaskOptOpen());

        // A switch changed during the run applies from the next launch only.
        SPUtil.putBoolean("launch_task_opt_open", false);
        assertTrue(LaunchOptManager.getInstance().isLaunchTaskOptOpen());
    }
}
