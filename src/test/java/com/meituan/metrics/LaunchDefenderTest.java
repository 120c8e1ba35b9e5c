/*
 * Robolectric test of LaunchDefender's launch counting. It takes the instance from
 * LaunchDefender.a() and passes it the application and a LaunchDefendEnv. It then calls j,
 * a(boolean) and h in a set order, and compares what h returns against MAX_FAILED_LAUNCHES.
 */
package com.meituan.metrics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.banma.paotui.defend.LaunchDefendEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchDefenderTest {

    @Test
    public void launchesThatNeverReachTheFirstScreenTurnOnSafeModeUntilOneDoes() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchDefender defender = LaunchDefender.a();
        defender.a(app, new LaunchDefendEnv(app));

        // For each of the first MAX_FAILED_LAUNCHES calls to j, h must return false; the message
        // names the failing iteration.
        for (int launch = 1; launch <= LaunchDefender.MAX_FAILED_LAUNCHES; launch++) {
            defender.j();
            assertFalse("launch " + launch, defender.h());
        }
        // One call beyond the limit makes h return true.
        defender.j();
        assertTrue(defender.h());

        // The safe launch reaches the splash, so the next launch runs normally again.
        defender.a(false);
        defender.j();
        assertFalse(defender.h());

        // A crash after the first screen counts as a failed launch too.
        defender.a(false);
        // MAX_FAILED_LAUNCHES rounds of j followed by a(true) make h return true again.
        for (int crash = 0; crash < LaunchDefender.MAX_FAILED_LAUNCHES; crash++) {
            defender.j();
            defender.a(true);
        }
        assertTrue(defender.h());
    }
}
