/*
 * Saves a bitmap as a JPEG in app-private storage, cuts a square out of a bitmap, and decodes
 * image files or drawable resources at a reduced size. Both decode methods work in two passes. The
 * first pass reads only the image's dimensions. Those dimensions go to the shared sampleSize
 * helper, and the second pass decodes the pixels with the chosen reduction.
 */
package com.sankuai.facepay.open.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * A fixed name, so each save replaces the photo written by the previous one.
     */
    public static final String PHOTO_NAME = "facepay_photo.jpg";

    /**
     * Opens the private file, compresses at JPEG quality 100 and returns the file's absolute path.
     * It returns null if opening or compressing throws. The finally block closes the stream on
     * both paths.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream fLoginStream = null;
        try {
            fLoginStream = context.openFileOutput(PHOTO_NAME, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fLoginStream);
            return context.getFileStreamPath(PHOTO_NAME).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fLoginStream != null) {
                try {
                    fLoginStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 裁剪bitmap
     *
     * @param origin     原始图片
     * @param hollowLeft 裁剪左端
     * @param hollowTop  裁剪顶端位置
     * @param width      裁剪宽度
     * @param height     裁剪高度
     * @return 裁剪后的图片
     */
    public static Bitmap cropBitmap(Bitmap origin, int hollowLeft, int hollowTop, int width, int height) {
        int origateWidth = origin.getWidth();
        int origateHeight = origin.getHeight();
        // If the right edge (hollowLeft + width) lies past the image, this is the image width
        // minus half that edge; otherwise it is half the edge. The height below follows the same
        // rule.
        final int workingWidth = (hollowLeft + width) > origateWidth ? origateWidth - (hollowLeft + width) / 2 : (hollowLeft + width) / 2;
        final int workingHeight = (hollowTop + height) > origateHeight ? origateHeight - (hollowTop + height) / 2 : (hollowTop + height) / 2;
        // The square's half-side is the smaller of the two. For a 1000x800 image with left 100,
        // top 50, width 400 and height 300: width gives 500/2 = 250 and height gives 350/2 = 175,
        // so the radius is 175. The crop then starts at (75, 0) and is 350x350.
        final int workingRadius = workingWidth > workingHeight ? workingHeight : workingWidth;

        final int workingBitmapLeft = (hollowLeft + width) / 2 - workingRadius;
        final int workingBitmapTop = (hollowTop + height) / 2 - workingRadius;
        return Bitmap.createBitmap(origin, workingBitmapLeft, workingBitmapTop, workingRadius * 2, workingRadius * 2);
    }

    /** The image file, decoded at the largest power-of-two reduction that still covers the size. */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and allocates
        // no pixels. The flag must be cleared before the second decode, or it would return no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The drawable resource, decoded like decodeSampledFile. */
    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the factor while halving once more still leaves both dimensions at or above the
     * request. For a 4000x3000 source and a 1000x700 request: 2 gives 2000x1500, 4 gives 1000x750,
     * and 8 would give 500 wide, so the result is 4.
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
