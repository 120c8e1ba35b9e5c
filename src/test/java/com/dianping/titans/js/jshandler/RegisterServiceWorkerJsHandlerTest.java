package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.Pair;

import com.dianping.titans.js.BridgePage;
import com.dianping.titans.service.ServiceConfig;
import com.dianping.titans.service.ServiceWorkerManager;

import apiserver.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RegisterServiceWorkerJsHandlerTest {
    private static final String SCOPE = "https://h5.example/shop/";
    private static final String PAGE = SCOPE + "index.html";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        server.server.createContext("/sw.json", exchange -> {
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

        Pair<String, ServiceConfig> match = ServiceWorkerManager.getInstance().matchConfig(SCOPE + "app.js?v=2", PAGE);
        assertEquals(SCOPE, match.first);
        assertEquals("application/javascript", match.second.getMime());
        assertNull(ServiceWorkerManager.getInstance().matchConfig(SCOPE + "style.css", PAGE));
        assertNull(ServiceWorkerManager.getInstance().matchConfig(SCOPE + "app.js", "https://h5.example/other/"));
    }

    @Test
    public void registrationIsRefusedOutsideTheScopeOverHttpAndWithoutRules() throws Exception {
        BridgePage page = new BridgePage(PAGE);
        page.call("registerServiceWorker", new JSONObject().put("scope", "https://h5.example/cart/").put("script", "x"), "a");
        assertEquals("scope illegal", answer(page, "a").getString("errorMsg"));
        page.call("registerServiceWorker", new JSONObject().put("scope", SCOPE).put("script", server.baseUrl() + "missing.json"), "b");
        assertEquals("fail", answer(page, "b").getString("status"));
        assertNull(ServiceWorkerManager.getInstance().matchConfig(SCOPE + "app.js", PAGE));

        BridgePage plain = new BridgePage();
        plain.call("registerServiceWorker", new JSONObject().put("scope", "http://127.0.0.1/").put("script", "x"), "c");
        assertEquals("scheme forbidden", answer(plain, "c").getString("errorMsg"));
    }
}
