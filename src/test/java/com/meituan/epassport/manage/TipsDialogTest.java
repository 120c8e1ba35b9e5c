/*
 * Shows a TipsDialog built from string resources on a bare activity, checks its tips and button
 * texts, and checks that the button's listener, here the dialog's own dismiss, closes it.
 */
package com.meituan.epassport.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    /** The bind screen's failure tips: title, text and a button that closes the dialog. */
    @Test
    public void showsTheTipsAndItsButtonRunsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener passed to setButtonText receives the dialog, so the method reference
        // TipsDialog::dismiss makes the button close it.
        TipsDialog dialog = TipsDialog.create(activity)
                .setTitleRes(R.string.epassport_phone_bind_fail)
                .setTipsRes(R.string.epassport_phone_bind_fail_tips)
                .setButtonText("OK", TipsDialog::dismiss);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.epassport_phone_bind_fail_tips), dialog.tipsView.getText().toString());
        assertEquals("OK", ((TextView) dialog.buttonView).getText().toString());
        // The click runs the listener, and isShowing is expected to be false right away, with no
        // looper idle in between.
        dialog.buttonView.performClick();
        assertFalse(dialog.isShowing());
    }
}
