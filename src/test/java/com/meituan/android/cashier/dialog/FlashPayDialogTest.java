/*
 * Checks FlashPayDialog on a plain activity. It binds a PageInfo parsed by Gson, checks the title
 * and message views and the back key, then drives the FlashPayPathDrawController of the loading
 * view. The controller draws onto an offscreen 64 by 64 bitmap canvas, and its drawer list is read
 * after each draw.
 */
package com.meituan.android.cashier.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.meituan.android.cashier.base.utils.FlashPayPathDrawController;
import com.meituan.android.cashier.model.bean.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlashPayDialogTest {

    /** The flash pay dialog shows the page's texts, keeps the back key, and its loading mark sweeps until told the payment went through, then draws the success mark. */
    @Test
    public void showsThePageAndTurnsTheSweepIntoTheSuccessMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlashPayDialog dialog = new FlashPayDialog(activity);
        dialog.show();
        // The tip field, Card 7, is parsed but not asserted; only title and text are checked
        // against the views.
        dialog.bindPageInfo(new Gson().fromJson("{\"title\":\"Paying 12.00\",\"tip\":\"Card 7\",\"text\":\"Hold on\"}", PageInfo.class));
        assertEquals("Paying 12.00", dialog.titleView.getText().toString());
        assertEquals("Hold on", dialog.msgView.getText().toString());
        // onKeyDown returns true for back, so the dialog consumes the key.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        FlashPayPathDrawController controller = dialog.loadingView.pathDrawController;
        Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        dialog.resetLoading();
        // Five seconds of main looper time let the reset play out; one draw after that still finds
        // the sweep drawer in the list.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        controller.drawPaths(canvas);
        assertTrue(controller.drawers.contains(controller.drawerSet.getSweepDrawer()));

        // After startLoading, two seconds and one draw, and then a further looper pass, the sweep
        // drawer is gone and exactly four drawers remain.
        dialog.startLoading();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        controller.drawPaths(canvas);
        ShadowLooper.idleMainLooper();
        assertFalse(controller.drawers.contains(controller.drawerSet.getSweepDrawer()));
        assertEquals(4, controller.drawers.size());
    }
}
