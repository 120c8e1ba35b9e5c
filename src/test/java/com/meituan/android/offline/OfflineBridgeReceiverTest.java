/*
 * Checks that a broadcast naming a pid leads to a package download only when that pid is in the
 * target config. A local HTTP server records every request path and answers 404. OfflineRetrofit
 * is pointed at that server, the active network is faked as connected Wi-Fi, and the ConfigManager
 * singleton is filled with one unit before two broadcasts are sent. The test thread then polls the
 * recorded paths.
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfflineBridgeReceiverTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // Static singletons are cleared so the next test builds its own client and config manager
        // instead of reusing this server's address.
        OfflineRetrofit.setInstance(null);
        ConfigManager.instance = null;
        server.stop(0);
    }

    @Test
    public void pushedPidOfTheTargetConfigIsDownloaded() throws Exception {
        // The server handler runs on the server's threads while the test thread reads the list, so
        // a copy-on-write list is used.
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the real port is read back from getAddress when
        // the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body; only the request path matters here.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        OfflineRetrofit.setInstance(new OfflineRetrofit(context,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/olp/"));

        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED);
        // Writes the type name field directly so the fake network reports WIFI by name as well as
        // by the TYPE_WIFI type given above.
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(wifi);

        // Cleared before getInstance so the manager is built for this test's context; its config
        // fields are then replaced directly.
        ConfigManager.instance = null;
        ConfigManager manager = ConfigManager.getInstance(context);
        manager.targetConfig = new LocalTargetConfig();
        LocalTargetUnitConfig unit = new LocalTargetUnitConfig();
        unit.pid = "p1";
        unit.name = "home";
        unit.md5 = "abc";
        // Only p1 is keyed in the channel map; p9 below has no entry.
        manager.targetConfig.channelConfigMap.put("p1", unit);
        manager.localConfig = new LocalConfig();

        OfflineBridgeReceiver receiver = new OfflineBridgeReceiver();
        // The p9 broadcast is sent first, so any request it caused would be recorded before p1's,
        // and the final check allows exactly one path.
        receiver.onReceive(context, new Intent().putExtra("data", "{\"pid\":\"p9\"}"));
        receiver.onReceive(context, new Intent().putExtra("data", "{\"pid\":\"p1\"}"));
        // Polls at most 100 times at 50 ms, about 5 seconds, and stops as soon as any path is
        // recorded.
        for (int i = 0; i < 100 && asked.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The path must carry the unit name and md5 from the config; for p1 these are home and
        // abc.
        assertTrue(asked.toString(), asked.size() == 1 && asked.get(0).contains("home") && asked.get(0).contains("abc"));
    }
}
