/*
 * Checks the daemon service's alarm loop. A start command schedules a repeating alarm, and the
 * alarm's broadcast reaches DaemonBroadcastReceiver, which starts the service again with a daemon
 * action. A stop command then removes the alarm. The receiver is called directly with the intent
 * saved in the alarm's PendingIntent, so the test does not wait for the alarm to fire.
 */
package com.meituan.banma.paotui.service.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {

    @Test
    public void theDaemonKeepsATwoMinuteAlarmWhoseTicksComeBackToItAndStopCancelsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch hands the application to the errand library once the agreement is accepted.
        new ApplicationContextInitTask().init(app);
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1.
        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class,
                new Intent("ErrandDaemonService.start")).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 120000 ms is two minutes between ticks.
        assertEquals(120000L, alarm.getIntervalMs());

        // A tick: the alarm's broadcast reaches the receiver, which hands it to the service.
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        new DaemonBroadcastReceiver().onReceive(app, tick);
        // The receiver's startService call is recorded by the application shadow.
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals("ErrandDaemonService.daemon", handed.getAction());
        // A package on the service intent meets Android's rule that service intents must name a
        // component or a package.
        assertEquals(app.getPackageName(), handed.getPackage());
        // getIntExtra defaults to 0, so a value of 1 shows that the receiver set "from".
        assertEquals(1, handed.getIntExtra("from", 0));

        // A second command, with start id 2, carries the stop action.
        service.withIntent(new Intent("ErrandDaemonService.stop")).startCommand(0, 2);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
