/*
 * Checks BigBarcodeDialog on a plain activity. setMaxBrightness sets the window brightness to 1,
 * and after showAnimation the code grows to a scale of 1.5. A background tap is not handled while
 * the grow animation is pending, and one made afterwards closes the dialog once the looper runs
 * for a second.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meituan.android.barcodecashier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BigBarcodeDialogTest {

    @Test
    public void codeGrowsThenATapShrinksAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigBarcodeDialog dialog = new BigBarcodeDialog(activity, R.style.Dialog_Fullscreen_TransParent);
        dialog.setBitmap(Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888));
        dialog.show();

        dialog.showAnimation();
        dialog.setMaxBrightness();
        assertEquals(1f, dialog.getWindow().getAttributes().screenBrightness, 0.001f);
        // The looper has not run yet, so the grow animation is still pending and the tap is not
        // handled: performClick returns false.
        assertFalse(dialog.background.performClick());
        // One second of main looper time lets the grow animation end at scale 1.5.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1.5f, dialog.barcodeImage.getScaleX(), 0.001f);

        assertTrue(dialog.background.performClick());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
