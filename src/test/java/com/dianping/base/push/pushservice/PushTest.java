/*
 * Starts the push service twice in one Robolectric app and checks, through Push.e, that the value
 * is empty before the first start, set by that start and unchanged by the second.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void startingGetsOneTokenThatIsKeptAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", Push.e(app));
        Push.startPushService(app);
        String token = Push.e(app);
        assertFalse(token.isEmpty());
        Push.startPushService(app);
        assertEquals(token, Push.e(app));
        // Exactly two broadcasts go out over both starts, and the second one carries the
        // RECEIVE_TOKEN action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("com.dianping.dpmtpush.RECEIVE_TOKEN", sent.get(1).getAction());
    }
}
