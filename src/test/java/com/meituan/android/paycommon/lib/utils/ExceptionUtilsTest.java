/*
 * Checks that ExceptionUtils.handleException chooses a display by the kind of exception. A
 * PayException of level 2 opens a dialog whose message has the error code appended in parentheses.
 * An IOException passed with a null argument adds a toast view to the activity's content showing
 * the try-later string.
 */
package com.meituan.android.paycommon.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.retrofit.PayException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ExceptionUtilsTest {

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aServerErrorOfLevelTwoShowsADialogWithItsCode() {
        AppCompatActivity activity = activity();
        // The message and the code text combine as "Card frozen" plus "(E118)" in the dialog.
        ExceptionUtils.handleException(activity, new PayException(118001, "Card frozen", 2, "E118"), 3);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Card frozen(E118)", ((TextView) dialog.findViewById(R.id.paybase__dialog_message)).getText().toString());
    }

    @Test
    public void aNetworkFailureWithoutLevelShowsTheTryLaterToast() {
        AppCompatActivity activity = activity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count is recorded first because the toast is expected as one view appended to
        // android.R.id.content.
        int before = content.getChildCount();

        ExceptionUtils.handleException(activity, new IOException("timeout"), null);

        assertEquals(before + 1, content.getChildCount());
        // The newest child is the toast, and its mt_message view holds the text.
        TextView toast = (TextView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.mt_message);
        assertEquals(activity.getString(com.meituan.android.paycommon.lib.R.string.paycommon__error_msg_load_later),
                toast.getText().toString());
    }
}
