/*
 * Turns a list of chosen image paths into a TTChooseImage result for a JS bridge handler.
 * buildResult optionally compresses each path, then turns it into a base64 data URL or a local id
 * and reads EXIF rotation and GPS data. It stores either the image list or an error message in the
 * chooseImage object passed to the constructor. The result reaches the handler through
 * onPostExecute, either by the AsyncTask route (doInBackground) or by chooseAsync, whose runnable
 * calls onPostExecute itself. Each run writes into that same shared object, and nothing here
 * clears fields set by an earlier run.
 */
package com.dianping.titansadapter.js;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.utils.LocalIdUtils;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTImageInfo;
import com.dianping.titansmodel.apimodel.ChooseImageTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KNBTitansChooseImageTask extends AsyncTask<KNBTitansChooseImageTask.Params, Integer, TTChooseImage> {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Supplies the Context used for compression, stream opening, MIME lookup and EXIF reading, and
     * receives the finished result in onPostExecute.
     */
    public IJSHandlerDelegate<TTChooseImage> jsHandler;
    /**
     * Filled in place by buildResult and returned as the result, so the handler gets this exact
     * instance back.
     */
    public TTChooseImage chooseImage;

    public KNBTitansChooseImageTask(IJSHandlerDelegate<TTChooseImage> jsHandlerDelegateRef, TTChooseImage chooseImage) {
        Object[] objArr = new Object[]{jsHandlerDelegateRef, chooseImage};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansChooseImageTask.changeQuickRedirect;
        // When PatchProxy reports support for this call, the work is dispatched through it and the
        // body below is skipped; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d1560f8abef1dc11d0678a8c6b59116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d1560f8abef1dc11d0678a8c6b59116");
            return;
        }
        jsHandler = jsHandlerDelegateRef;
        this.chooseImage = chooseImage;
    }

    // Builds the result on a runnable handed to KNBRuntime instead of the AsyncTask executor
    public void chooseAsync(final Params... params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansChooseImageTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2efa9e8dc3269dae34e5d4f6933ab1b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2efa9e8dc3269dae34e5d4f6933ab1b2");
            return;
        }
        // The runnable calls onPostExecute directly, so the callback runs on whatever thread
        // executes the runnable rather than through AsyncTask's own result delivery.
        KNBRuntime.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "3bcdd5b9b1a2200d0027987e0759d535", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "3bcdd5b9b1a2200d0027987e0759d535");
                    return;
                }
                onPostExecute(buildResult(params));
            }
        });
    }

    @Override
    public TTChooseImage doInBackground(Params... params) {
        // Runs on the AsyncTask worker thread; AsyncTask then passes the return value to
        // onPostExecute.
        return buildResult(params);
    }

    public TTChooseImage buildResult(KNBTitansChooseImageTask.Params... params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansChooseImageTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6fef382f72417262b3a36c565ca923b6", 4611686018427387904L)) {
            return (TTChooseImage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6fef382f72417262b3a36c565ca923b6");
        }
        // Null or empty params skip all work and return chooseImage unchanged with no errorMsg;
        // only the first Params is ever read.
        if (params != null && params.length >= 1) {
            Params par = params[0];
            // A null or empty path list is reported as "choose nothing." instead of an empty image
            // array.
            if (par.paths != null && par.paths.size() > 0) {
                // ImageInfo数组
                List<TTImageInfo> imageInfoList = new ArrayList<>();
                // One try wraps the whole loop, so a failure on any path abandons every path and
                // leaves imageInfos unassigned.
                try {
                    for (String path : par.paths) {
                        // Null entries are skipped, so the output array can be shorter than paths.
                        if (path == null) {
                            continue;
                        }
                        TTImageInfo imageInfo = new TTImageInfo();

                        // 需要压缩
                        if (par.compress && !(path.contains("_compress") && new File(path).exists())) {
                            // 指定缩放哪张图片
                            path = ImageUtils.compressImage(jsHandler.getContext(), path, par.maxWidth, par.maxHeight);
                        }

                        // With returnType "base64" the whole image is inlined into localId as a
                        // data URL; otherwise a local id string is built from the path.
                        if (par.options != null && TextUtils.equals("base64", par.options.returnType)) {
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            InputStream is = ImageUtils.openInputStream(jsHandler.getContext(), path);
                            try {
                                // Reads in 10 KB chunks until read returns 0 or -1.
                                byte[] buffer = new byte[10 * 1024];
                                int length;
                                while ((length = is.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, length);
                                }
                            } finally {
                                // Closes the stream even when a read throws; the exception then
                                // reaches the outer catch and fails the whole batch.
                                is.close();
                            }
                            // Falls back to image/jpeg when no type is found. Content URIs ask the
                            // ContentResolver; other paths map the file extension, e.g.
                            // "/sdcard/a.png" gives "png" and then "image/png".
                            String mimeType = "image/jpeg";
                            if (LocalIdUtils.isContentUri(path)) {
                                final Uri contentUri = Uri.parse(path);
                                String mime = jsHandler.getContext().getContentResolver().getType(contentUri);
                                if (!TextUtils.isEmpty(mime)) {
                                    mimeType = mime;
                                }
                            } else {
                                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                                if (!TextUtils.isEmpty(mime)) {
                                    mimeType = mime;
                                }
                            }

                            // Base64.DEFAULT wraps the encoded text with line breaks, and these
                            // stay inside the data URL.
                            String base64 = String.format("data:%s;base64,%s", mimeType, Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT));
                            imageInfo.localId = base64;

                        } else {
                            String localId = new LocalIdUtils.Builder(path)
                                    .build();
                            // An empty local id drops the image entirely, before any EXIF work.
                            if (TextUtils.isEmpty(localId)) {
                                continue;
                            }
                            imageInfo.localId = localId;
                        }

                        // 设置旋转角度
                        ExifInterface exifInterface = createExifInterface(jsHandler.getContext(), path);
                        imageInfo.orientation = getRotationDegrees(exifInterface);

                        // 设置经纬度
                        float[] latLong = new float[2];
                        // getLatLong returns false when GPS tags are absent, leaving latitude and
                        // longitude unset.
                        if (exifInterface != null && exifInterface.getLatLong(latLong)) {
                            imageInfo.latitude = String.valueOf(latLong[0]);
                            imageInfo.longitude = String.valueOf(latLong[1]);
                        }

                        imageInfoList.add(imageInfo);
                    }
                    // Assigned only after every path succeeds, so a caught error never leaves a
                    // partial list here.
                    chooseImage.imageInfos = imageInfoList.toArray(new TTImageInfo[imageInfoList.size()]);
                } catch (OutOfMemoryError e) {
                    // Out-of-memory is caught on its own so the page sees "oom"; any other
                    // Throwable becomes "error", with the stack trace printed only in debug
                    // builds.
                    chooseImage.errorMsg = "oom";
                } catch (Throwable throwable) {
                    if (KNBWebManager.isDebug()) {
                        throwable.printStackTrace();
                    }
                    chooseImage.errorMsg = "error";
                }

            } else {
                chooseImage.errorMsg = "choose nothing.";
            }
        }
        return chooseImage;
    }

    @Override
    public void onPostExecute(TTChooseImage result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansChooseImageTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6573b7735f1e38aec8ae730c130c863d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6573b7735f1e38aec8ae730c130c863d");
            return;
        }
        super.onPostExecute(result);
        // Always reports success; failures reach the page only through errorMsg.
        jsHandler.successCallback(result);
    }

    private ExifInterface createExifInterface(Context context, String path) {
        Object[] objArr = {context, path};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansChooseImageTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "415e952ff1d9414e7d6b7cca35a6967b", 4611686018427387904L)) {
            return (ExifInterface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "415e952ff1d9414e7d6b7cca35a6967b");
        }
        ExifInterface exifInterface = null;
        try {
            // From API 24 (N) ExifInterface accepts a FileDescriptor, so content URIs are opened
            // read-only through the resolver; other cases pass the path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && URLUtil.isContentUrl(path)) {
                ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                try {
                    exifInterface = new ExifInterface(fileDescriptor.getFileDescriptor());
                } finally {
                    // Closed right after construction, which is when the framework ExifInterface
                    // reads its attributes.
                    fileDescriptor.close();
                }
            } else {
                exifInterface = new ExifInterface(path);
            }
        } catch (IOException e) {
            // no-op
        }
        // Null when an IOException occurred, including a missing file.
        return exifInterface;
    }

    private int getRotationDegrees(ExifInterface exifInterface) {
        Object[] objArr = {exifInterface};
        ChangeQuickRedirect changeQuickRedirect = KNBTitansChooseImageTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a05f08d43a5bb90d0c74e6faf7810ed", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a05f08d43a5bb90d0c74e6faf7810ed");
        }
        int rotationDegrees = 0;
        if (exifInterface != null) {
            // A default of -1 marks a missing tag. Only the three pure rotations map to degrees;
            // normal, mirrored and transposed values all give 0. For example,
            // ORIENTATION_ROTATE_90 gives 90.
            int attr = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (attr != -1) {
                switch (attr) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationDegrees = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationDegrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationDegrees = 90;
                        break;
                }
            }
        }
        return rotationDegrees;
    }

    /**
     * Holds one request: the paths are processed in order, maxWidth and maxHeight go to
     * compressImage only when compress is set, and options is consulted only for returnType.
     */
    protected static class Params {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> paths;
        public boolean compress;
        public ChooseImageTitans options;
        public int maxWidth;
        public int maxHeight;

        public Params() {}
    }
}
