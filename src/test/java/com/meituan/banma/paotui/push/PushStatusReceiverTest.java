/*
 * Sends the push SDK's status broadcast to this package and checks that the status receiver writes
 * a debug line under the Logan tag with the status value, here 2. The main looper is idled so the
 * receiver runs before the log is read.
 */
package com.meituan.banma.paotui.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushStatusReceiverTest {

    @Test
    public void pushServiceStatusBroadcastIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        // The push SDK tells the app its connection status with this broadcast.
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").setPackage(app.getPackageName()).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logan")) {
            // Any matching line passes, and other Logan lines are ignored.
            logged |= item.msg.contains("PushStatusReceiver-DEBUG-status:2");
        }
        assertTrue(logged);
    }
}
