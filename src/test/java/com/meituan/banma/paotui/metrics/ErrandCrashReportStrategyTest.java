/*
 * Drives one crash through the crash reporter after four crashes are already counted for the day.
 * It then runs the service that the report starts and waits for the local API server to receive an
 * alarm. The default configuration points at the local server only for this test and is restored
 * in the finally block, so later tests see the configuration they had before.
 */
package com.meituan.banma.paotui.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.CrashReporterInitTask;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.epassport.base.EPassportTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.AlarmApi;
import apiserver.ApiServer;

/** Past four crashes a day, a crash is not reported but posted as an alarm to the chosen environment's API server. */
@RunWith(RobolectricTestRunner.class)
public class ErrandCrashReportStrategyTest {
    @Test
    public void aFifthCrashOfTheDayIsPostedToTheEnvironmentsServer() throws Exception {
        ApiServer server = ApiServer.start(0);
        AlarmApi alarm = AlarmApi.register(server);
        Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();
        try {
            String base = server.baseUrl();
            // Every URL slot of the configuration gets the same local address, so whichever one
            // the alarm upload uses reaches this server.
            ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", base, base, base, base, base, base));
            Application app = RuntimeEnvironment.getApplication();
            // As the app's start does.
            new ApplicationContextInitTask().init(app);
            new CrashReporterInitTask().init(app);
            // Four recorded crashes reach the limit before the crash reported below, which the
            // class comment counts as the fifth.
            for (int i = 0; i < 4; i++) {
                ErrAssistService.recordCrash(); // what the reporter's provider does on each crash
            }

            CrashReporter.reportException(new IllegalStateException("boom"), 1, "test", false);
            // The report starts a service instead of posting directly. Robolectric only records
            // started services, so the test builds and runs that service by hand from the captured
            // intent.
            Intent posted = shadowOf(app).getNextStartedService();
            Robolectric.buildService(ErrAssistService.class, posted).create().startCommand(0, 1);
            // The alarm is posted off the calling thread, so the test polls until the server's
            // alarm list is non-empty.
            EPassportTestEnv.await(() -> !alarm.alarms.isEmpty());

            Map<String, String> taken = alarm.alarms.get(0);
            assertEquals("2301", taken.get("errorType"));
            // The message begins with the recorded count in brackets, followed by the tag that was
            // passed to reportException.
            assertTrue(taken.get("message").startsWith("用户崩溃次数异常报警[4]\ntest"));
        } finally {
            ConfigurationManager.getInstance().setDefaultConfig(previous);
            server.stop();
        }
    }
}
