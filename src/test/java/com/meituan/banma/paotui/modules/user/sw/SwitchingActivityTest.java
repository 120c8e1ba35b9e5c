/*
 * Starts SwitchingActivity through startWithAnimation, from role 2 to role 1, and steps the main
 * looper's clock to check the timing. After 500 ms the screen is still open and the role is
 * unchanged. After another 600 ms the screen has finished, role 1 is saved and the success string
 * is toasted. At the end the test puts back the role it found at the start.
 */
package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwitchingActivityTest {

    @Test
    public void theRoleSwitchShowsItsAnimationThenSavesTheRole() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        int role = AppPrefs.getDefaultRole();
        AppPrefs.noOp(2);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchingActivity.startWithAnimation(front, 1);
        Intent intent = shadowOf(front).getNextStartedActivity();
        SwitchingActivity switching = Robolectric.buildActivity(SwitchingActivity.class, intent).setup().get();
        // idleFor advances the looper's clock, so posted delays run without real waiting; 500 ms
        // is too short for the switch to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(switching.isFinishing());
        assertEquals(2, AppPrefs.getDefaultRole());
        // By 500 + 600 = 1100 ms in total, the delay that ends the switch has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(switching.isFinishing());
        assertEquals(1, AppPrefs.getDefaultRole());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.legworkb_switching_to_enterprise_success), ShadowToast.getTextOfLatestToast());
        AppPrefs.noOp(role);
    }
}
