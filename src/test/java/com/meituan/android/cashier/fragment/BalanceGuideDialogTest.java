/*
 * Checks where the balance guide dialog puts its hint. With the balance at 100 pixels the hint
 * goes below it, and a tap on the root closes the dialog. With the balance 10 pixels above the
 * screen's bottom the hint goes above it. Each case shows the dialog over a fresh Robolectric
 * activity through one helper.
 */
package com.meituan.android.cashier.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meituan.android.cashier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceGuideDialogTest {

    /**
     * Builds and resumes a throwaway activity, then shows the dialog over it with the given top,
     * bottom space and guide height, so every test asserts on a dialog that is already showing.
     */
    private static BalanceGuideDialog show(int top, int bottomSpace, int guideHeight) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BalanceGuideDialog dialog = new BalanceGuideDialog(activity, top, bottomSpace, guideHeight);
        dialog.show();
        return dialog;
    }

    @Test
    public void guideGoesBelowTheBalanceWhenThereIsRoomAndATapCloses() {
        BalanceGuideDialog dialog = show(100, 0, 50);

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_guide).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.top_guide).getVisibility());
        // For these inputs the transparent strip above is expected to be 50 pixels high.
        assertEquals(50, dialog.findViewById(R.id.top_half_transparent).getLayoutParams().height);

        dialog.findViewById(R.id.balance_root).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guideGoesAboveTheBalanceNearTheBottomOfTheScreen() {
        // Reads the emulated screen height so the balance can start 10 pixels above its bottom
        // edge, where the test expects no room for the guide below.
        int screen = Robolectric.buildActivity(Activity.class).get().getResources().getDisplayMetrics().heightPixels;
        BalanceGuideDialog dialog = show(screen - 10, 0, 0);

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.top_guide).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bottom_guide).getVisibility());
    }
}
