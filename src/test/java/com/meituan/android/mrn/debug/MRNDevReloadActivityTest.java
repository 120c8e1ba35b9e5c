/*
 * Checks that the reload debug screen runs a fixed test bundle and later reloads it on a new
 * engine instance. setUp serves a one-file archive named "rn_mrn_test" from a local ApiServer and
 * points the updater's host at it. The test then waits for the first instance to appear. It
 * advances the main looper's clock so the delayed reload fires, and checks that the old instance
 * is gone and the same bundle now runs on a fresh one.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.update.MRNUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;
import apiserver.MrnApi;

@RunWith(RobolectricTestRunner.class)
public class MRNDevReloadActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        MrnApi mrn = MrnApi.register(server);
        Application app = RuntimeEnvironment.getApplication();
        MTReactLauncher.a(app).a();
        MRNCIPStorageCenter.a(app, MRNUpdater.KEY_HOST, server.baseUrl());
        // The archive is built in memory, and closing the zip in the try block completes it before
        // toByteArray reads the bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.js"));
            zip.write("test".getBytes(StandardCharsets.UTF_8));
        }
        // The name and version must be the ones the reload screen asks the server for.
        mrn.putBundle("rn_mrn_test", "1.0.0", bytes.toByteArray());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void runsTheTestBundleAndReloadsItOnANewInstance() throws Exception {
        MRNDevReloadActivity activity = Robolectric.buildActivity(MRNDevReloadActivity.class).setup().get();
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each time so the
        // background download can hand over the instance.
        for (int i = 0; i < 250 && activity.getMRNInstance() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MRNInstance first = activity.getMRNInstance();
        assertEquals("rn_mrn_test", first.bundle.name);

        // Moves the looper's clock two seconds forward so the reload, which is posted with a
        // delay, runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The reload must destroy the first instance and start a different one while keeping the
        // same bundle name.
        assertTrue(first.isDestroyed());
        assertNotSame(first, activity.getMRNInstance());
        assertEquals("rn_mrn_test", activity.getJSBundleName());
    }
}
