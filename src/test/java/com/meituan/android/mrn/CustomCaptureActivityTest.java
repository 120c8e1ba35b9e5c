/*
 * Tests how the scan screen handles a decoded code: a web link is handed back to the caller, and
 * any other code shows an error while the screen stays open. Each test builds the activity through
 * its full lifecycle and calls handleDecodeResult directly, with no camera involved.
 */
package com.meituan.android.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    @Test
    public void scannedWebLinkIsReturnedToTheCaller() {
        CustomCaptureActivity screen = Robolectric.buildActivity(CustomCaptureActivity.class).setup().get();

        // An https link counts as a web link, so the screen must finish with RESULT_OK and return
        // the link unchanged under the "result_url" extra.
        screen.handleDecodeResult("https://h5.example/order?id=3");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://h5.example/order?id=3", shadowOf(screen).getResultIntent().getStringExtra("result_url"));
    }

    @Test
    public void otherCodeShowsAnErrorAndScanningGoesOn() {
        CustomCaptureActivity screen = Robolectric.buildActivity(CustomCaptureActivity.class).setup().get();

        // A custom-scheme payment code is not a web link, so the screen must show the fixed error
        // dialog and keep running rather than finish.
        screen.handleDecodeResult("weixin://pay/123");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("认证错误", shadowOf(dialog).getMessage().toString());
        assertFalse(screen.isFinishing());
    }
}
