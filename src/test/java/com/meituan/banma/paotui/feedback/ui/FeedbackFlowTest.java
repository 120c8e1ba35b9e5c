/*
 * Runs the feedback screens against a local API server with the feedback endpoints registered. One
 * test submits a ticket and sees it listed; the other opens an answered ticket, replies, and sees
 * the reply in the conversation. The static helpers conversation and answeredTicket block through
 * LocalApi.waitFor because server replies arrive asynchronously. setUp and tearDown start and stop
 * a fresh server for each test.
 */
package com.meituan.banma.paotui.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.feedback.adapter.SessionAdapter;
import com.meituan.banma.paotui.feedback.adapter.TicketListAdapter;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.model.FeedbackModel;
import com.meituan.banma.paotui.feedback.bean.FeedbackVO;
import com.meituan.banma.paotui.net.LocalApi;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;
import apiserver.FeedbackApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFlowTest {
    ApiServer server;
    FeedbackApi feedback;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        feedback = FeedbackApi.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void aSubmittedTicketIsListedAndATicketNeedsAType() throws Exception {
        FeedbackCommitActivity commit = Robolectric.buildActivity(FeedbackCommitActivity.class).setup().get();
        // The type tags come from the server; clicking before they arrive would find no child to
        // select.
        LocalApi.waitFor(() -> commit.tagFlowView.getChildCount() > 0);
        commit.editText.setText("骑手没有按时取件");
        shadowOf(commit).clickMenuItem(R.id.menu_done);
        // Submitting with text but no type only shows this toast and keeps the screen open.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        assertFalse(commit.isFinishing());

        // The second tag is the type the list later shows as 订单投诉.
        commit.tagFlowView.getChildAt(1).performClick();
        shadowOf(commit).clickMenuItem(R.id.menu_done);
        // Waiting for the commit screen to finish puts the submission before the list below is
        // loaded.
        LocalApi.waitFor(commit::isFinishing);

        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        TicketListFragment tickets = (TicketListFragment) list.getSupportFragmentManager().findFragmentById(R.id.feed_fragment);
        // The list loads asynchronously; waiting for exactly one entry also shows the ticket was
        // stored once.
        LocalApi.waitFor(() -> ((TicketListAdapter) tickets.getAdapter()).getData().size() == 1);
        List<FeedbackVO> data = ((TicketListAdapter) tickets.getAdapter()).getData();
        assertEquals("骑手没有按时取件", data.get(0).content);
        assertEquals("订单投诉", data.get(0).typeName);
    }

    /**
     * Takes the detail screen's first fragment as the TicketDetailFragment and blocks until its
     * adapter holds exactly size messages before returning them.
     */
    public static List<SessionList.Session> conversation(FeedbackDetailActivity detail, int size) throws Exception {
        TicketDetailFragment fragment = (TicketDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        SessionAdapter adapter = (SessionAdapter) fragment.getAdapter();
        LocalApi.waitFor(() -> adapter.getData().size() == size);
        return adapter.getData();
    }

    /** Ticket "1" as the app creates it, answered by the service once it has reached the server. */
    public static void answeredTicket(FeedbackApi feedback) throws InterruptedException {
        FeedbackModel.getInstance().createFeedback2(1, "配送太慢", "[]", "robolectric");
        boolean[] answered = {false};
        // Keeps trying to answer ticket "1" until the server has it: answer throws
        // NullPointerException while the ticket is not there yet, and the flag stops a second
        // answer once one has gone through.
        LocalApi.waitFor(() -> {
            try {
                if (!answered[0]) {
                    feedback.answer("1", "已联系骑手");
                    answered[0] = true;
                }
            } catch (NullPointerException notYet) {
                // not created yet
            }
            return answered[0];
        });
    }

    @Test
    public void aTicketShowsTheServicesAnswerAndTakesAReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answeredTicket(feedback);
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, FeedbackDetailActivity.createIntent(app, "1")).setup().get();
        // The conversation is the ticket text followed by the service's answer.
        List<SessionList.Session> sessions = conversation(detail, 2);
        assertEquals("配送太慢", sessions.get(0).content);
        assertEquals("已联系骑手", sessions.get(1).content);

        ReplySessionActivity reply = Robolectric.buildActivity(ReplySessionActivity.class, new Intent(app, ReplySessionActivity.class).putExtra("id", "1")).setup().get();
        // Text made only of spaces counts as empty and is refused with a toast.
        reply.editTextFeedback.setText("  ");
        shadowOf(reply).clickMenuItem(R.id.menu_done);
        assertEquals(app.getString(R.string.feed_back_content_empty), ShadowToast.getTextOfLatestToast());
        reply.editTextFeedback.setText("好的，谢谢");
        shadowOf(reply).clickMenuItem(R.id.menu_done);
        LocalApi.waitFor(reply::isFinishing);
        // A new detail screen loads the conversation again from the server, where the reply is now
        // the third message.
        detail = Robolectric.buildActivity(FeedbackDetailActivity.class, FeedbackDetailActivity.createIntent(app, "1")).setup().get();
        assertEquals("好的，谢谢", conversation(detail, 3).get(2).content);
    }
}
