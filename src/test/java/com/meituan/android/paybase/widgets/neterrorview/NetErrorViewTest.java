/*
 * Checks NetErrorView on its own, outside any layout. A tap on the refresh button reaches the
 * registered callback once, an empty hint leaves the default text shown, and a non-empty hint
 * replaces it.
 */
package com.meituan.android.paybase.widgets.neterrorview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetErrorViewTest {

    @Test
    public void refreshTapReachesTheListenerAndEmptyHintKeepsTheDefault() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NetErrorView view = new NetErrorView(activity);
        String defaultHint = view.hintView.getText().toString();
        // A one-element array lets the lambda change the count, since captured locals must be
        // effectively final.
        int[] refreshes = {0};
        view.setNetworkErrorRefresh(() -> refreshes[0]++);

        // An empty string is expected to count as no hint, so the default text read earlier stays.
        view.setHintText("");
        view.refreshButton.performClick();

        assertEquals(defaultHint, view.hintView.getText().toString());
        assertEquals(1, refreshes[0]);
        view.setHintText("Server busy");
        assertEquals("Server busy", view.hintView.getText().toString());
    }
}
