/*
 * Checks the static helpers of ErrAssistService after shared preferences and the application
 * context are initialised. Two recordCrash calls must raise today's crash count by two. postError
 * must start this service with action "action_post_err", with the code and message as extras.
 */
package com.meituan.banma.paotui.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrAssistServiceTest {

    @Test
    public void crashesAreCountedPerDayAndAnErrorIsHandedToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        CommonSPUtil.init(app);
        new ApplicationContextInitTask().init(app);
        // The baseline is read first because the stored count may already be nonzero: starting at
        // 3, two records must read 5.
        int before = ErrAssistService.getCrashCountToday(app);
        ErrAssistService.recordCrash();
        ErrAssistService.recordCrash();
        assertEquals(before + 2, ErrAssistService.getCrashCountToday(app));

        ErrAssistService.postError(2301, "upload failed");
        // The shadow returns the recorded start intent; the service itself is never run here.
        Intent posted = shadowOf(app).getNextStartedService();
        assertEquals(ErrAssistService.class.getName(), posted.getComponent().getClassName());
        assertEquals("action_post_err", posted.getAction());
        assertEquals(2301, posted.getIntExtra(ErrAssistService.ERROR_CODE, 0));
        assertEquals("upload failed", posted.getStringExtra(ErrAssistService.ERROR_MESSAGE));
    }
}
