/*
 * Builds a DispatchDialog with a title, a message and only positive and negative buttons. It
 * checks that the title text is shown and that no neutral button view exists. It also checks that
 * positive then negative clicks reach the listener in that order, with the dialog itself passed
 * in, and that the content panel is visible.
 */
package com.meituan.banma.paotui.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchDialogTest {

    @Test
    public void theDialogShowsItsPartsAndHandsEachButtonToTheListener() {
        List<String> clicks = new ArrayList<>();
        List<Dialog> dialogs = new ArrayList<>();
        // The builder gets the application context, not an activity; the created dialog is never
        // shown, only its views are looked up.
        DispatchDialog dialog = new DispatchDialog.Builder(RuntimeEnvironment.getApplication())
                .setTitle("提示").setMessage("订单已取消").setPositiveButton("确定").setNegativeButton("取消")
                .setListener(new IDialogListener() {
                    @Override
                    public void onNegativeButtonClicked(Dialog d) {
                        clicks.add("negative");
                        dialogs.add(d);
                    }

                    @Override
                    public void onNeutralButtonClicked(Dialog d) {
                        clicks.add("neutral");
                    }

                    @Override
                    public void onPositiveButtonClicked(Dialog d) {
                        clicks.add("positive");
                        dialogs.add(d);
                    }
                }).create();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.sdl__title)).getText().toString());
        // No neutral text was set, so the neutral button is expected to be missing from the view
        // tree, not merely hidden.
        assertNull(dialog.findViewById(R.id.sdl__neutral_button));
        dialog.findViewById(R.id.sdl__positive_button).performClick();
        dialog.findViewById(R.id.sdl__negative_button).performClick();
        // The list keeps click order: positive was clicked first, so the result reads "[positive,
        // negative]".
        assertEquals("[positive, negative]", clicks.toString());
        // Entry 0 is the argument of the positive callback; assertSame requires the very dialog
        // that was built, not an equal one.
        assertSame(dialog, dialogs.get(0));
        // With a message set, the content panel is expected to be VISIBLE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sdl__contentPanel).getVisibility());
    }
}
