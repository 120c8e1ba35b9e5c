/*
 * Turns a list of image files into PhotoInfo entries, each with width, height, format and URL, on
 * an AsyncTask background thread. It then delivers the ImageResponse to the listener on the UI
 * thread. When specs.getPath() is "base64", each image is decoded at a reduced size, optionally
 * rotated per its EXIF data, and embedded as a JPEG data URI. Otherwise the URL is a local media
 * URL that can carry maxHeight, maxWidth and quality query parameters, the same keys
 * UploadImageTask reads back before decoding and uploading. Only the first TaskParams is read.
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.mtnb.media.ImageCommand;
import com.meituan.android.mtnb.util.LocalIdUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ResizeImageTask extends AsyncTask<ResizeImageTask.TaskParams, Void, ImageCommand.ImageResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Called only from onPostExecute and only with a non-null response.
     */
    private ImageCommand.Listener listener;

    public ResizeImageTask(ImageCommand.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected ImageCommand.ImageResponse doInBackground(TaskParams... params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 4606)) {
            return (ImageCommand.ImageResponse) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 4606);
        }
        // Returning null here means onPostExecute calls no listener, so a missing TaskParams, file
        // list or specs yields no callback.
        if (params.length <= 0 || params[0] == null) {
            return null;
        }
        List<File> files = params[0].file;
        ImageCommand.ImageData specs = params[0].specs;
        if (files == null || specs == null) {
            return null;
        }
        List<ImageCommand.PhotoInfo> photosInfoList = new ArrayList<>();
        for (File taskImageFile : files) {
            // Missing paths and directories are skipped silently, so the photo list can be shorter
            // than the input list.
            if (!taskImageFile.exists() || !taskImageFile.isFile()) {
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decode returns null and only fills outWidth and
            // outHeight, so no pixels are allocated for this first pass.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(taskImageFile.getAbsolutePath(), options);
            int taskImageWidth = options.outWidth;
            int taskImageHeight = options.outHeight;
            if (TextUtils.equals("base64", specs.getPath())) {
                // The larger of the max and exact sizes sets the limit on each axis, and a value
                // of zero or less leaves that axis unlimited.
                final int mMaxWidth = Math.max(specs.getMaxWidth(), specs.getWidth());
                final int mMaxHeight = Math.max(specs.getMaxHeight(), specs.getHeight());
                if (mMaxHeight > 0 || mMaxWidth > 0) {
                    // Example: a 4000x3000 image with a width limit of 1000 and no height limit
                    // gives scaleX 0.25, scaleY Double.MAX_VALUE, finalScale 0.25, so the target
                    // is 1000x750; limits larger than the image give a scale above 1 and a larger
                    // target.
                    final double scaleX = mMaxWidth > 0 ? (double) mMaxWidth / taskImageWidth : Double.MAX_VALUE;
                    final double scaleY = mMaxHeight > 0 ? (double) mMaxHeight / taskImageHeight :
                            Double.MAX_VALUE;
                    final double finalScale = Math.min(scaleX, scaleY);
                    taskImageHeight = (int) (taskImageHeight * finalScale);
                    taskImageWidth = (int) (taskImageWidth * finalScale);
                }

                // KNBImageUtil.createBitmap receives the target size, the bounds-filled options
                // and the file.
                bitmap = KNBImageUtil.createBitmap(taskImageWidth, taskImageHeight, options, taskImageFile);
                // Rotation happens only when specs ask for compression; an OutOfMemoryError keeps
                // the unrotated bitmap, and the reported width and height stay the pre-rotation
                // values.
                if (specs.isCompressed()) {
                    Matrix matrix = KNBImageUtil.scaleByExifInterface(taskImageFile);
                    if (matrix != null && bitmap != null) {
                        try {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } catch (OutOfMemoryError mme) {
                            // ignore rotate
                        }
                    }
                }
            }

            ImageCommand.PhotoInfo info = new ImageCommand.PhotoInfo();
            info.setHeight(taskImageHeight);
            info.setWidth(taskImageWidth);

            if (TextUtils.equals("base64", specs.getPath())) {
                //base64
                if (bitmap == null) {
                    info.setUrl(String.format("data:image/jpeg;base64,%s", ""));
                    photosInfoList.add(info);
                    continue;
                }
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // A quality from 1 to 100 is used as given; anything else, such as 0 or 150,
                // becomes 100.
                int quality = specs.getQuality() > 0 && specs.getQuality() <= 100 ? specs.getQuality() : 100;
                bitmap.compress(format, quality, outStream);
                info.setUrl(String.format("data:image/jpeg;base64,%s", Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT)));
            } else {
                // The URL points at the original file; no pixels are read on this path.
                LocalIdUtils.Builder builder = new LocalIdUtils.Builder(taskImageFile);
                if (taskImageHeight != options.outHeight) {
                    builder.addQueryParam("maxHeight", String.valueOf(taskImageHeight));
                }
                if (taskImageWidth != options.outWidth) {
                    builder.addQueryParam("maxWidth", String.valueOf(taskImageWidth));
                }
                // Any positive quality is passed on as given, without capping at 100.
                if (specs.getQuality() > 0) {
                    builder.addQueryParam("quality", String.valueOf(specs.getQuality()));
                }
                info.setUrl(builder.buildUrl());
            }
            info.setFormat(String.valueOf(ImageUtils.getImageFormat(taskImageFile.getPath())));
            photosInfoList.add(info);
        }
        ImageCommand.ImageInfoResponse data = new ImageCommand.ImageInfoResponse();
        data.setPhotos(photosInfoList);
        ImageCommand.ImageResponse responseResult = new ImageCommand.ImageResponse();
        // Code 0 is returned even when every file was skipped and the photo list is empty.
        responseResult.setCode(0);
        responseResult.setMessage("ok");
        responseResult.setInfo(data);
        return responseResult;

    }

    @Override
    protected void onPostExecute(ImageCommand.ImageResponse response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 4607)) {
            PatchProxy.accessDispatchVoid(new Object[]{response}, this, changeQuickRedirect, false, 4607);
        } else if (response != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Both fields must be non-null, or doInBackground returns null.
     */
    public static class TaskParams {
        public List<File> file;
        public ImageCommand.ImageData specs;
    }
}
