package com.meituan.banma.paotui.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.feedback.adapter.TicketListAdapter;
import com.meituan.banma.paotui.feedback.bean.FeedbackVO;
import com.meituan.banma.paotui.net.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.FeedbackApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFlowTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        FeedbackApi.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aSubmittedTicketIsListedAndATicketNeedsAType() throws Exception {
        FeedbackCommitActivity commit = Robolectric.buildActivity(FeedbackCommitActivity.class).setup().get();
        waitFor(() -> commit.tagFlowView.getChildCount() > 0);
        commit.editText.setText("骑手没有按时取件");
        shadowOf(commit).clickMenuItem(R.id.menu_done);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        assertFalse(commit.isFinishing());

        commit.tagFlowView.getChildAt(1).performClick();
        shadowOf(commit).clickMenuItem(R.id.menu_done);
        waitFor(commit::isFinishing);

        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        TicketListFragment tickets = (TicketListFragment) list.getSupportFragmentManager().findFragmentById(R.id.feed_fragment);
        waitFor(() -> ((TicketListAdapter) tickets.getAdapter()).getData().size() == 1);
        List<FeedbackVO> data = ((TicketListAdapter) tickets.getAdapter()).getData();
        assertEquals("骑手没有按时取件", data.get(0).content);
        assertEquals("订单投诉", data.get(0).typeName);
    }
}
