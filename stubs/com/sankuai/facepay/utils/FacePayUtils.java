/* Stand-in for the face pay library's camera helpers (outside code, not served): turns a photo
 * and the camera preview to the screen's orientation. */
package com.sankuai.facepay.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

public final class FacePayUtils {

    private FacePayUtils() {
    }

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Turns the front camera's preview so that it stands upright on the activity's display. */
    public static void setCameraDisplayOrientation(Activity activity, Camera camera) {
        if (activity == null || camera == null) {
            return;
        }
        int[] degrees = {0, 90, 180, 270};
        int rotation = degrees[activity.getWindowManager().getDefaultDisplay().getRotation() % 4];
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int result = (360 - (info.orientation + rotation) % 360) % 360;
        camera.setDisplayOrientation(result);
    }
}
