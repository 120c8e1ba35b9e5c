package com.meituan.banma.paotui.modules.quick.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.QuickPublishInit;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;
import com.meituan.peisong.paotui.capture.QuickConfigParser;
import com.meituan.peisong.paotui.thirdparty.b.BaiduHttp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.BPlatformApi;
import apiserver.EPlatformApi;

/** The take-out platforms' stand-ins (b: password and captcha, e: SMS code) and the capture API set up as the app's launch tasks set it up. */
public abstract class QuickPlatformsTest {
    ApiServer server;
    BPlatformApi b;
    EPlatformApi e;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        b = BPlatformApi.register(server);
        b.addAccount("shop-b", "Right#1", "101", "B店");
        e = EPlatformApi.register(server);
        e.addAccount("shop-e", "Right#2", "13800000000", 202, "E店", "E路1号");
        // The quick config as the server hands it: where each platform's bridge signs in.
        String config = new JSONObject().put("bBaseParam", BPlatformApi.accountBaseUrl(server))
                .put("bOrderParam", BPlatformApi.orderBaseUrl(server)).put("eParam", EPlatformApi.baseUrl(server)).toString();
        QuickConfigParser.getInstance().parseConfig(new JSONObject().put("confusion", 0).put("content", config).toString());
        QuickPublishModel.clearInstances();
        // The b bridge's client keeps its APIs at the first config's URLs for the JVM's life: each test's server is new.
        Field client = BaiduHttp.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // What the launch tasks after the privacy agreement run: the app context, the errand client, the capture API's environment.
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), false);
        QuickPublishInit.initQuickPublish(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until done (the server's answer arrived), for at most 15 seconds. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
