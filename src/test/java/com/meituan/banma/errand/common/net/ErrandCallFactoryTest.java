/*
 * Checks that ErrandCallFactory keeps one shared call factory across repeated init calls. It also
 * checks that a Retrofit client built on that factory reaches the local API server and gets back
 * its config response.
 */
package com.meituan.banma.errand.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.banma.jarvis.api.JarvisApiService;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ErrandCallFactoryTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callsGoThroughTheSharedFactoryAndItsInterceptors() throws Exception {
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), false);
        RawCall.Factory factory = ErrandCallFactory.getFactory();
        // The second init, with the other flag value, must return the same factory instance.
        ErrandCallFactory.init(RuntimeEnvironment.getApplication(), true);
        assertSame(factory, ErrandCallFactory.getFactory());

        JarvisApiService api = new Retrofit.Builder().baseUrl(server.baseUrl()).callFactory(factory).build()
                .create(JarvisApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("accessId", 12);
        // param is itself a JSON string, sent as one field value.
        params.put("param", "{\"appVersion\":\"1.0\"}");
        // The release data the server answers with is set before the request goes out.
        server.setRelease("2.0", "1.5", "t", "d", "u");
        Response<ResponseBody> response = api.loadJarvisConfig(params).execute();

        assertEquals(200, response.code());
        JSONObject body = new JSONObject(response.body().string());
        // The nested requireUpdate field is the part of the body this test pins down.
        assertEquals(1, body.getJSONObject("data").getJSONObject("configData").getJSONObject("AndroidDemotion").getInt("requireUpdate"));
        assertTrue(response.isSuccessful());
    }
}
