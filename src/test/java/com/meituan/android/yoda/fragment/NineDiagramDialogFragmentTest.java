/*
 * Starts login check g1 with two pictures and a caption, then draws the same stroke twice. The
 * first stroke fails: a toast appears and no response is sent. After passImageCheck marks g1 as
 * passing, the dialog's submitted flag must clear before the second stroke, which yields a
 * response.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.widget.view.TouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NineDiagramDialogFragmentTest extends ConfirmScreenTestBase {
    private NineDiagramDialogFragment dialog() {
        return (NineDiagramDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("yoda_dialog");
    }

    /**
     * A blank 90 by 90 PNG, Base64 encoded without line breaks, serves as both items of the
     * prompt.
     */
    private static String picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * One stroke: down at (5,5), then twelve moves 10 ms apart, each stepping 5 pixels on both
     * axes up to (65,65), then up at 200 ms.
     */
    private void draw() {
        TouchView view = dialog().touchView;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 5 + i * 5, 5 + i * 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 65, 65, 0));
    }

    @Test
    public void aDrawnTraceThatTheCheckPassesAnswersAndOneItFailsIsDrawnAgain() throws Exception {
        String picture = picture();
        // The caption splits at the asterisks: "Draw " goes to the prefix view and "through the
        // numbers" to the postfix view.
        start("g1", "{\"type\":\"1\",\"typeList\":[[103]],\"action\":\"login\",\"prompt\":{\"message\":\"Draw ***through the numbers\","
                + "\"items\":[\"" + picture + "\",\"" + picture + "\"],\"hint\":\"1_3_312\",\"type\":1}}");
        await(() -> dialog() != null && dialog().captionPrefixView != null
                && "Draw ".contentEquals(dialog().captionPrefixView.getText()));
        assertEquals("through the numbers", ((TextView) dialog().getView().findViewById(R.id.yoda_ninediagram_caption_postfix)).getText().toString());

        draw();
        // Before passImageCheck the check fails, so the dialog shows its retry toast and answers
        // nothing.
        await(() -> "验证失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(heard.isEmpty());

        yoda.passImageCheck("g1");
        await(() -> !dialog().submitted);
        // The old toast is reset, and the main looper idles two seconds of pending work, so the
        // second stroke starts from a quiet dialog.
        ShadowToast.reset();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        draw();
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response g1 "));
    }
}
