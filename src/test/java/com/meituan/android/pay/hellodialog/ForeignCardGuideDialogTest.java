/*
 * Builds ForeignCardGuideDialog from a ForeignCardGuide parsed from snake-case JSON and checks
 * that the tip and the bottom button come from it. The listener records which button callback ran
 * and with which URL. Tapping the bottom button must call the secondary callback once, with the
 * second button's URL, and close the dialog.
 */
package com.meituan.android.pay.hellodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.ForeignCardGuide;
import com.meituan.android.paybase.utils.GsonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForeignCardGuideDialogTest {

    @Test
    public void showsTheServersGuideAndHandsOnTheTappedButtonsLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ForeignCardGuide guide = GsonProvider.getGson().fromJson("{\"page_tip\":\"Foreign cards pay in USD\","
                + "\"first_button\":{\"buttonName\":\"Go on\",\"buttonUrl\":\"pay://foreign\"},"
                + "\"second_button\":{\"buttonName\":\"Other card\",\"buttonUrl\":\"pay://banks\"}}", ForeignCardGuide.class);
        // Each click adds one entry naming the callback and its URL.
        List<String> links = new ArrayList<>();
        ForeignCardGuideDialog dialog = new ForeignCardGuideDialog(activity, guide, new ForeignCardGuideDialog.OnClickButtonListener() {
            @Override
            public void onPrimaryButtonClick(String buttonUrl) {
                links.add("primary " + buttonUrl);
            }

            @Override
            public void onSecondaryButtonClick(String buttonUrl) {
                links.add("secondary " + buttonUrl);
            }
        });
        dialog.show();

        assertEquals("Foreign cards pay in USD", ((TextView) dialog.findViewById(R.id.foreign_card_guide_tip)).getText().toString());
        // The bottom button carries the second button's name, not the first.
        assertEquals("Other card", ((TextView) dialog.findViewById(R.id.foreign_card_guide_bottom_button)).getText().toString());
        dialog.findViewById(R.id.foreign_card_guide_bottom_button).performClick();

        assertEquals(1, links.size());
        assertEquals("secondary pay://banks", links.get(0));
        // Tapping the button also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
