/*
 * Checks how OfflineBridgeReceiver and ConfigManager fetch offline packages. serveOnWifi starts a
 * local HTTP server, points the OfflineRetrofit instance at it under /olp/, fakes a connected
 * Wi-Fi network and clears the ConfigManager singleton. Each test then fills the manager's target
 * and local config by hand, triggers fetches and records which paths the server is asked for.
 * Downloads run off the test thread, so tests poll the recorded list. tearDown resets both
 * singletons and stops the server, so no state leaks into the next test.
 */
package com.meituan.android.offline;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meituan.android.offline.config.ConfigManager;
import com.meituan.android.offline.config.LocalConfig;
import com.meituan.android.offline.config.LocalTargetConfig;
import com.meituan.android.offline.config.LocalTargetUnitConfig;
import com.meituan.android.offline.net.OfflineRetrofit;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfflineBridgeReceiverTest {

    /**
     * Set by serveOnWifi, which every test calls, so tearDown stops it without a null check.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        OfflineRetrofit.setInstance(null);
        ConfigManager.instance = null;
        server.stop(0);
    }

    @Test
    public void pushedPidOfTheTargetConfigIsDownloaded() throws Exception {
        // The handler appends from server threads while the test thread reads, hence a concurrent
        // list.
        final List<String> asked = new CopyOnWriteArrayList<>();
        Context context = serveOnWifi(exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        ConfigManager manager = ConfigManager.getInstance(context);
        // Fields are filled directly, so the test controls exactly which pids the manager knows.
        manager.targetConfig = new LocalTargetConfig();
        LocalTargetUnitConfig unit = new LocalTargetUnitConfig();
        unit.pid = "p1";
        unit.name = "home";
        unit.md5 = "abc";
        // Keyed by pid, which is what the pushed data names.
        manager.targetConfig.channelConfigMap.put("p1", unit);
        manager.localConfig = new LocalConfig();

        OfflineBridgeReceiver receiver = new OfflineBridgeReceiver();
        // Pushes pid p9, which is absent from the map, and then p1. Only one request is expected,
        // so p9 triggers no fetch.
        receiver.onReceive(context, new Intent().putExtra("data", "{\"pid\":\"p9\"}"));
        receiver.onReceive(context, new Intent().putExtra("data", "{\"pid\":\"p1\"}"));
        // Polls up to 100 times at 50 ms until the first request arrives.
        for (int i = 0; i < 100 && asked.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The single path must carry the unit's name, home, and its md5, abc.
        assertTrue(asked.toString(), asked.size() == 1 && asked.get(0).contains("home") && asked.get(0).contains("abc"));
    }

    private Context serveOnWifi(com.sun.net.httpserver.HttpHandler handler) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // Downloads go to this base URL, so every request in these tests reaches the local
        // handler.
        OfflineRetrofit.setInstance(new OfflineRetrofit(context,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/olp/"));

        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        // Sets the type name by reflection on the Wi-Fi info, which is made the active network
        // before the manager is built.
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);

        // Cleared here as well as in tearDown, so no manager from before this setup is in place
        // when the test calls getInstance.
        ConfigManager.instance = null;
        return context;
    }

    /**
     * Builds a one-entry tar in memory. The entry size must equal the bytes written, or the
     * archive stream rejects the entry.
     */
    private static byte[] tar(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(bytes)) {
            TarArchiveEntry entry = new TarArchiveEntry(name);
            entry.setSize(content.length);
            out.putArchiveEntry(entry);
            out.write(content);
            out.closeArchiveEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void aPidInTwoCategoriesIsFetchedOnceAndTheNextPidStillFollows() throws Exception {
        // The inner archive holds index.html. The md5 of these bytes becomes the unit's md5, and
        // the outer archive names the inner one by it.
        byte[] inner = tar("index.html", "<p>home</p>".getBytes("UTF-8"));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(inner)) {
            // %02x per byte gives 32 lowercase hex characters for the 16-byte digest.
            md5.append(String.format("%02x", b));
        }
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(gzip)) {
            // The outer tar wraps the inner one as md5.tar and is then gzipped into the download
            // body.
            out.write(tar(md5 + ".tar", inner));
        }
        final byte[] download = gzip.toByteArray();
        final List<String> asked = new CopyOnWriteArrayList<>();
        Context context = serveOnWifi(exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Only paths containing home get the archive. Everything else, including shop, gets a
            // 404.
            if (exchange.getRequestURI().getPath().contains("home")) {
                exchange.sendResponseHeaders(200, download.length);
                exchange.getResponseBody().write(download);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing the exchange also closes the response body written above.
            exchange.close();
        });
        ConfigManager manager = ConfigManager.getInstance(context);
        manager.targetConfig = new LocalTargetConfig();
        LocalTargetUnitConfig home = new LocalTargetUnitConfig();
        home.pid = "p1";
        home.name = "home";
        home.md5 = md5.toString();
        // p1 belongs to both categories queued below.
        home.categories.addAll(Arrays.asList("travel", "hotel"));
        manager.targetConfig.channelConfigMap.put("p1", home);
        LocalTargetUnitConfig shop = new LocalTargetUnitConfig();
        shop.pid = "p2";
        shop.name = "shop";
        shop.md5 = "def";
        manager.targetConfig.channelConfigMap.put("p2", shop);
        manager.localConfig = new LocalConfig();

        // Queues both categories holding p1. The expected paths show p1 fetched only once.
        manager.queueCategoryUpdates(Arrays.asList("travel", "hotel"));
        // Waits until p1 has a local config, draining the main looper each round, since the wait
        // depends on work posted to it.
        for (int i = 0; i < 100 && manager.getLocalUnitConfig("p1") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Pushes p2 after p1 has finished, to check that a further pid is still fetched.
        new OfflineBridgeReceiver().onReceive(context, new Intent().putExtra("data", "{\"pid\":\"p2\"}"));
        for (int i = 0; i < 100 && asked.size() < 2; i++) {
            Thread.sleep(50);
        }
        // The first path naming home and the second naming shop shows that p1 was not fetched
        // again in between and that p2 followed.
        assertTrue(asked.toString(), asked.size() >= 2 && asked.get(0).contains("home") && asked.get(1).contains("shop"));
    }
}
