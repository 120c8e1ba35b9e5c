/*
 * Shows the two dialogs on a bare activity. The action sheet lists its items, passes the tapped
 * row's position to its listener and shows the cancel text. The progress dialog shows its loading
 * view until it is dismissed.
 */
package com.sankuai.ehwebview.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.ehwebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EHDialogsTest {

    @Test
    public void actionSheetShowsItsItemsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceActionSheetDialog sheet = new EnhanceActionSheetDialog(activity, R.style.eh_action_sheet_panel);
        // A one-element array lets the lambda record the tapped position; -1 means no tap has
        // reached the listener.
        final int[] tapped = {-1};
        sheet.setItems(new String[]{"Call", "Copy"}, (parent, view, position, id) -> tapped[0] = position);
        sheet.setCancelText("Cancel");
        sheet.show();

        ListView list = (ListView) sheet.findViewById(R.id.action_sheet_content_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView(1, null, list) inflates the second row, "Copy", directly from the adapter.
        // performItemClick with that row and position 1 reaches the listener set above.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Copy", ((TextView) row.findViewById(R.id.action_sheet_dialog_item)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals(1, tapped[0]);
        assertEquals("Cancel", ((TextView) sheet.findViewById(R.id.action_sheet_cancel)).getText().toString());
    }

    @Test
    public void progressDialogShowsItsLoadingViewUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EHProgressDialog dialog = new EHProgressDialog(activity);
        dialog.show();
        // The main looper is idled after show, so work posted while showing has run before the
        // loading view's visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_chry_loading).getVisibility());
        assertTrue(dialog.isShowing());

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
