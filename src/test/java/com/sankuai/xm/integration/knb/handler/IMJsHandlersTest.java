/*
 * Calls the IM SDK's web bridge methods through a BridgePage and reads each answer by the callback
 * id passed with the call. setUp gives EnvContext the application before ProxyManager.init, which
 * sets up the integrations that register these methods. The tests cover the media folder and save
 * path by type, cancelling a download, and looking up a sent message by uuid. tearDown logs out so
 * a login from one test does not carry into the next.
 */
package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.net.LocalApi;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.integration.ProxyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IMJsHandlersTest {
    private BridgePage page;

    @Before
    public void setUp() {
        // The IM SDK sets up its integrations: the manifest declares the web bridge's, which
        // registers these methods.
        EnvContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Must follow setContext, since the integrations it sets up need the application context.
        ProxyManager.init();
        page = new BridgePage();
    }

    @After
    public void tearDown() {
        IMClient.a().logout();
    }

    @Test
    public void mediaFolderAndSavePathFollowTheTypeAndRejectAMissingOne() throws Exception {
        // The third argument, "f", is the id under which page.answer later returns this call's
        // reply.
        page.call("dxsdk.saveFolderDir", new JSONObject().put("type", 2), "f");
        String folder = page.answer("f").getString("folder");
        // The folder for type 2 is whatever IMClient.a().c(2) gives.
        assertEquals(IMClient.a().c(2), folder);

        page.call("dxsdk.saveFilePath", new JSONObject().put("type", 2).put("url", "http://127.0.0.1/m/a.jpg?x=1"), "p");
        assertEquals(new File(folder, "a.jpg").getPath(), page.answer("p").getString("path"));

        page.call("dxsdk.saveFolderDir", new JSONObject(), "e");
        // A call with no type is refused with errorCode 10011 instead of a folder.
        assertEquals(10011, page.answer("e").getInt("errorCode"));
    }

    @Test
    public void cancelDownloadDropsTheUrlsDownload() throws Exception {
        // The download entry is put straight into the client's map, so no real download is needed.
        IMClient.a().downloads.put("http://127.0.0.1/m/v.mp4", "v.mp4");

        page.call("dxsdk.cancelDownload", new JSONObject().put("url", "http://127.0.0.1/m/v.mp4"), "c");

        assertEquals("success", page.answer("c").getString("status"));
        // A successful cancel also removes the URL's entry from the downloads map.
        assertFalse(IMClient.a().downloads.containsKey("http://127.0.0.1/m/v.mp4"));
    }

    @Test
    public void messageByUuidAnswersTheSentMessageAndFailsWithoutAnId() throws Exception {
        IMClient.a().login("token-1");
        LocalApi.waitFor(IMClient.a()::isConnected);
        IMMessage message = new IMMessage(1);
        message.setMsgUuid("u-1");
        // The message must be sent while connected so the lookup below can find it by its uuid
        // "u-1".
        IMClient.a().send(message);

        // Category 1 is the same value the message was built with.
        page.call("dxsdk.getMessageByUUID", new JSONObject().put("uuid", "u-1").put("category", 1), "m");
        assertEquals("u-1", page.answer("m").getJSONObject("message").getString("uuid"));

        page.call("dxsdk.getMessageByUUID", new JSONObject(), "x");
        // Without a uuid, the lookup answers with status "fail" instead of a message.
        assertEquals("fail", page.answer("x").getString("status"));
    }
}
