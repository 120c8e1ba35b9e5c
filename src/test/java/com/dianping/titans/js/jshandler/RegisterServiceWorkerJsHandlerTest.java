/*
 * Registers scopes through the registerServiceWorker bridge method against a local ApiServer
 * serving a rules file, then checks the bridge answer, ServiceWorkerManager.matchConfig for a
 * resource and page url, and what shouldInterceptRequest serves once a scope's offline files
 * exist. Registration fetches the rules over HTTP, so answers are polled.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.offline.service.OfflineConfigManager;
import com.dianping.titans.service.CacheInfo;
import com.dianping.titans.service.CacheManager;
import com.dianping.titans.service.FileUtil;
import com.dianping.titans.service.ServiceConfig;
import com.dianping.titans.service.ServiceWorkerManager;
import com.sankuai.meituan.android.knb.KNBConfig;

import apiserver.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterServiceWorkerJsHandlerTest {
    private static final String SCOPE = "https://h5.example/shop/";
    private static final String PAGE = SCOPE + "index.html";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // Adds the /sw.json route that the registering scripts reach through baseUrl().
        server.server.createContext("/sw.json", exchange -> {
            // One rule: the Java escapes leave the JSON string \\.js$, that is the regex \.js$,
            // which matches urls ending in .js; it has mime application/javascript and noQuery
            // set.
            byte[] rules = "[{\"url\":\"\\\\.js$\",\"mime\":\"application/javascript\",\"noQuery\":true}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, rules.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(rules);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The reply may come only after the rules are fetched, so up to 200 rounds of idling and 50 ms
     * sleeps, about 10 s, are allowed before failing.
     */
    private static JSONObject answer(BridgePage page, String callbackId) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject answer = page.answer(callbackId);
            if (answer != null) {
                return answer;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void pageRegistersItsScopeWithTheRulesOfItsConfigureFile() throws Exception {
        BridgePage page = new BridgePage(PAGE);
        page.call("registerServiceWorker", new JSONObject().put("scope", SCOPE).put("script", server.baseUrl() + "sw.json"), "r");
        assertEquals("success", answer(page, "r").getString("status"));

        // app.js?v=2 matches the \.js$ rule despite its query, giving the scope as first and the
        // rule's config as second.
        Pair<String, ServiceConfig> match = ServiceWorkerManager.getInstance().matchConfig(SCOPE + "app.js?v=2", PAGE);
        assertEquals(SCOPE, match.first);
        assertEquals("application/javascript", match.second.getMime());
        // A .css url has no rule, and a page outside the scope gets no match even for a .js url.
        assertNull(ServiceWorkerManager.getInstance().matchConfig(SCOPE + "style.css", PAGE));
        assertNull(ServiceWorkerManager.getInstance().matchConfig(SCOPE + "app.js", "https://h5.example/other/"));
    }

    @Test
    public void registrationIsRefusedOutsideTheScopeOverHttpAndWithoutRules() throws Exception {
        BridgePage page = new BridgePage(PAGE);
        // The page lies under shop/, not cart/, and that alone is refused.
        page.call("registerServiceWorker", new JSONObject().put("scope", "https://h5.example/cart/").put("script", "x"), "a");
        assertEquals("scope illegal", answer(page, "a").getString("errorMsg"));
        // No route serves missing.json, so the rules cannot be read: the status is fail and no
        // rule for app.js is stored.
        page.call("registerServiceWorker", new JSONObject().put("scope", SCOPE).put("script", server.baseUrl() + "missing.json"), "b");
        assertEquals("fail", answer(page, "b").getString("status"));
        assertNull(ServiceWorkerManager.getInstance().matchConfig(SCOPE + "app.js", PAGE));

        BridgePage plain = new BridgePage();
        // The default test page is http, and an http scope is refused even though it covers the
        // page.
        plain.call("registerServiceWorker", new JSONObject().put("scope", "http://127.0.0.1/").put("script", "x"), "c");
        assertEquals("scheme forbidden", answer(plain, "c").getString("errorMsg"));
    }

    private static WebResourceResponse request(BridgePage page, String url) {
        Uri uri = Uri.parse(url);
        // A GET sub-resource request with no headers, gesture or redirect, as the WebView would
        // pass it.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // A null response means the container does not serve the url and the WebView loads it
        // itself.
        return shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, request);
    }

    @Test
    public void pageRequestOfARegisteredRuleIsServedFromTheScopesOfflineBundle() throws Exception {
        BridgePage page = new BridgePage(PAGE);
        page.call("registerServiceWorker", new JSONObject().put("scope", SCOPE).put("script", server.baseUrl() + "sw.json"), "r");
        assertEquals("success", answer(page, "r").getString("status"));
        String url = SCOPE + "app.js?v=2";
        // Registering alone serves nothing until the bundle's file, record and config exist.
        assertNull(request(page, url));

        // The bundle's resource as its install leaves it: the file, its record and the scope's switched-on config.
        CacheInfo info = new CacheInfo.Builder().key(url, true).scope(SCOPE).group("g").build();
        File file = new File(FileUtil.getScopeDir(SCOPE), info.key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "var app = 1;".getBytes(StandardCharsets.UTF_8));
        CacheManager.getInstance().putCacheInfo(info);
        OfflineConfig config = new OfflineConfig();
        config.setSwitcher(true);
        config.setLastUpdate(System.currentTimeMillis());
        // Last updated now with an expiry of 60_000, so the config counts as current during the
        // test.
        config.setExpireTime(60_000);
        KNBConfig.getStorageCenter().a(SCOPE, config, OfflineConfigManager.serializer);

        WebResourceResponse served = request(page, url);
        assertNotNull(served);
        assertEquals("application/javascript", served.getMimeType());
        assertEquals(200, served.getStatusCode());
        // The rule gives the mime type, and the x-titansx-link header marks the response as served
        // from the offline bundle.
        assertEquals("offline", served.getResponseHeaders().get("x-titansx-link"));
        assertEquals("var app = 1;", new String(served.getData().readAllBytes(), StandardCharsets.UTF_8));
        served.getData().close();
        assertNull(request(page, SCOPE + "style.css"));
        // A .css url still has no rule, and a page whose query carries offline=0 gets nothing from
        // the bundle for the same url.
        assertNull(request(new BridgePage(PAGE + "?offline=0"), url));
    }
}
