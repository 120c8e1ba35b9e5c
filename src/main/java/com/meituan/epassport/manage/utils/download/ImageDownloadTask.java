/*
 * Downloads one image URL on a background thread, writes the response body to a randomly named
 * file under a "customer" subfolder of the app's external pictures directory, and posts the file's
 * URI to the supplied Handler. The task result is the file path, or an empty string on any
 * failure. onPostExecute then shows a success or failure toast and, on success, passes the path to
 * ImageSDCardUtil. The Context is held weakly, so a context collected mid-download ends the task
 * as a failure.
 */
package com.meituan.epassport.manage.utils.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;

public class ImageDownloadTask extends AsyncTask <String, Void, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Held weakly so the task does not keep the Context alive; both the background step and the
     * UI-thread step check it before use.
     */
    public WeakReference <Context> contextRef;
    public Handler handler;
    public String extension;

    public ImageDownloadTask(Context context, Handler handler, String extension) {
        // When PatchProxy reports support, the call is dispatched through it and the fields below
        // are never assigned.
        if (PatchProxy.isSupport(new Object[]{context, handler, extension}, this, changeQuickRedirect, 7515344)) {
            PatchProxy.accessDispatch(new Object[]{context, handler, extension}, this, changeQuickRedirect, 7515344);
            return;
        }
        this.contextRef = new WeakReference <>(context);
        this.extension = extension;
        this.handler = handler;
    }

    @Override
    public String doInBackground(String... strings) {
        return downloadImage(strings);
    }

    public String downloadImage(String... urls) {
        if (PatchProxy.isSupport(new Object[]{urls}, this, changeQuickRedirect, 16045549)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urls}, this, changeQuickRedirect, 16045549);
        }
        if (urls == null) {
            return "";
        }
        // Exactly one URL is accepted; zero or several URLs return "", which showResult reports as
        // a failure.
        if (urls.length < 1 || urls.length > 1) {
            return "";
        }

        String url = urls[0];
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Request request = new Request.Builder().url(url).build();
        try {
            // Checked before the request, so no network call is made when storage is unavailable.
            if (!ImageSDCardUtil.isSdCardAvailable()) {
                return "";
            }
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // Every early return after execute closes the body so the response is released.
                response.body().close();
                return "";
            }

            // A random UUID name keeps repeated downloads of the same URL from overwriting each
            // other.
            String name = UUID.randomUUID().toString();
            Context context = contextRef.get();
            if (context == null) {
                response.body().close();
                return "";
            }
            File extDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/customer");
            if (!extDir.exists()) {
                // The mkdirs result is not checked; if the folder is missing, opening the sink
                // throws IOException, which the outer catch turns into "".
                extDir.mkdirs();
            }
            File file = new File(extDir, name + "." + extension);
            try {
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                // The nested finally blocks close the file sink first and then the response body,
                // even when writing throws.
                try {
                    sink.writeAll(response.body().source());
                } finally {
                    sink.close();
                }
            } finally {
                response.body().close();
            }

            String path = file.getAbsolutePath();
            // The Handler message is sent from the background thread, before onPostExecute runs on
            // the UI thread.
            sendFileMessage(file);
            return path;
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void onPostExecute(String url) {
        showResult(url);
    }

    public void showResult(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 8611656)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 8611656);
            return;
        }
        if (contextRef == null) return;
        Context context = contextRef.get();
        if (context == null) return;

        // An empty path covers every failure branch of downloadImage, including a cleared context.
        if (!TextUtils.isEmpty(path)) {
            ToastUtil.showToast(context, "下载成功");
            ImageSDCardUtil.onImageSaved(context, path);
        } else {
            ToastUtil.showToast(context, "下载失败");
        }
    }

    /**
     * 通过Handler发送已下载文件的Uri
     */
    private void sendFileMessage(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 10647508)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 10647508);
            return;
        }
        // The message carries what = 1000 and the file's URI under the "uri" key, which the
        // receiving Handler reads.
        Message message = Message.obtain();
        message.what = 1000;
        Bundle data = new Bundle();
        data.putParcelable("uri", EPassportProviderUtils.getFileUri(file));
        message.setData(data);
        handler.sendMessage(message);
    }
}
