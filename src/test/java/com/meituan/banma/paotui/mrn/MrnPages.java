package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.update.MRNUpdater;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;
import apiserver.MrnApi;

/**
 * Test helper: the bundle server stand-in with the app's React Native container started and pointed
 * at it, as the start command does, and the phone's part in opening the link of a page.
 */
public final class MrnPages {
    private MrnPages() {
    }

    /** Registers the bundle server on the API server stand-in (after LocalApi.start) and starts the container on it. */
    public static MrnApi serve(ApiServer server) {
        MrnApi mrn = MrnApi.register(server);
        Application app = RuntimeEnvironment.getApplication();
        // An earlier test's launch started the container on that test's application.
        MrnInit.initialized = false;
        MrnInit.init(app);
        MRNCIPStorageCenter.a(app, MRNUpdater.KEY_HOST, server.baseUrl());
        return mrn;
    }

    /** Publishes a version of a bundle whose archive holds its index.js. */
    public static void publish(MrnApi mrn, String bundle, String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.js"));
            zip.write(bundle.getBytes(StandardCharsets.UTF_8));
        }
        mrn.putBundle(bundle, version, bytes.toByteArray());
    }

    /** Opens a link that the app started as the phone does: on the app's activity whose filter the manifest gives for it. */
    public static ErrandMRNBaseActivity open(Intent link) throws ClassNotFoundException {
        ResolveInfo page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("no screen for " + link, page);
        Class<? extends Activity> screen = Class.forName(page.activityInfo.name).asSubclass(Activity.class);
        return (ErrandMRNBaseActivity) Robolectric.buildActivity(screen, link).setup().get();
    }
}
