/*
 * Builds payment dialogs on a bare Robolectric activity and checks what the user sees and what the
 * buttons do. It covers the message with the error code appended in parentheses, a hidden title
 * when none is set, and callback dispatch. It also checks whether the dialog closes itself after a
 * click, depending on auto dismiss.
 */
package com.meituan.android.paybase.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paybase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    @Test
    public void buttonRunsItsCallbackAndClosesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> clicks = new ArrayList<>();
        PayDialog dialog = new PayDialog.Builder(activity)
                .setMessage("Leave now?")
                .setErrorCode("E42")
                .setLeftButton("Cancel", d -> clicks.add("left"))
                .setRightButton("Leave", d -> clicks.add("right"))
                .build();
        dialog.show();

        // The error code is appended to the message in parentheses, so "Leave now?" with "E42"
        // gives "Leave now?(E42)".
        TextView message = dialog.findViewById(R.id.paybase__dialog_message);
        assertEquals("Leave now?(E42)", message.getText().toString());
        // No title was set, so the title view is expected to be gone rather than shown empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.paybase__dialog_title).getVisibility());

        dialog.findViewById(R.id.paybase__dialog_right_button).performClick();
        // Idling the main looper runs any click work posted there before the callback list and the
        // showing state are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks.size());
        assertEquals("right", clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheDialogStaysAndOneButtonHidesTheOther() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Auto dismiss is turned off here, so a click is expected to leave the dialog open.
        PayDialog dialog = new PayDialog.Builder(activity)
                .c("Retry?")
                .a("OK", null)
                .setAutoDismiss(false)
                .a();
        dialog.show();

        // Only the left button is expected to stay visible; the right one is gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.paybase__dialog_right_button).getVisibility());
        dialog.findViewById(R.id.paybase__dialog_left_button).performClick();
        assertTrue(dialog.isShowing());
    }
}
