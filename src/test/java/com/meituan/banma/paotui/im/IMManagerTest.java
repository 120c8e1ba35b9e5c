package com.meituan.banma.paotui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.im.ui.IMSessionFragment;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.reveivers.receiverhandler.ReceiverHandlerFactory;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.session.SessionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.ImApi;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    ApiServer server;
    ImApi im;
    Activity front;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        im = ImApi.register(server);
        front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent openChatOf(String orderId) throws InterruptedException {
        Intent push = new Intent("paotuib:open_im_session_detail").putExtra("data", "{\"order_id\":\"" + orderId + "\"}");
        int toasts = ShadowToast.shownToastCount();
        ReceiverHandlerFactory.dispatch(front, push);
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
        im.assignRider("o1", "rider", 4242L, 7);
        Intent started = openChatOf("o1");
        assertNotNull(ShadowToast.getTextOfLatestToast(), started);
        assertEquals(SessionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4242L, started.getLongExtra("peer_uid", 0));
        SessionActivity chat = Robolectric.buildActivity(SessionActivity.class, started).setup().get();
        IMSessionFragment fragment = (IMSessionFragment) chat.getSupportFragmentManager().getFragments().get(0);
        assertEquals("骑手rider", String.valueOf(((DefaultTitleBarAdapter) fragment.a()).title));
    }

    /** A login answer without an IM token is refused by the IM server; the sign-in is tried again as often as the listener counts, then stops. */
    @Test
    public void aSignInWithoutATokenStopsAfterTheCountedReconnects() throws Exception {
        IMManager im = IMManager.getInstance();
        im.init(front);
        im.connectListener.reconnectCount = 0;
        AppPrefs.saveImToken("");
        try {
            im.reconnect();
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
        assertNull(openChatOf("o2"));
        assertEquals("该订单暂不支持消息", ShadowToast.getTextOfLatestToast());
    }
}
