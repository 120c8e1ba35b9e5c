/*
 * Feeds decoded strings straight to MockCaptureActivity.handleDecodeResult, without a camera, and
 * checks that only a web address ends the scanner with a result while any other text leaves it
 * open with an error dialog.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings' code scanner: a web address goes back to the settings, anything else keeps the scanner with its error. */
@RunWith(RobolectricTestRunner.class)
public class MockCaptureActivityTest {
    @Test
    public void onlyAWebAddressIsHandedBack() {
        MockCaptureActivity scanner = Robolectric.buildActivity(MockCaptureActivity.class).setup().get();

        // An ftp address is refused: the scanner stays open and a dialog is shown.
        scanner.handleDecodeResult("ftp://files.example/a");
        assertFalse(scanner.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Upper-case HTTPS is still accepted, so the scheme check ignores case; the string is
        // handed back unchanged under RESULT_URL.
        scanner.handleDecodeResult("HTTPS://mock.example/register?id=1");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("HTTPS://mock.example/register?id=1", shadowOf(scanner).getResultIntent().getStringExtra(MockCaptureActivity.RESULT_URL));
    }
}
