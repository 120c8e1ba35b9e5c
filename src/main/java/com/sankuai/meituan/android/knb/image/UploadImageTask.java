/*
 * Uploads images named by local media URLs on an AsyncTask background thread, one file at a time.
 * Each file is decoded within the maxWidth and maxHeight from its query parameters and re-encoded
 * as JPEG at the given quality. It is then posted as a multipart "file" part through
 * BridgeImageRetrofitService.upload, and one ImageUploadInfo is collected per image. The first
 * invalid localId, missing file or upload exception stops the batch with code 1 and drops the
 * entries gathered so far. An image that cannot be decoded still gets an entry and is not
 * uploaded. onPostExecute passes the result to the notifier on the UI thread.
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.android.mtnb.media.ImageUploadCommand;
import com.meituan.android.mtnb.util.LocalIdUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public final class UploadImageTask extends AsyncTask<ImageUploadCommand.ImageUploadData, Void, ImageUploadCommand.ImageUploadResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageUploadCommand.ImageUploadNotifier notifier;
    /**
     * Sent with every upload; an empty or null token rejects the whole batch before any file is
     * read.
     */
    private String token;
    private BridgeImageRetrofitService service;

    public UploadImageTask(String token, BridgeImageRetrofitService service, ImageUploadCommand.ImageUploadNotifier notifier) {
        this.token = token;
        this.notifier = notifier;
        this.service = service;
    }

    @Override
    protected ImageUploadCommand.ImageUploadResponse doInBackground(ImageUploadCommand.ImageUploadData... params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 4608)) {
            return (ImageUploadCommand.ImageUploadResponse) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 4608);
        }
        ImageUploadCommand.ImageUploadResponse uploadResponse = new ImageUploadCommand.ImageUploadResponse();

        // Only params[0] is read; a null array, element or URL list answers code 1 "Null input".
        if (params == null || params[0] == null || params[0].getUrls() == null) {
            uploadResponse.setCode(1);
            uploadResponse.setMessage("Null input");
            return uploadResponse;
        }

        if (TextUtils.isEmpty(token)) {
            uploadResponse.setCode(1);
            uploadResponse.setMessage("Invalid Token");
            return uploadResponse;
        }

        ImageUploadCommand.ImageUploadInfoResponse infoResponse = new ImageUploadCommand.ImageUploadInfoResponse();

        for (String localId : params[0].getUrls()) {
            // One id that LocalIdUtils does not accept aborts the whole batch, even after earlier
            // images were already uploaded.
            if (!LocalIdUtils.isLocalMediaUrl(localId)) {
                uploadResponse.setCode(1);
                uploadResponse.setMessage("Invalid localId: [" + localId + "]");
                return uploadResponse;
            }

            File taskImageFile = LocalIdUtils.getLocalFile(localId);
            if (taskImageFile == null || !taskImageFile.exists() || !taskImageFile.isFile()) {
                uploadResponse.setCode(1);
                uploadResponse.setMessage("LocalId file: [" + localId + "] doesn't exist on storage");
                return uploadResponse;
            }
            //获取(压缩前的)宽高比
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight and returns null, so bitmap stays
            // null unless the full decode below succeeds.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(taskImageFile.getAbsolutePath(), options);
            int taskImageHeight = options.outHeight;
            int taskImageWidth = options.outWidth;

            // A value that fails to parse stays 0, meaning no limit, while a value parsed before
            // the failure is kept.
            Map<String, String> queryParams = LocalIdUtils.getQueryParams(localId);
            //压缩宽高
            int mMaxHeight = 0;
            int mMaxWidth = 0;
            try {
                if (queryParams.containsKey("maxHeight")) {
                    mMaxHeight = Integer.valueOf(queryParams.get("maxHeight"));
                }
                if (queryParams.containsKey("maxWidth")) {
                    mMaxWidth = Integer.valueOf(queryParams.get("maxWidth"));
                }
            } catch (Exception e) {
                //ignore
            }


            if (mMaxHeight > 0 || mMaxWidth > 0) {
                // Example: a 3000x4000 image with maxHeight 1000 gives scaleY 0.25 and scaleX
                // Double.MAX_VALUE, so 750x1000 is reported; these numbers are only reported, and
                // the decoded pixel size depends on the sample size set below.
                final double scaleX = mMaxWidth > 0 ? (double) mMaxWidth / taskImageWidth : Double.MAX_VALUE;
                final double scaleY = mMaxHeight > 0 ? (double) mMaxHeight / taskImageHeight : Double.MAX_VALUE;
                final double finalScale = Math.min(scaleX, scaleY);
                taskImageHeight = (int) (taskImageHeight * finalScale);
                taskImageWidth = (int) (taskImageWidth * finalScale);
            }

            // decode it via BitmapFactory
            options.inJustDecodeBounds = false;
            try {
                // The sample size is computed from the raw limits and the original bounds, reusing
                // options; any Throwable, OutOfMemoryError included, leaves bitmap null and leads
                // to the not-uploaded entry.
                KNBImageUtil.calculateInSampleSize(mMaxWidth, mMaxHeight, options.outWidth,
                        options.outHeight, options, taskImageFile);
                // decode it via BitmapFactory
                bitmap = BitmapFactory.decodeFile(taskImageFile.getAbsolutePath(), options);
            } catch (Throwable e) {
                //ignore
            }


            if (bitmap == null) {
                //如果图片为空也不用上传
                if (infoResponse.getInfos() == null) {
                    infoResponse.setInfos(new ArrayList<ImageUploadCommand.ImageUploadInfo>());
                }
                ImageUploadCommand.ImageUploadInfo uploadInfo = new ImageUploadCommand.ImageUploadInfo();
                uploadInfo.setPath(localId);
                uploadInfo.setName("bitmap is null.");
                uploadInfo.setHeight(taskImageHeight);
                uploadInfo.setWidth(taskImageWidth);
                infoResponse.getInfos().add(uploadInfo);
                continue;
            }
            // A missing, unparsable or non-positive quality falls back to 100.
            int quality = 0;
            try {
                if (queryParams.containsKey("quality")) {
                    quality = Integer.valueOf(queryParams.get("quality"));
                }
            } catch (Exception e) {
                //ignore
            }
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            int finalpressQuality = quality > 0 ? quality : 100;
            bitmap.compress(format, finalpressQuality, outStream);
            // The whole re-encoded JPEG is held in memory as the request body.
            final RequestBody requestFile = RequestBodyBuilder.build(outStream.toByteArray(), "image/jpeg");
            final String fileName = taskImageFile.getName();
            // The form field is "file" and the part keeps the source file name, although its
            // content is the re-encoded JPEG.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, requestFile);
            try {
                //将图片上传
                Response<ImageUploadServiceData> execute = service.upload("shaitu", token, "shaitu", body).execute();
                ImageUploadServiceData data = execute.body();
                // A null body adds no entry and is not treated as an error, so the batch still
                // ends with code 0.
                if (data != null) {
                    if (infoResponse.getInfos() == null) {
                        infoResponse.setInfos(new ArrayList<ImageUploadCommand.ImageUploadInfo>());
                    }
                    ImageUploadCommand.ImageUploadInfo uploadInfo = new ImageUploadCommand.ImageUploadInfo();
                    uploadInfo.setPath(localId);
                    // The server's originalLink is stored in the name field, next to the localId
                    // as path.
                    uploadInfo.setName(data.originalLink);
                    uploadInfo.setHeight(taskImageHeight);
                    uploadInfo.setWidth(taskImageWidth);
                    infoResponse.getInfos().add(uploadInfo);
                }

            } catch (Exception e) {
                // Any exception from the request ends the batch here with the localId in the
                // message.
                uploadResponse.setCode(1);
                uploadResponse.setMessage("Error: [" + e.getMessage() + "] When upload localId:" + localId);
                return uploadResponse;
            }
        }
        // Code 0 covers batches in which some images were not decoded or got no server body.
        uploadResponse.setCode(0);
        uploadResponse.setMessage("Ok");
        uploadResponse.setData(infoResponse);
        return uploadResponse;
    }

    @Override
    protected void onPostExecute(ImageUploadCommand.ImageUploadResponse uploadResponse) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uploadResponse}, this, changeQuickRedirect, false, 4609)) {
            PatchProxy.accessDispatchVoid(new Object[]{uploadResponse}, this, changeQuickRedirect, false, 4609);
            return;
        }
        // A null notifier discards the result.
        if (notifier != null) {
            notifier.notifyResponse(uploadResponse);
        }
    }

}
