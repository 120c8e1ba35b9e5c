/* Stand-in for the image utility library's bitmap helper (not served): the rotation a JPEG's EXIF
 * orientation asks for, read with the platform's ExifInterface. */
package com.dianping.util.image;

import android.media.ExifInterface;

import java.io.IOException;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static int getRotateAngle(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
