/*
 * Checks that a page asking for the chat's unread count through the get_im_unread_count broadcast
 * gets back the number of messages counted on the errand channel. askUnreadCount runs the handler
 * against the bridge page's activity, drains the main looper, and parses the JSON event from the
 * last script the page's web view evaluated. The test first clears the shared session manager's
 * count. It signs the shared IM client in and registers the session listener only once the client
 * is connected. It then delivers messages on two channels, unregisters to show counting stops, and
 * signs out at the end so later tests start disconnected.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.im.IMSessionManager;
import com.meituan.banma.paotui.net.LocalApi;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetIMUnreadCountHandlerTest {

    private int askUnreadCount(BridgePage page) throws Exception {
        new GetIMUnreadCountHandler().handle(page.activity, new Intent("paotuib:get_im_unread_count"));
        // The handler's answer reaches the web view through the main looper, so the looper is
        // drained before the evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The fixed 14 is the length of "titansPublish(", so the substring starts at the event
        // object and drops the script's final character, the call's closing parenthesis.
        JSONObject event = new JSONObject(script.substring(script.indexOf("titansPublish(") + 14, script.length() - 1));
        assertEquals("get_im_unread_count_callback", event.getString("action"));
        return event.getInt("data");
    }

    @Test
    public void pageLearnsHowManyChatMessagesCameInWhileConnected() throws Exception {
        BridgePage page = new BridgePage();
        // The count lives on a singleton that outlives a test, so it is zeroed first and the
        // expected 2 counts only this test's deliveries.
        IMSessionManager.getInstance().clearUnreadCount();
        // What the connect listener does once the IM client has signed in.
        IMClient.getInstance().login("im-token");
        // The listener is registered only after the client reports it is connected, in the same
        // order the connect listener follows.
        LocalApi.waitFor(IMClient.getInstance()::isConnected);
        IMSessionManager.getInstance().registerListener();
        List<IMMessage> messages = Arrays.<IMMessage>asList(new TextMessage("到了"), new TextMessage("在门口"));
        IMClient.getInstance().deliver(IMSessionManager.CHANNEL, messages, false);
        // Another channel's messages are not the errand chat's.
        IMClient.getInstance().deliver((short) 1, messages, false);
        // Two, not four: the same two messages also went to channel 1, and only the CHANNEL
        // delivery is counted.
        assertEquals(2, askUnreadCount(page));

        // After an auth failure or a sign-out the listener is gone and nothing more is counted.
        IMSessionManager.getInstance().unregisterListener();
        IMClient.getInstance().deliver(IMSessionManager.CHANNEL, messages, false);
        // Still 2 after a third delivery on CHANNEL, because that delivery came after the listener
        // was unregistered.
        assertEquals(2, askUnreadCount(page));
        IMClient.getInstance().logout();
    }
}
