/*
 * Tests DecoderManager and CaptureActivity on synthetic camera frames made from QR codes encoded
 * with ZXing's MultiFormatWriter. qrFrame renders a code into a SIZE-by-SIZE luminance plane, and
 * frame wraps that plane in FrameData. Decoding is asynchronous, so the manager's callback puts
 * results into a blocking queue that the tests poll with a timeout. Modes 0, 2 and 3 read the code
 * back. A blank frame, a too-short buffer, mode 9, and any frame sent after destroy all give
 * nothing. The activity case feeds an NV21 preview frame and expects the decoded text as its
 * result.
 */
package com.google.zxing.client.android.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.Result;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DecoderManagerTest {
    private static final int SIZE = 200;

    /** The luminance plane of a camera frame showing the QR code of text. */
    static byte[] qrFrame(String text) throws Exception {
        // A margin of 4 leaves a four-module quiet zone around the code inside the 200-pixel
        // square.
        BitMatrix matrix = new MultiFormatWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, SIZE, SIZE,
                Collections.singletonMap(EncodeHintType.MARGIN, 4));
        byte[] y = new byte[SIZE * SIZE];
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                // BitMatrix.get takes x then y, so col comes first. A set module becomes 0 (black)
                // and the rest 255 (white), stored row by row as in a camera's Y plane.
                y[row * SIZE + col] = (byte) (matrix.get(col, row) ? 0 : 255);
            }
        }
        return y;
    }

    private static FrameData frame(int index, byte[] y) {
        // setData hands over the buffer with its width and height, both SIZE.
        return new FrameData(index, 0, 0).setData(y, SIZE, SIZE);
    }

    @Test
    public void builtInLiteAndCombinedModesReadTheQrCode() throws Exception {
        for (int mode : new int[]{0, 2, 3}) {
            BlockingQueue<Result> results = new ArrayBlockingQueue<>(4);
            DecoderManager manager = new DecoderManager(RuntimeEnvironment.getApplication(), (data, result) -> results.add(result));
            manager.decode(mode, frame(1, qrFrame("https://errand.example/order/" + mode)));
            // poll waits up to 10 seconds. If it times out, result is null and the getText call
            // fails the test.
            Result result = results.poll(10, TimeUnit.SECONDS);
            assertEquals("mode " + mode, "https://errand.example/order/" + mode, result.getText());
            manager.destroy();
        }
    }

    @Test
    public void blankFramesWrongSizesAndUnknownModesGiveNoResult() throws Exception {
        BlockingQueue<Result> results = new ArrayBlockingQueue<>(4);
        DecoderManager manager = new DecoderManager(RuntimeEnvironment.getApplication(), (data, result) -> results.add(result));
        manager.decode(0, frame(1, new byte[SIZE * SIZE]));
        // A 10-byte buffer cannot hold a 200×200 plane, so this frame gives no result.
        manager.decode(0, new FrameData(2, 0, 0).setData(new byte[10], SIZE, SIZE));
        manager.decode(9, frame(3, qrFrame("x")));
        // One second of waiting covers all three frames, and any result from them fails the
        // assertion.
        assertNull(results.poll(1, TimeUnit.SECONDS));
        manager.destroy();
        // A frame sent after destroy also yields nothing within the second.
        manager.decode(0, frame(4, qrFrame("y")));
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void captureScreenReturnsTheTextOfThePreviewedCode() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        // NV21 holds a full-size Y plane followed by chroma at quarter size, so 200×200 needs
        // 60000 bytes. Only the Y plane is filled, and the chroma bytes stay zero.
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        System.arraycopy(qrFrame("https://errand.example/scan"), 0, nv21, 0, SIZE * SIZE);

        activity.onPreviewFrame(nv21, camera);
        // Waits up to about 5 seconds for the activity to finish, draining the main looper each
        // time so the decoded result can be delivered.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://errand.example/scan", data.getStringExtra("result"));
    }
}
