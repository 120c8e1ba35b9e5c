package com.meituan.banma.errand.quickpublish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.net.ApiMonitorService;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.bean.PlatformInfo;
import com.meituan.banma.errand.quickpublish.model.MessageCenterModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    ApiServer server;
    final Map<String, Integer> switches = new ConcurrentHashMap<>();
    ActivityController<MessageCenterActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        switches.put("10", 1);
        switches.put("20", 0);
        switches.put("30", 1);
        switches.put("40", 0);
        server.handlers.put("/push/switchList", fields -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : new TreeMap<>(switches).entrySet()) {
                list.put(new JSONObject().put("type", Integer.parseInt(e.getKey())).put("status", e.getValue()));
            }
            return ApiServer.ok(new JSONObject().put("switches", list));
        });
        server.handlers.put("/push/switchTurn", fields -> {
            switches.put(fields.get("switchType"), Integer.parseInt(fields.get("status")));
            return ApiServer.ok("");
        });
        ApplicationContext.init(RuntimeEnvironment.getApplication(), false);
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), false);
        MessageCenterModel.apiService = null;
        // The message center takes its server from the environment's token (MessageCenterModel.getApiService).
        QuickPublishManager.init(RuntimeEnvironment.getApplication(), new PlatformInfo(72, "1.0", false),
                (QuickPublishManager.QuickPublishEnvironment) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{QuickPublishManager.QuickPublishEnvironment.class},
                        (proxy, method, args) -> method.getName().equals("getToken") ? server.baseUrl()
                                : method.getName().equals("getParams") ? Collections.<String, Object>singletonMap("token", "t")
                                : method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? 0 : null));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ApiMonitorService.instance = null;
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsThePushSwitchesAndTurnsOneOffOnTheServer() throws Exception {
        controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity screen = controller.get();
        // The model's singleton may still hold an earlier list, so wait for this server's whole answer.
        waitFor(() -> screen.grab.status == 1 && screen.fetch.status == 0 && screen.deliver.status == 1 && screen.cancel.status == 0);
        assertEquals(1, screen.grab.status);
        assertEquals(0, screen.fetch.status);
        assertEquals(1, screen.deliver.status);
        assertEquals(0, screen.cancel.status);

        screen.grab.findViewById(R.id.push_switch).performClick();
        waitFor(() -> switches.get("10") == 0);
        assertEquals(Integer.valueOf(0), switches.get("10"));
        assertEquals(0, screen.grab.status);
    }

    @Test
    public void withNotificationsOffItPointsToTheSystemSettings() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.tip.getVisibility());
        assertEquals("点击开启", ((TextView) screen.notificationSettings.findViewById(R.id.setting_item_description)).getText().toString());

        screen.notificationSettings.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
