/*
 * Checks the feedback row's unread dot on MoreInfoActivity against a local API server. With an
 * answered ticket the dot appears; opening the ticket list and reading the conversation clears it
 * once the list returns. FeedbackFlowTest's helpers create the ticket and drive the detail screen.
 * The server is stopped in finally, so a failed wait does not leave it running.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meituan.banma.paotui.feedback.ui.FeedbackDetailActivity;
import com.meituan.banma.paotui.feedback.ui.FeedbackFlowTest;
import com.meituan.banma.paotui.feedback.ui.FeedbackListActivity;
import com.meituan.banma.paotui.net.LocalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.FeedbackApi;

/** The "more" screen as its push handler opens it. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoActivityTest {
    @Test
    public void feedbackRowShowsAnUnreadAnswerUntilItIsReadInTheTickets() throws Exception {
        ApiServer server = LocalApi.start();
        FeedbackApi feedback = FeedbackApi.register(server);
        try {
            // Creates a ticket that already has an answer, which the server then counts as unread.
            FeedbackFlowTest.answeredTicket(feedback);
            MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
            // The unread state arrives asynchronously, so waitFor polls until the dot is visible.
            LocalApi.waitFor(() -> more.feedBack.tvDot.getVisibility() == View.VISIBLE);

            more.feedBack.performClick();
            Intent tickets = shadowOf(more).getNextStartedActivity();
            assertEquals(FeedbackListActivity.class.getName(), tickets.getComponent().getClassName());
            // The detail screen for ticket 1 is driven by the shared helper; reading the
            // conversation there is what the test relies on to mark the answer read on the server.
            FeedbackFlowTest.conversation(Robolectric.buildActivity(FeedbackDetailActivity.class,
                    FeedbackDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1")).setup().get(), 2);
            // Returning from the list makes the screen fetch the unread state again, after which
            // the dot must hide.
            shadowOf(more).receiveResult(tickets, Activity.RESULT_OK, null);
            LocalApi.waitFor(() -> more.feedBack.tvDot.getVisibility() == View.GONE);
        } finally {
            server.stop();
        }
    }
}
