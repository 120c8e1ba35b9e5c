/*
 * Surface view that shows the live preview of a camera passed in by the caller. It hooks its own
 * surface callbacks in the constructor. Once the surface exists, it attaches the camera to the
 * surface and starts the preview.
 */
package com.sankuai.facepay.open.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class OpenFacepayCameraView extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;

    public Context context;

    public OpenFacepayCameraView(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // An IOException from attaching the surface is only printed, and in that case the preview
        // is not started.
        try {
            this.camera.setPreviewDisplay(surfaceHolder);
            this.camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * Does nothing: it neither stops the preview nor releases the camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
