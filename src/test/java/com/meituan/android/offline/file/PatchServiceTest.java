/*
 * Sends a patch request through PatchService.startPatch and checks that the failure result comes
 * back to the caller's receiver. Robolectric only records the started service, so the test builds
 * the service from that intent and runs onHandleIntent itself. The receiver is given a main-looper
 * handler, which is why the looper is idled before the bundle is read.
 */
package com.meituan.android.offline.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.bspatch.PatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PatchServiceTest {

    @Test
    public void patchRequestReachesTheServiceAndItsFailureReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<Bundle> result = new AtomicReference<>();
        // result::set keeps the bundle the receiver is handed.
        PatchReceiver receiver = new PatchReceiver(new Handler(Looper.getMainLooper()), result::set);

        PatchService.startPatch(app, "/data/old.tar", "/data/new.tar", "/data/new_old", receiver);
        // Starting a service is only recorded here; this returns the intent that startPatch sent.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PatchService.class.getName(), intent.getComponent().getClassName());

        // The binary patch is native code that this machine lacks: the service reports its error.
        Robolectric.buildService(PatchService.class, intent).create().get().onHandleIntent(intent);
        // Runs the pending main-looper work so that result.get() sees the bundle.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(result.get());
        try {
            // Reading the new file from an error result throws, and the message names bspatch.
            PatchService.getResultNewFile(result.get());
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("bspatch"));
        }
    }
}
