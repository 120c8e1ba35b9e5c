package com.meituan.banma.paotui.init;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.paotui.utility.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchOptManagerTest {

    @Test
    public void theSwitchPicksTheManagerOncePerProcess() {
        // The application's start has read the saved switch and picked its task manager.
        boolean picked = LaunchOptManager.getInstance().isLaunchTaskOptOpen();

        // A switch changed during the run applies from the next launch only.
        SPUtil.putBoolean("launch_task_opt_open", !picked);
        assertEquals(picked, LaunchOptManager.getInstance().isLaunchTaskOptOpen());
    }
}
