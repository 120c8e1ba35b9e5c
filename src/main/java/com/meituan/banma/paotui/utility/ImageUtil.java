/*
 * Turns an image file's EXIF orientation into a {rotation degrees, mirror flag} pair and applies
 * such a pair to a Bitmap. The array returned by getExifRotation is shaped so that its two
 * elements can be passed as the last two arguments of transformBitmap. transformBitmap returns the
 * transformed bitmap and recycles the input whenever a new one was created.
 */
package com.meituan.banma.paotui.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class ImageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns {rotation in degrees, 1 if mirrored else 0} from the image's EXIF orientation.
     */
    public static int[] getExifRotation(String path) {
        int rotation;
        int flip;
        Object[] args = {path};
        ChangeQuickRedirect changeQuickRedirect = ImageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2203678)) {
            return (int[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2203678);
        }
        int[] result = new int[2];
        try {
            // A missing tag reads as 1 (normal), so it maps to {0, 0}, as do values outside 1 to
            // 8. For example, orientation 6 yields {90, 0} and orientation 5 yields {270, 1}.
            int attributeInt = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (attributeInt == 1) {
                rotation = 0;
                flip = 0;
            } else if (attributeInt == 2) {
                flip = 1;
                rotation = 0;
            } else if (attributeInt == 3) {
                rotation = 180;
                flip = 0;
            } else if (attributeInt == 4) {
                rotation = 180;
                flip = 1;
            } else if (attributeInt == 5) {
                rotation = 270;
                flip = 1;
            } else if (attributeInt == 6) {
                rotation = 90;
                flip = 0;
            } else if (attributeInt == 7) {
                rotation = 90;
                flip = 1;
            } else if (attributeInt == 8) {
                rotation = 270;
                flip = 0;
            } else {
                flip = 0;
                rotation = 0;
            }
            result[0] = rotation;
            result[1] = flip;
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure, the zero-initialised array {0, 0} is returned, which means no
            // transform is applied.
            return result;
        }
    }

    public static Bitmap transformBitmap(Bitmap bitmap, int rotation, int flip) {
        Object[] args = {bitmap, Integer.valueOf(rotation), Integer.valueOf(flip)};
        ChangeQuickRedirect changeQuickRedirect = ImageUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14900346)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14900346);
        }
        Matrix matrix = new Matrix();
        if (flip != 0) {
            // The mirror is posted before the rotation. Swapping the two calls changes the output
            // for orientations 5 and 7, where a 90 or 270 degree turn does not commute with a
            // mirror.
            matrix.postScale(-1.0f, 1.0f);
        }
        if (rotation != 0) {
            matrix.postRotate((float) rotation);
        }
        // createBitmap can hand back the source itself when there is nothing to change, for
        // example when rotation and flip are both 0. That is why the recycle below is conditional.
        // The caller must not use the input bitmap after a different one is returned.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (createBitmap != bitmap) {
            bitmap.recycle();
        }
        return createBitmap;
    }
}
