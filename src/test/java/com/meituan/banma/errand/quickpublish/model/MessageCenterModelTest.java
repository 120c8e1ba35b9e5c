package com.meituan.banma.errand.quickpublish.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.net.ApiMonitorService;
import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.bean.PlatformInfo;
import com.meituan.banma.errand.quickpublish.events.PushEvent;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterModelTest {
    ApiServer server;
    final List<String> seen = new ArrayList<>();
    final Map<String, Integer> switches = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        switches.put("10", 1);
        switches.put("20", 0);
        server.handlers.put("/push/switchList", fields -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : new java.util.TreeMap<>(switches).entrySet()) {
                list.put(new JSONObject().put("type", Integer.parseInt(e.getKey())).put("status", e.getValue()));
            }
            return ApiServer.ok(new JSONObject().put("switches", list));
        });
        server.handlers.put("/push/switchTurn", fields -> {
            if (!switches.containsKey(fields.get("switchType"))) {
                return new JSONObject().put("code", 3).put("message", "no such switch");
            }
            switches.put(fields.get("switchType"), Integer.parseInt(fields.get("status")));
            return ApiServer.ok("");
        });
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), false);
        PlatformInfo info = new PlatformInfo(12, "1.0", false);
        // The model takes its server from the environment's token (MessageCenterModel.getApiService).
        QuickPublishManager.init(RuntimeEnvironment.getApplication(), info, (QuickPublishManager.QuickPublishEnvironment)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{QuickPublishManager.QuickPublishEnvironment.class},
                        (proxy, method, args) -> method.getName().equals("getToken") ? server.baseUrl()
                                : method.getName().equals("getParams") ? Collections.<String, Object>singletonMap("token", "t")
                                : method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? 0 : null));
        MessageCenterModel.apiService = null;
        BusProvider.a().a(this);
    }

    @After
    public void tearDown() {
        BusProvider.a().b(this);
        ApiMonitorService.instance = null;
        server.stop();
    }

    @Subscribe
    public void onList(PushEvent.GetSwitchListOk event) {
        StringBuilder sb = new StringBuilder("list");
        for (com.meituan.banma.errand.quickpublish.bean.SwitchVO vo : event.switchList.switches) {
            sb.append(' ').append(vo.type).append('=').append(vo.status);
        }
        seen.add(sb.toString());
    }

    @Subscribe
    public void onTurned(PushEvent.SwitchTurnOk event) {
        seen.add("ok " + event.switchType + "=" + event.switchStatus);
    }

    @Subscribe
    public void onTurnFailed(PushEvent.SwitchTurnNetError event) {
        seen.add("failed " + event.switchType + "=" + event.switchStatus);
    }

    void await(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; seen.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchesAreListedAndTurned() throws Exception {
        MessageCenterModel.getInstance().fetchSwitchList();
        await(1);
        assertEquals("list 10=1 20=0", seen.get(0));

        MessageCenterModel.getInstance().updateSwitch(20, 1);
        await(2);
        assertEquals("ok 20=1", seen.get(1));

        MessageCenterModel.getInstance().updateSwitch(30, 0);
        await(3);
        assertEquals("the screen is told to put the switch back", "failed 30=1", seen.get(2));
        MessageCenterModel.getInstance().fetchSwitchList();
        await(4);
        assertEquals("list 10=1 20=1", seen.get(3));
    }
}
