/*
 * Drives the in-app chat end to end against a local API server. Each test registers orders on an
 * ImApi bound to that server and sends the open-chat push through ReceiverHandlerFactory from a
 * recorded foreground activity. The intent it yields then starts a SessionActivity, whose
 * fragment, title bar and message views are checked. IMManager, IMClient and AppPrefs are shared
 * singletons, so tests that log in, change the token or change the user type undo it in a finally
 * block.
 */
package com.meituan.banma.paotui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.errand.R;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.im.ui.IMSessionFragment;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.reveivers.receiverhandler.ReceiverHandlerFactory;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.session.SessionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ImApi;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    ApiServer server;
    ImApi im;
    Activity front;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it, so the ImApi registered on the next line
        // lives only for this test.
        server = LocalApi.start();
        im = ImApi.register(server);
        front = Robolectric.buildActivity(Activity.class).setup().get();
        // The push handler is given this activity, and openChatOf reads the intents it starts.
        ApplicationContext.recordActivity(front);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the intent the push starts, or null when the handler only shows a toast or nothing
     * happens within 30 seconds.
     */
    private Intent openChatOf(String orderId) throws InterruptedException {
        Intent push = new Intent("paotuib:open_im_session_detail").putExtra("data", "{\"order_id\":\"" + orderId + "\"}");
        // The toast count is taken before dispatch, so only a toast raised by this push ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        ReceiverHandlerFactory.dispatch(front, push);
        // Polls every 50 ms, idling the main looper each time so posted callbacks run; a chat
        // intent ends the wait with that intent, and a new toast ends it with null.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(front).getNextStartedActivity();
            if (started != null || ShadowToast.shownToastCount() > toasts) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void thePushOpensTheChatWithTheOrdersRider() throws Exception {
        im.assignRider("o1", 31L, "rider", "13900000031", 4242L, 7);
        Intent started = openChatOf("o1");
        // The latest toast text is the failure message, so a refused chat shows why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), started);
        assertEquals(SessionActivity.class.getName(), started.getComponent().getClassName());
        // 4242 is the peer uid given to assignRider for order o1.
        assertEquals(4242L, started.getLongExtra("peer_uid", 0));
        SessionActivity chat = Robolectric.buildActivity(SessionActivity.class, started).setup().get();
        IMSessionFragment fragment = (IMSessionFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // Expects the fixed prefix followed by the nickname passed to assignRider.
        assertEquals("骑手rider", String.valueOf(((DefaultTitleBarAdapter) fragment.a()).title));
    }

    /** A quick message goes to the rider with the order's fields and shows as sent; the rider's answer shows as received. */
    @Test
    public void aQuickMessageReachesTheRiderWithTheOrderAndTheChatShowsBothSides() throws Exception {
        // Peer uid 4243 here is the sender set on the answer further down.
        im.assignRider("o3", 31L, "rider", "13900000031", 4243L, 7);
        im.route("o3", "shop", "13800000000", "home", "13700000005");
        im.templates.add("ready");
        IMManager.getInstance().init(front);
        AppPrefs.saveImToken("im-7");
        // The token is saved before reconnect, and the wait below blocks until IMClient reports a
        // connection.
        IMManager.getInstance().reconnect();
        LocalApi.waitFor(IMClient.getInstance()::isConnected);
        ActivityController<SessionActivity> chat = Robolectric.buildActivity(SessionActivity.class, openChatOf("o3")).setup();
        try {
            View screen = chat.get().getWindow().getDecorView();
            textOf(screen, "快捷用语").performClick();
            // Advances the looper clock one second so the opened panel can lay out its template
            // "ready".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((View) textOf(screen, "ready").getParent()).performClick();
            TextMessage answer = new TextMessage("on my way");
            answer.setFromUid(4243L);
            // Delivered on IMSessionManager.CHANNEL from uid 4243, the peer of the open chat.
            IMClient.getInstance().deliver(IMSessionManager.CHANNEL, Arrays.<IMMessage>asList(answer), false);
            shadowOf(Looper.getMainLooper()).idle();

            List<IMMessage> sent = IMClient.getInstance().sent;
            JSONObject extension = new JSONObject(sent.get(sent.size() - 1).getExtension());
            // Traced from the setup: pkgId o3, nickname rider, rider id 31, receive_address home,
            // and customerPhone 13800000000, which is the phone given beside "shop" in route, not
            // the one beside "home".
            assertEquals("o3 rider 31 home 13800000000", extension.get("pkgId") + " " + extension.get("rider_nickname") + " "
                    + extension.get("rider_id") + " " + extension.get("receive_address") + " " + extension.get("customerPhone"));
            // The sent template gets the right-side background and the received answer the
            // left-side one.
            assertEquals(R.drawable.chat_msg_yellow_bg_right_default_selector, shadowOf(textOf(screen, "ready").getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.chat_msg_white_bg_left_default_selector, shadowOf(textOf(screen, "on my way").getBackground()).getCreatedFromResId());
        } finally {
            // Tears the activity down, logs out and clears the token, so later tests start signed
            // out.
            chat.pause().stop().destroy();
            IMClient.getInstance().logout();
            AppPrefs.saveImToken("");
        }
    }

    /** A personal user (type 2) is offered to call the rider at the phone that the chat info holds. */
    @Test
    public void aPersonalUsersChatOffersToCallTheRider() throws Exception {
        im.assignRider("o4", 31L, "rider", "13900000031", 4242L, 7);
        // User type 2 is the case under test; the finally block puts back 0.
        AppPrefs.saveUserType(2);
        ActivityController<SessionActivity> chat = Robolectric.buildActivity(SessionActivity.class, openChatOf("o4")).setup();
        try {
            IMSessionFragment fragment = (IMSessionFragment) chat.get().getSupportFragmentManager().getFragments().get(0);
            assertTrue(fragment.titleBarAdapter.rightVisible);
            // The phone given to assignRider for o4.
            assertEquals("13900000031", fragment.info.riderInfo.phone);
        } finally {
            chat.pause().stop().destroy();
            AppPrefs.saveUserType(0);
        }
    }

    /** The first text view that shows the text. */
    static TextView textOf(View view, String text) {
        // Compares the displayed text by its string form, so styled text with the same characters
        // also matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth-first, children in index order; a view that is not a ViewGroup has no children to
        // search, and null comes back when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textOf(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A login answer without an IM token is refused by the IM server; the sign-in is tried again as often as the listener counts, then stops. */
    @Test
    public void aSignInWithoutATokenStopsAfterTheCountedReconnects() throws Exception {
        IMManager im = IMManager.getInstance();
        im.init(front);
        // Starts the count from zero so the wait below sees only this test's refused sign-ins.
        im.connectListener.reconnectCount = 0;
        AppPrefs.saveImToken("");
        try {
            im.reconnect();
            // Waits until the listener has counted 31 tries.
            LocalApi.waitFor(() -> im.connectListener.reconnectCount == 31);
        } finally {
            // A sign-in with a token, answered after the last refusal, restores the count.
            AppPrefs.saveImToken("im-7");
            im.reconnect();
            LocalApi.waitFor(IMClient.getInstance()::isConnected);
            IMClient.getInstance().logout();
            AppPrefs.saveImToken("");
        }
    }

    @Test
    public void anOrderWithoutARiderOnlyTellsSo() throws Exception {
        // No rider was assigned to o2, so the handler only toasts and openChatOf returns null.
        assertNull(openChatOf("o2"));
        assertEquals("该订单暂不支持消息", ShadowToast.getTextOfLatestToast());
    }
}
