/*
 * Tests the bundle update bridge methods against one local ApiServer that serves both the bundle
 * config requests and the zip downloads. setUp points the static Constants.BUNDLE_SERVER_URL at
 * that server, and tearDown restores the saved value so other tests see the original. The
 * "/bundles" handler echoes the asked scope with the current status field and a zip URL built from
 * the asked group. The "/zip/" context builds its zip on the fly. Tests wait for the answer that
 * names the scope, then inspect OfflineCenter's local configs and the unpacked page file.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.service.Util;
import com.dianping.titans.utils.Constants;
import com.meituan.banma.paotui.init.task.CIPStorageInitTask;

import apiserver.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebBundleJsHandlerTest {
    /**
     * Every request uses this scope, and Util.toDirName turns it into the directory the bundle
     * unpacks into.
     */
    private static final String SCOPE = "https://h5.example/shop/";
    private ApiServer server;
    /** What the bundle server answers for each scope: 1 install, 0 latest, -1 uninstall. */
    private volatile int status = 1;
    /**
     * Captured when the test instance is built, before setUp overwrites the static, so tearDown
     * can put it back.
     */
    private final String savedServer = Constants.BUNDLE_SERVER_URL;

    @Before
    public void setUp() throws Exception {
        // The storage that the launch sets up once the user has agreed to the privacy terms.
        new CIPStorageInitTask().init(RuntimeEnvironment.getApplication());
        server = ApiServer.start(0);
        Constants.BUNDLE_SERVER_URL = server.baseUrl() + "bundles";
        server.handlers.put("/bundles", fields -> {
            // The request's "data" field is a JSON array of asked items, and only the first one is
            // answered, so every test asks for a single scope.
            JSONObject asked = new JSONArray(fields.get("data")).getJSONObject(0);
            JSONObject result = new JSONObject().put("scope", asked.getString("scope")).put("status", status)
                    .put("url", server.baseUrl() + "zip/" + asked.getString("group")).put("hash", "h2").put("targetId", "v2");
            return new JSONObject().put("status", 1).put("results", new JSONArray().put(result));
        });
        // "good" holds bundle.json and its one page; "broken" lacks bundle.json.
        server.server.createContext("/zip/", exchange -> {
            boolean good = exchange.getRequestURI().getPath().endsWith("good");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The zip is built entirely in memory so its exact length is known before
            // sendResponseHeaders, which takes that byte count.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                if (good) {
                    zip.putNextEntry(new ZipEntry("bundle.json"));
                    // bundle.json lists one page, the scope's index.html, whose headers value is
                    // itself a JSON string. The page body goes in the entry named "0", the same
                    // name pageFile looks for after unpacking.
                    zip.write(("[{\"url\":\"" + SCOPE + "index.html\",\"headers\":\"{\\\"Content-Type\\\":\\\"text/html\\\"}\"}]").getBytes(StandardCharsets.UTF_8));
                }
                zip.putNextEntry(new ZipEntry("0"));
                zip.write("<html>shop</html>".getBytes(StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        Constants.BUNDLE_SERVER_URL = savedServer;
    }

    /** Runs the main thread until the bundle's own answer (the one naming its scope) reaches the page. */
    private static JSONObject bundleAnswer(BridgePage page, String callbackId) throws Exception {
        // Polls up to 200 times, 50 ms apart, about 10 seconds in all. An answer under the same
        // callback id that lacks "scope" is skipped and the waiting goes on.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject answer = page.answer(callbackId);
            if (answer != null && answer.has("scope")) {
                return answer;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer for the bundle");
    }

    private static File pageFile() {
        // The unpacked page is the file "0" inside the scope's directory under OfflineCenter's
        // bundle directory.
        return new File(new File(OfflineCenter.getInstance().getBundleDir(), Util.toDirName(SCOPE)), "0");
    }

    @Test
    public void pageUpdatesItsBundleAndUnregistersIt() throws Exception {
        BridgePage page = new BridgePage();
        JSONObject item = new JSONObject().put("scope", SCOPE).put("group", "good");
        // updateWebBundles takes a list of items under "data", and the answer for this item
        // carries its group back.
        page.call("updateWebBundles", new JSONObject().put("env", "production").put("data", new JSONArray().put(item)), "u");

        JSONObject answer = bundleAnswer(page, "u");
        assertEquals("success", answer.getString("status"));
        assertEquals("good", answer.getString("group"));
        // The stored hash matches the "h2" the fake server handed out, which shows the config was
        // saved after the download.
        assertEquals("h2", OfflineCenter.getInstance().getLocalConfigs().get(SCOPE).getHash());
        assertTrue(pageFile().isFile());

        // The unregister answer, the removed config and the deleted file are all checked right
        // away, without idling the looper.
        page.call("unregisterServiceWorker", new JSONObject().put("scope", SCOPE), "r");
        assertEquals("success", page.answer("r").getString("status"));
        assertNull(OfflineCenter.getInstance().getLocalConfigs().get(SCOPE));
        assertFalse(pageFile().exists());
    }

    @Test
    public void serverAskingToUninstallRemovesTheInstalledBundle() throws Exception {
        BridgePage page = new BridgePage();
        JSONObject args = new JSONObject().put("scope", SCOPE).put("group", "good").put("env", "production");
        page.call("updateWebBundle", args, "i");
        assertEquals("success", bundleAnswer(page, "i").getString("status"));

        // The next server answer for this scope will carry status -1, the uninstall case.
        status = -1;
        page.call("updateWebBundle", args, "u");
        // This step waits for the page file to disappear rather than for an answer, polling up to
        // 200 times, 50 ms apart.
        for (int i = 0; i < 200 && pageFile().exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(pageFile().exists());
        assertNull(OfflineCenter.getInstance().getLocalConfigs().get(SCOPE));
    }

    @Test
    public void brokenBundleFailsAndBadArgumentsAreRefused() throws Exception {
        BridgePage page = new BridgePage();
        // The "broken" zip lacks bundle.json, so the answer reports failed with errorCode 2019 and
        // no config is stored for the scope.
        page.call("updateWebBundle", new JSONObject().put("scope", SCOPE).put("group", "broken").put("env", "production"), "b");
        JSONObject answer = bundleAnswer(page, "b");
        assertEquals("failed", answer.getString("status"));
        assertEquals(2019, answer.getInt("errorCode"));
        assertNull(OfflineCenter.getInstance().getLocalConfigs().get(SCOPE));

        // A missing scope is refused with "ill scope" and an empty data array with "no data", and
        // both answers are read without idling the looper.
        page.call("updateWebBundle", new JSONObject().put("group", "good"), "s");
        assertEquals("ill scope", page.answer("s").getString("errorMsg"));
        page.call("updateWebBundles", new JSONObject().put("data", new JSONArray()), "d");
        assertEquals("no data", page.answer("d").getString("errorMsg"));
    }
}
