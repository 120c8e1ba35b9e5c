// Stand-in for the scanner module's capture screen (the module is not served; the camera is a
// device): opens the back camera, hands the luminance plane of each preview frame to the app's
// DecoderManager, and reports the first code found through handleDecodeResult on the main
// thread; a camera that can't be opened goes to handleOpenCameraException.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.google.zxing.client.android.decode.DecoderManager;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.ResultCallback;

public class CaptureActivity extends Activity implements Camera.PreviewCallback, ResultCallback {
    private DecoderManager decoderManager;
    private Camera camera;
    private int frameIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        decoderManager = new DecoderManager(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            camera = null;
            handleOpenCameraException();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoderManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        if (data == null || data.length < pixels) {
            return;
        }
        byte[] luminance = new byte[pixels];
        System.arraycopy(data, 0, luminance, 0, pixels);
        long now = SystemClock.elapsedRealtime();
        decoderManager.decode(0, new FrameData(frameIndex++, now, now).setData(luminance, size.width, size.height));
    }

    @Override
    public void onResult(FrameData data, final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    handleDecodeResult(result.getText());
                }
            }
        });
    }

    /** Gives the code's text back to the caller as "result". */
    public void handleDecodeResult(String result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    /** Starts the camera preview again after delayMs, so that scanning goes on (part mrn). */
    public void restartPreviewAfterDelay(long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.startPreview();
                }
            }
        }, delayMs);
    }

    public void handleOpenCameraException() {
        finish();
    }
}
