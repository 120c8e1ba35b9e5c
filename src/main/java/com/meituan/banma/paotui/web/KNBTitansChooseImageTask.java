/*
 * Reads chosen image files on a background thread and fills one TTImageInfo per usable file with
 * its size, its EXIF rotation and location, and either a base64 JPEG data URI or a local id.
 * ResultImpl in ChooseImagePerformerV2 builds a single Params holding files and options and calls
 * execute. chooseImages then runs in doInBackground, and deliverResult runs in onPostExecute on
 * the main thread. The TTChooseImage passed to the constructor is filled in place and returned, so
 * errors and images reach the delegate through that one object.
 */
package com.meituan.banma.paotui.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTImageInfo;
import com.dianping.titansmodel.apimodel.ChooseImageTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.KNBImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KNBTitansChooseImageTask extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IJSHandlerDelegate<TTChooseImage> delegate;
    public TTChooseImage result;

    /**
     * Only the first Params passed to execute is read; files lists the images and options holds
     * the request settings, which may be null.
     */
    protected static class Params {
        public List<File> files;
        public ChooseImageTitans options;

        public Params() {
        }
    }

    @Override
    public Object doInBackground(Object[] paramsArray) {
        // execute receives a Params[] as its varargs array, so this cast of the raw Object[]
        // succeeds.
        return chooseImages((Params[]) paramsArray);
    }

    @Override
    public void onPostExecute(Object image) {
        deliverResult((TTChooseImage) image);
    }

    public KNBTitansChooseImageTask(IJSHandlerDelegate<TTChooseImage> delegate, TTChooseImage result) {
        // Most methods here open with this guard: when PatchProxy reports a replacement through
        // changeQuickRedirect, the call goes to accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{delegate, result}, this, changeQuickRedirect, false, "2f53164fd0bb5ac43bca9670f901d24c", 4611686018427387904L, new Class[]{IJSHandlerDelegate.class, TTChooseImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delegate, result}, this, changeQuickRedirect, false, "2f53164fd0bb5ac43bca9670f901d24c", new Class[]{IJSHandlerDelegate.class, TTChooseImage.class}, Void.TYPE);
            return;
        }
        this.delegate = delegate;
        this.result = result;
    }

    public TTChooseImage chooseImages(Params... paramsArray) {
        if (PatchProxy.isSupport(new Object[]{paramsArray}, this, changeQuickRedirect, false, "804d289de263dffa8d353a9eb425947b", 4611686018427387904L, new Class[]{Params[].class}, TTChooseImage.class)) {
            return (TTChooseImage) PatchProxy.accessDispatch(new Object[]{paramsArray}, this, changeQuickRedirect, false, "804d289de263dffa8d353a9eb425947b", new Class[]{Params[].class}, TTChooseImage.class);
        }
        // With no params the result is returned unchanged; with an empty or null file list only an
        // error message is set.
        if (paramsArray != null && paramsArray.length >= 1) {
            Params params = paramsArray[0];
            if (params.files != null && params.files.size() > 0) {
                List<TTImageInfo> infos = new ArrayList<>();
                for (File file : params.files) {
                    // Missing files and directories are skipped without an entry, so b can end up
                    // shorter than files, or empty.
                    if (file != null && file.exists() && file.isFile()) {
                        String absolutePath = file.getAbsolutePath();
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, decodeFile only fills outWidth and
                        // outHeight and returns null, so bitmap stays null unless createBitmap
                        // below replaces it.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
                        int outWidth = decodeOptions.outWidth;
                        int outHeight = decodeOptions.outHeight;
                        int quality;
                        if (params.options != null) {
                            int maxWidth = Math.max(params.options.j, params.options.i);
                            int maxHeight = Math.max(params.options.h, params.options.g);
                            // Scale to fit the requested bounds, keeping the aspect ratio
                            if (maxHeight > 0 || maxWidth > 0) {
                                // Unset or non-positive bounds count as unlimited; for example, a
                                // 4000×3000 image with j=1000, i=0 and h=g=0 gives maxWidth 1000
                                // and scale min(0.25, MAX)=0.25, so the result is 1000×750.
                                double scale = Math.min(maxWidth <= 0 ? Double.MAX_VALUE : (double) maxWidth / outWidth,
                                        maxHeight <= 0 ? Double.MAX_VALUE : (double) maxHeight / outHeight);
                                outWidth = (int) (outWidth * scale);
                                outHeight = (int) (outHeight * scale);
                            }
                            bitmap = KNBImageUtil.createBitmap(outWidth, outHeight, decodeOptions, file);
                            // f is used as the JPEG quality only when it lies strictly between 0
                            // and 100; for example, 80 stays 80, while 0, 100 or 150 all become
                            // 100.
                            quality = params.options.f > 0 && params.options.f < 100 ? params.options.f : 100;
                            if (params.options.e) {
                                Matrix matrix = KNBImageUtil.scaleByExifInterface(file);
                                if (matrix != null && bitmap != null) {
                                    try {
                                        // Rotation uses the EXIF matrix; if memory runs out, the
                                        // unrotated bitmap is kept.
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, outWidth, outHeight, matrix, true);
                                    } catch (OutOfMemoryError e) {
                                    }
                                }
                            }
                        } else {
                            quality = 100;
                        }
                        TTImageInfo info = new TTImageInfo();
                        // c receives the scaled width and b the scaled height, which equal the
                        // original size when no bounds are set.
                        info.c = outWidth;
                        info.b = outHeight;
                        if (params.options != null && TextUtils.equals("base64", params.options.k)) {
                            if (bitmap == null) {
                                // A bitmap that could not be decoded still yields an entry, whose
                                // data URI has an empty payload and which has no rotation or
                                // location.
                                info.e = String.format("data:image/jpeg;base64,%s", "");
                                infos.add(info);
                                continue;
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                            info.e = String.format("data:image/jpeg;base64,%s",
                                    Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                        } else {
                            LocalIdUtils.Builder builder = new LocalIdUtils.Builder(file);
                            // A size is added to the local id only when scaling changed it,
                            // measured against the original bounds still held in decodeOptions.
                            if (outHeight != decodeOptions.outHeight) {
                                builder.addParam("maxHeight", String.valueOf(outHeight));
                            }
                            if (outWidth != decodeOptions.outWidth) {
                                builder.addParam("maxWidth", String.valueOf(outWidth));
                            }
                            // quality is always 1 to 100 by this point, so it is always added.
                            if (quality > 0) {
                                builder.addParam("quality", String.valueOf(quality));
                            }
                            String localId = builder.build();
                            // An empty local id drops this image from the results.
                            if (TextUtils.isEmpty(localId)) {
                                continue;
                            }
                            info.e = localId;
                        }
                        // d receives the rotation in degrees, read from the file on disk.
                        info.d = getExifRotation(absolutePath);
                        float[] latLong = new float[2];
                        try {
                            // getLatLong fills the array as latitude then longitude, so g receives
                            // latLong[0] and f receives latLong[1]; a file without location or an
                            // unreadable file leaves both unset.
                            if (new ExifInterface(absolutePath).getLatLong(latLong)) {
                                info.g = String.valueOf(latLong[0]);
                                info.f = String.valueOf(latLong[1]);
                            }
                        } catch (IOException e) {
                        }
                        infos.add(info);
                    }
                }
                // This replaces the empty array set in ChooseImagePerformerV2 with the entries
                // gathered, in file order.
                this.result.b = infos.toArray(new TTImageInfo[infos.size()]);
            } else {
                this.result.errorMsg = "choose nothing.";
            }
        }
        return this.result;
    }

    public void deliverResult(TTChooseImage image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, "d5f2ed3262e8988d28f14613d4b1fd72", 4611686018427387904L, new Class[]{TTChooseImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, "d5f2ed3262e8988d28f14613d4b1fd72", new Class[]{TTChooseImage.class}, Void.TYPE);
            return;
        }
        super.onPostExecute(image);
        // Each path, even one that only set errorMsg, ends in successCallback on the main thread.
        this.delegate.successCallback(image);
    }

    private int getExifRotation(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "a8d646729e75a4b5cff542450c757ec7", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "a8d646729e75a4b5cff542450c757ec7", new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exifInterface != null) {
            // Maps the EXIF orientation tag to clockwise degrees: 3 gives 180, 6 gives 90, 8 gives
            // 270, and any other value, a missing tag or an unreadable file gives 0.
            int attributeInt = exifInterface.getAttributeInt("Orientation", -1);
            if (attributeInt == -1) {
                return 0;
            }
            if (attributeInt == 3) {
                return 180;
            }
            if (attributeInt != 6) {
                return attributeInt != 8 ? 0 : 270;
            }
            return 90;
        }
        return 0;
    }
}
