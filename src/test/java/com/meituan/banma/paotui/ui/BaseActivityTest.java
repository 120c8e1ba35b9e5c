/*
 * Checks, on the city search screen, that the dismiss listener passed to showProgressDialog runs
 * once dismissProgressDialog closes the dialog.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What every screen of the app takes from its base, shown on the city search screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void theProgressDialogTellsTheCallerWhenItIsDismissed() {
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        // A one-element array, so the lambda can set the flag.
        boolean[] dismissed = new boolean[1];
        screen.showProgressDialog("", false, dialog -> dismissed[0] = true);
        // Each idle lets posted work run: the dialog is shown before it is dismissed, and the
        // listener has fired before the check.
        shadowOf(Looper.getMainLooper()).idle();
        screen.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }
}
