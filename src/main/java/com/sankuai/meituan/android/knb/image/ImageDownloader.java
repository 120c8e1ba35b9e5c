/*
 * Fetches an image from a URL synchronously on the calling thread, decodes it into a Bitmap and
 * answers an ImageDownloadNotifier with a response. For type 1 the response carries a local media
 * URL for a JPEG saved under the public Pictures directory. For any other type it carries a JPEG
 * data URI. downloadImage opens the connection and passes the decoded bitmap to
 * onImageDownloadSuccess, or passes I/O and cast failures to downloadImageFailed, so the notifier
 * is called once per request when it is non-null. Code 0 marks success and code 1 marks each
 * failure.
 */
package com.sankuai.meituan.android.knb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.mtnb.media.ImageDownloadCommand;
import com.meituan.android.mtnb.util.LocalIdUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageDownloader {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a call, each method hands its
     * arguments to PatchProxy and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    public ImageDownloader(Context context) {
        // The application context is kept instead of the passed one, so the downloader holds no
        // Activity; it is used only for WebUtil.notifyImageSaved after a file is saved.
        this.context = context.getApplicationContext();
    }

    /**
     * Network I/O runs synchronously here, bounded by 60-second connect and read timeouts, so
     * callers must run this off the UI thread, where Android forbids network access by default.
     */
    public void downloadImage(final String src, int type, ImageDownloadCommand.ImageDownloadNotifier notifier) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{src, new Integer(type), notifier}, this, changeQuickRedirect, false, 4597)) {
            PatchProxy.accessDispatchVoid(new Object[]{src, new Integer(type), notifier}, this, changeQuickRedirect, false, 4597);
            return;
        }
        ImageDownloadCommand.ImageDownloadResponse response = new ImageDownloadCommand.ImageDownloadResponse();
        // A null or empty src answers code 1 "Null input" without opening a connection; with a
        // null notifier nothing is reported at all.
        if (TextUtils.isEmpty(src)) {
            response.setCode(1);
            response.setMessage("Null input");
            if (notifier != null) {
                notifier.onResponse(response);
            }
            return;
        }
        final int downloadType = type;
        final ImageDownloadCommand.ImageDownloadNotifier downloadNotifier = notifier;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            // A URL with a non-HTTP scheme yields another connection type and throws
            // ClassCastException here, and a malformed URL throws MalformedURLException, an
            // IOException; both reach downloadImageFailed.
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            // decodeStream yields null for data that is not an image, which onImageDownloadSuccess
            // answers with code 1.
            Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            onImageDownloadSuccess(bitmap, downloadType, downloadNotifier, response);
        } catch (IOException | ClassCastException e) {
            // The failure path builds its own response, so the one created above is dropped.
            downloadImageFailed(downloadNotifier);
        } finally {
            // Disconnecting in finally releases the connection whether decoding returned or threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void downloadImageFailed(final ImageDownloadCommand.ImageDownloadNotifier notifier) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{notifier}, this, changeQuickRedirect, false, 4598)) {
            PatchProxy.accessDispatchVoid(new Object[]{notifier}, this, changeQuickRedirect, false, 4598);
            return;
        }
        if (notifier != null) {
            ImageDownloadCommand.ImageDownloadResponse response = new ImageDownloadCommand.ImageDownloadResponse();
            response.setCode(1);
            response.setMessage("download image failed");

            notifier.onResponse(response);
        }
    }

    /**
     * Fills the response passed in by downloadImage, notifies, and then reports a saved file to
     * WebUtil; the notifier always sees the result before that report.
     */
    private void onImageDownloadSuccess(final Bitmap bitmap, int type, final ImageDownloadCommand.ImageDownloadNotifier notifier, final ImageDownloadCommand.ImageDownloadResponse response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bitmap, new Integer(type), notifier, response}, this, changeQuickRedirect, false, 4599)) {
            PatchProxy.accessDispatchVoid(new Object[]{bitmap, new Integer(type), notifier, response}, this, changeQuickRedirect, false, 4599);
            return;
        }
        if (bitmap != null) {
            response.setCode(0);
            response.setMessage("OK");
            ImageDownloadCommand.ImageDownloadResponseData data = new ImageDownloadCommand.ImageDownloadResponseData();
            try {
                if (type == 1) {
                    //write
                    File cRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "acme");
                    // An existing folder is reused; otherwise it is created, and failure gives
                    // code 1 "Directory invalid" while the still-empty data object is attached
                    // below.
                    if (!(cRoot.exists() || cRoot.mkdirs())) {
                        response.setCode(1);
                        response.setMessage("Directory invalid");
                    } else {
                        // The name comes from the current time to the second in yyyyMMdd_HHmmss
                        // form, so two saves in the same second map to one file, which is deleted
                        // before writing.
                        File file = new File(cRoot.getPath() + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                        // When an existing file cannot be deleted, nothing is written and content
                        // stays null while the code remains 0.
                        if (!file.exists() || file.delete()) {
                            FileOutputStream fOut = new FileOutputStream(file);
                            try {
                                // JPEG quality 90; closing in finally releases the stream even if
                                // compress or flush throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                                fOut.flush();
                            } finally {
                                fOut.close();
                            }
                            LocalIdUtils.Builder builder = new LocalIdUtils.Builder(file);
                            data.content = builder.buildUrl();
                        }
                    }
                } else {
                    //base64
                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    int quality = 90;
                    bitmap.compress(format, quality, outstr);
                    // Base64.DEFAULT wraps its output with line breaks, so the data URI text
                    // contains newlines.
                    data.content = String.format("data:image/jpeg;base64,%s", Base64.encodeToString(outstr.toByteArray(), Base64.DEFAULT));
                }
                response.setData(data);
            } catch (Exception e) {
                response.setCode(1);
                response.setMessage("Download error: " + e.getMessage());
            }
        } else {
            response.setCode(1);
            response.setMessage("bitmap is null from server");
        }
        if (notifier != null) {
            notifier.onResponse(response);
        }
        // Only content that LocalIdUtils treats as a local media URL, which is what the type 1
        // branch stores, triggers notifyImageSaved with the saved file's absolute path.
        if (context != null && response != null && response.getData() != null && LocalIdUtils.isLocalMediaUrl(response.getData().content)) {
            String imagePath = LocalIdUtils.getLocalFile(response.getData().content).getAbsolutePath();
            WebUtil.notifyImageSaved(imagePath, context);
        }
    }
}
