/*
 * Loads image files, turns them upright using their EXIF orientation, and writes JPEG copies into
 * a cache folder, either shrunk to a size limit or cropped to a rectangle. The static fields are
 * set once when the class loads and are then shared by every method. They hold the cache root
 * under external or internal app cache, its image_cache subfolder, and the screen's long and short
 * sides. compressToCache runs compressImageTo, which reads the EXIF data, decodes, orients and
 * calls compressToMaxSize. cropToCache runs cropImage, which samples the decode, maps the crop
 * rectangle and ends in saveBitmap. Output files are named from an MD5 of the source path plus the
 * current time in milliseconds.
 */
package com.meituan.banma.errand.common.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BanmaImageUtils {
    /**
     * Absolute cache root chosen at class load: the external cache directory when it exists and
     * can be read, otherwise the internal cache directory.
     */
    public static final String cacheDir;
    /**
     * Each method here, and the ExifInfo constructor with its own field, first passes its boxed
     * arguments and this field to PatchProxy.isSupport. When that reports support,
     * PatchProxy.accessDispatch runs instead and its result is returned in place of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String imageCacheDir;
    /**
     * Larger and smaller of the display's pixel width and height, so the values do not depend on
     * the device's current orientation; cropImage uses them to bound how large a decode may be.
     */
    public static final int screenLongSide;
    public static final int screenShortSide;

    /**
     * Orientation read by readExifInfo: a clockwise rotation of 0, 90, 180 or 270 degrees, and
     * whether a horizontal mirror comes before that rotation.
     */
    public static class ExifInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean mirrored;
        public int rotation;

        public ExifInfo(int rotation, boolean mirrored) {
            // The boolean is boxed as byte 1 or 0 for the dispatch array, the same encoding every
            // method here uses.
            Object[] args = {Integer.valueOf(rotation), Byte.valueOf(mirrored ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 11719870)) {
                PatchProxy.accessDispatch(args, this, redirect, 11719870);
                return;
            }
            this.rotation = rotation;
            this.mirrored = mirrored;
        }
    }

    static {
        String pathForDeviceCard;
        try {
            // getExternalCacheDir returns null when shared storage is not available, so the
            // internal cache is used in that case.
            if (ApplicationContext.getContext().getExternalCacheDir() != null) {
                pathForDeviceCard = ApplicationContext.getContext().getExternalCacheDir().getAbsolutePath();
            } else {
                pathForDeviceCard = ApplicationContext.getContext().getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            // Any failure leaves the path null, and the fallback that sets cacheDir below then
            // picks the internal cache.
            CLogUtils.logError("BanmaImageUtils", e);
            pathForDeviceCard = null;
        }
        int max = Math.max(ApplicationContext.getContext().getResources().getDisplayMetrics().widthPixels, ApplicationContext.getContext().getResources().getDisplayMetrics().heightPixels);
        int min = Math.min(ApplicationContext.getContext().getResources().getDisplayMetrics().widthPixels, ApplicationContext.getContext().getResources().getDisplayMetrics().heightPixels);
        // A metric of zero or less is replaced by a fixed positive default, so the sampling loops
        // in cropImage always compare against a positive bound.
        screenShortSide = min <= 0 ? 1920 : min;
        screenLongSide = max <= 0 ? 1080 : max;
        cacheDir = TextUtils.isEmpty(pathForDeviceCard) ? ApplicationContext.getContext().getCacheDir().getAbsolutePath() : pathForDeviceCard;
        // The subfolder is not created here; compressToCacheFile and compressToCache call mkdirs,
        // and cropToCache relies on saveBitmap creating missing parent folders.
        imageCacheDir = cacheDir + "/image_cache";
    }

    /**
     * Writes the bitmap as JPEG or PNG and returns the file, or null when any Exception occurs. A
     * bare file name with no parent also ends in null, through the exception from getParentFile.
     * For PNG the platform ignores quality because the format is lossless.
     */
    public static File saveBitmap(Bitmap bitmap, String path, boolean isJpeg, int quality) {
        Object[] args = {bitmap, path, Byte.valueOf(isJpeg ? (byte) 1 : (byte) 0), Integer.valueOf(quality)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2973671)) {
            return (File) PatchProxy.accessDispatch(args, null, redirect, 2973671);
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            if (!isJpeg) {
                compressFormat = Bitmap.CompressFormat.PNG;
            }
            bitmap.compress(compressFormat, quality, fileOutputStream);
            // Closing sits inside the success path, so a failed close is only logged and the file
            // is still returned.
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                CLogUtils.logException("BanmaImageUtils", "save2Storage failed " + path, e);
            }
            return file;
        } catch (Exception e) {
            CLogUtils.logError("BanmaImageUtils", e);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    CLogUtils.logException("BanmaImageUtils", "save2Storage failed " + path, closeException);
                }
            }
            return null;
        } catch (Throwable throwable) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    CLogUtils.logException("BanmaImageUtils", "save2Storage failed " + path, closeException);
                }
            }
            throw throwable;
        }
    }

    /**
     * Returns the same bitmap when it is null or nothing needs changing; otherwise it builds a
     * filtered copy. For example, rotation 90 turns a 400x300 bitmap into 300x400. The input is
     * recycled whenever a new bitmap comes back, so callers must use only the returned one.
     */
    public static Bitmap rotateAndFlip(Bitmap bitmap, int rotation, boolean mirror) {
        Object[] args = {bitmap, Integer.valueOf(rotation), Byte.valueOf(mirror ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3388525)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 3388525);
        } else if (bitmap == null || (rotation == 0 && !mirror)) {
            return bitmap;
        } else {
            Matrix matrix = new Matrix();
            if (mirror) {
                // postScale then postRotate means the mirror is applied first and the rotation
                // second, which matches how readExifInfo pairs its mirrored orientations with a
                // rotation.
                matrix.postScale(-1.0f, 1.0f);
            }
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (createBitmap != bitmap) {
                bitmap.recycle();
            }
            return createBitmap;
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees plus a mirror flag. A missing tag reads
     * as normal and gives 0 and false. For example, TRANSPOSE becomes mirror, then rotate 270.
     */
    public static ExifInfo readExifInfo(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4918656)) {
            return (ExifInfo) PatchProxy.accessDispatch(args, null, redirect, 4918656);
        }
        int rotation;
        boolean mirrored = false;
        try {
            // EXIF orientations 2, 4, 5 and 7 are the mirrored variants
            switch (new ExifInterface(path).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    mirrored = true;
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    mirrored = true;
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    mirrored = true;
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    mirrored = true;
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            CLogUtils.logError("BanmaImageUtils", new Object[]{String.format("Can't read EXIF tags from file [%s]", path)});
            rotation = 0;
        }
        return new ExifInfo(rotation, mirrored);
    }

    /**
     * Re-encodes as JPEG at quality 100, 90, down to 0, eleven tries at most, and writes the first
     * result that fits. For example, 200 KB gives a limit of 204800 bytes. A null bitmap does
     * nothing.
     */
    public static void compressToMaxSize(Bitmap bitmap, String path, long maxSizeInKb) throws IOException {
        Object[] args = {bitmap, path, Long.valueOf(maxSizeInKb)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12753843)) {
            PatchProxy.accessDispatch(args, null, redirect, 12753843);
        } else if (bitmap != null) {
            long maxSizeInBytes = maxSizeInKb * 1024;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int quality = 100;
            // lower the JPEG quality in steps of 10 until the output fits
            while (quality >= 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                if (byteArrayOutputStream.size() <= maxSizeInBytes) {
                    break;
                }
                // compress appends to the stream, so without this reset the next size check would
                // also count every earlier attempt's bytes.
                byteArrayOutputStream.reset();
                quality -= 10;
            }
            // quality is still zero or more only when the loop ended by break. If even quality 0
            // is too large it has dropped to -10, and the method throws instead of writing.
            if (quality >= 0) {
                FileOutputStream fileOutputStream = null;
                try {
                    // FileOutputStream truncates any existing file at the path; a write failure
                    // propagates as IOException after the finally block closes the stream.
                    fileOutputStream = new FileOutputStream(path);
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            } else {
                throw new IOException(String.format("can't compress to maxSizeInKb : %s ", Long.valueOf(maxSizeInKb)));
            }
        }
    }

    /**
     * Returns the new cache path, or null when the source cannot be decoded or quality is outside
     * 0 to 100. Decoding and orienting happen before that range check.
     */
    public static String compressToCacheFile(String path, int quality) throws IOException {
        Object[] args = {path, Integer.valueOf(quality)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11208703)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 11208703);
        }
        String outputPath = String.format("%1$s/%2$s%3$s", imageCacheDir, new Md5FileNameGenerator().generate(path + System.currentTimeMillis()), ".jpg");
        // The cache folder must exist before the output file can be opened.
        new File(imageCacheDir).mkdirs();
        ExifInfo exifInfo = readExifInfo(path);
        // decodeBitmap yields null for an unreadable file, and rotateAndFlip passes null straight
        // through to the check below.
        Bitmap bitmap = rotateAndFlip(decodeBitmap(path), exifInfo.rotation, exifInfo.mirrored);
        if (bitmap != null && quality >= 0 && quality <= 100) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(outputPath);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                return outputPath;
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the generated path whether or not anything was written: compressImageTo logs its
     * failures and returns, so the file may be absent when decoding or compression fails.
     */
    public static String compressToCache(String path, int maxSizeInKb, boolean deleteSource) {
        Object[] args = {path, Integer.valueOf(maxSizeInKb), Byte.valueOf(deleteSource ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3760228)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 3760228);
        }
        String outputPath = String.format("%1$s/%2$s%3$s", imageCacheDir, new Md5FileNameGenerator().generate(path + System.currentTimeMillis()), ".jpg");
        new File(imageCacheDir).mkdirs();
        compressImageTo(path, outputPath, maxSizeInKb, deleteSource);
        return outputPath;
    }

    /**
     * The source is deleted only after compressToMaxSize returns normally, so any failure leaves
     * it in place. IOExceptions are logged, not rethrown.
     */
    public static void compressImageTo(String srcPath, String destPath, int maxSizeInKb, boolean deleteSource) {
        Object[] args = {srcPath, destPath, Integer.valueOf(maxSizeInKb), Byte.valueOf(deleteSource ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13479535)) {
            PatchProxy.accessDispatch(args, null, redirect, 13479535);
            return;
        }
        try {
            ExifInfo exifInfo = readExifInfo(srcPath);
            Bitmap bitmap = rotateAndFlip(decodeBitmap(srcPath), exifInfo.rotation, exifInfo.mirrored);
            if (bitmap == null) {
                return;
            }
            compressToMaxSize(bitmap, destPath, maxSizeInKb);
            if (!deleteSource) {
                return;
            }
            File file = new File(srcPath);
            if (!file.exists()) {
                return;
            }
            file.delete();
        } catch (IOException e) {
            CLogUtils.logException("BanmaImageUtils", "compressAndGenImage failed " + srcPath, e);
        }
    }

    /**
     * RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
     * BitmapFactory returns null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2255012)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 2255012);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Builds a unique cache path and crops into it; the path is returned even when cropImage exits
     * early without writing.
     */
    public static String cropToCache(String path, Rect displayRect, Rect cropRect) {
        Object[] args = {path, displayRect, cropRect};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9767600)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 9767600);
        }
        String outputPath = String.format("%1$s/%2$s%3$s", imageCacheDir, new Md5FileNameGenerator().generate(path + System.currentTimeMillis()), ".jpg");
        cropImage(path, outputPath, displayRect, cropRect);
        return outputPath;
    }

    /**
     * displayRect is the size the image was shown at and cropRect is in those shown coordinates;
     * both are scaled to the sampled decode before cutting.
     */
    public static void cropImage(String srcPath, String destPath, Rect displayRect, Rect cropRect) {
        Object[] args = {srcPath, destPath, displayRect, cropRect};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14288111)) {
            PatchProxy.accessDispatch(args, null, redirect, 14288111);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen first.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(srcPath, options);
        ExifInfo exifInfo = readExifInfo(srcPath);
        // double the sample size until the decoded image is at most twice the screen size
        float sampleSize = 1.0f;
        // For 0 or 180 the stored width is the displayed width. Example: a 4000x3000 photo on a
        // 1080x1920 screen has limits 3840 and 2160, so sampling by 2 gives 2000x1500. With a
        // displayRect width of 1000, scale is 2 and crop (100,100,500,500) becomes
        // (200,200,1000,1000).
        if (exifInfo.rotation == 0 || exifInfo.rotation == 180) {
            while (options.outWidth / sampleSize > screenLongSide * 2.0f || options.outHeight / sampleSize > screenShortSide * 2.0f) {
                sampleSize *= 2.0f;
            }
            float scale = (options.outWidth / sampleSize) / displayRect.width();
            cropRect = new Rect((int) (cropRect.left * scale), (int) (cropRect.top * scale), (int) (cropRect.right * scale), (int) (cropRect.bottom * scale));
        } else {
            // For 90 or 270 the image is stored sideways, so stored width is checked against the
            // short side and stored height against the long side.
            while (options.outWidth / sampleSize > screenShortSide * 2.0f || options.outHeight / sampleSize > screenLongSide * 2.0f) {
                sampleSize *= 2.0f;
            }
            // After a quarter turn the stored height becomes the displayed width, so it drives the
            // scale here.
            float scale = (options.outHeight / sampleSize) / displayRect.width();
            cropRect = new Rect((int) (cropRect.left * scale), (int) (cropRect.top * scale), (int) (cropRect.right * scale), (int) (cropRect.bottom * scale));
        }
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The float only ever doubles from 1, so the cast gives an exact power of two, which is
        // what the decoder expects.
        options.inSampleSize = (int) sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap != null && (exifInfo.rotation != 0 || exifInfo.mirrored)) {
            Matrix matrix = new Matrix();
            matrix.reset();
            if (exifInfo.mirrored) {
                matrix.postScale(-1.0f, 1.0f);
            }
            // Mirror first and then rotate, as in rotateAndFlip; with rotation 0 and a mirror,
            // this rotate changes nothing.
            matrix.postRotate(exifInfo.rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (bitmap == null) {
            return;
        }
        // The crop is taken only when the rectangle fits inside the oriented bitmap; otherwise the
        // whole oriented image is saved uncropped.
        if (cropRect.left + cropRect.width() <= bitmap.getWidth() && cropRect.top + cropRect.height() <= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        }
        if (bitmap == null) {
            return;
        }
        // Saved as full-quality JPEG; the returned file is not checked, so a failed write only
        // shows up in saveBitmap's log.
        saveBitmap(bitmap, destPath, true, 100);
    }
}
