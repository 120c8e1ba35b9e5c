/*
 * Shows an action sheet with two rows and no title. It then clicks the second row and checks that
 * the listener gets its position and the sheet closes.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    @Test
    public void choosingARowReportsItAndClosesTheSheet() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The rows carry only labels, and no title is set, so the title view is expected to be
        // gone.
        List<ActionItem> items = Arrays.asList(new ActionItem("Take photo", null, null), new ActionItem("Album", null, null));
        List<Integer> chosen = new ArrayList<>();
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.setItems(items, (position, item) -> chosen.add(position));
        dialog.show();

        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals(2, dialog.listView.getAdapter().getCount());
        // Position 1 with id 1 selects "Album". The listener receives the position, so chosen
        // becomes [1].
        dialog.listView.performItemClick(null, 1, 1);

        assertEquals(Arrays.asList(1), chosen);
        assertFalse(dialog.isShowing());
    }
}
