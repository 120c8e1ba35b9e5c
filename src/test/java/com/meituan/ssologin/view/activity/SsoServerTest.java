package com.meituan.ssologin.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.HostType;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.utils.QuickPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.SsoApi;

/** The SSO server stand-in with one account, and the SSO login set up as the merchant login sets it up. */
public abstract class SsoServerTest {
    ApiServer server;
    SsoApi sso;
    Activity host;

    @Before
    public void startServer() throws Exception {
        // The SSO preferences are kept in a static; each test starts from its own app's.
        QuickPreferences.preferences = null;
        server = ApiServer.start(0);
        sso = SsoApi.register(server);
        sso.addAccount("zhangsan", "Secret#123", "86-13800000000");
        host = Robolectric.setupActivity(Activity.class);
        GlobalLoginPattern.setLoginPattern(1);
        new SsoLoginAgent.Builder().setAppKey("fe.epassport").setAppId(7).setHostType(HostType.TEST).build(host);
        HostFactory.setServerUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done (the server's answer arrived), for at most 15 seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
