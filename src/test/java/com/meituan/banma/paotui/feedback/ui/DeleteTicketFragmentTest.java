/*
 * Shows DeleteTicketFragment with a ticket id argument on a bare FragmentActivity. It checks the
 * id and texts the dialog displays, and that its left button dismisses it.
 */
package com.meituan.banma.paotui.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Deleting a feedback ticket asks first: the dialog names the action, and cancelling closes it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTicketFragmentTest {

    @Test
    public void asksBeforeDeletingAndCancelCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DeleteTicketFragment dialog = new DeleteTicketFragment();
        Bundle args = new Bundle();
        args.putLong("id", 7L);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "delete");
        // show() only queues the transaction; running it now attaches the dialog so its views
        // exist.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals(7L, dialog.ticketId);
        assertEquals("确认删除这条意见反馈吗？", dialog.getTextOne().getText().toString());
        assertEquals("确认删除", dialog.getBtnRight().getText().toString());
        assertTrue(dialog.isAdded());

        // The left button cancels; dismissal is queued, so the looper is idled and pending
        // transactions are run before checking that the dialog is gone.
        dialog.btnLeft.performClick();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
