/*
 * Tests AuthorizationManager.login, which starts AuthorizationActivity to fetch an ssoid for a
 * client from the SSO test server in SsoServerTest (host, sso, server, await). authorize sets the
 * stored TGC and starts the request. It then builds the started activity by hand with optional
 * cookie extras and waits until the listener writes heard[0]. The tests check the success string,
 * the refusal of an unknown TGC, and where a cookie value ends up in the request.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.ssologin.AuthorizationManager;
import com.meituan.ssologin.callback.AuthorizationListener;
import com.meituan.ssologin.entity.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** A client asks the signed-in SSO session for its ssoid (AuthorizationManager.login). */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest extends SsoServerTest {
    /**
     * Holds the listener's outcome as "ok <ssoid>" or "<code> <desc>", and authorize waits until
     * it is set.
     */
    final String[] heard = new String[1];
    /**
     * Cookie map put into the started intent; it stays null unless a test sets it.
     */
    HashMap<String, String> cookies;

    void authorize(String tgc) throws InterruptedException {
        LoginInfo.getInstance().setTgc(tgc);
        AuthorizationManager.login(host, "client-a", new AuthorizationListener() {
            @Override
            public void onSuccess(String ssoid, String firstLoginType) {
                heard[0] = "ok " + ssoid;
            }

            @Override
            public void onError(int code, String desc) {
                heard[0] = code + " " + desc;
            }
        });
        // login only starts the activity, and Robolectric records the intent, which is then built
        // so the activity's work actually runs.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), started.getComponent().getClassName());
        // Cookies go in as the key_cookie_info extra before the activity is created, so it has
        // them when it starts.
        started.putExtra("key_cookie_info", cookies);
        Robolectric.buildActivity(AuthorizationActivity.class, started).setup();
        await(() -> heard[0] != null);
    }

    @Test
    public void signedInSessionGivesItsSsoid() throws Exception {
        // Signs in directly on the test server to get a valid TGC, and sso.sessions maps it to the
        // ssoid expected back.
        String tgc = sso.signIn("zhangsan", null).getJSONObject("data").getString("tgc");
        authorize(tgc);

        assertEquals("ok " + sso.sessions.get(tgc), heard[0]);
    }

    @Test
    public void unknownTgcIsRefused() throws Exception {
        authorize("stale-tgc");

        assertEquals("20101 授权失败:登录已过期，请重新登录", heard[0]);
    }

    @Test
    public void thePasswordGoesInTheBodyNotTheUrl() throws Exception {
        String[] seen = new String[2];
        // Replaces the ssoid endpoint with one that records the raw query and the body and then
        // answers 404 with no body.
        server.server.createContext("/sso/ssoid", exchange -> {
            seen[0] = String.valueOf(exchange.getRequestURI().getRawQuery());
            seen[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        cookies = new HashMap<>();
        cookies.put("al", "Secret#123");
        authorize("tgc-1");

        // The cookie value must be absent from the query and present in the body, and each assert
        // prints the captured text when it fails.
        assertFalse(seen[0], seen[0].contains("Secret"));
        assertTrue(seen[1], seen[1].contains("Secret#123"));
    }
}
