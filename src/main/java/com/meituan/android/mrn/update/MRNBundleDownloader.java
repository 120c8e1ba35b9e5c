/*
 * Downloads one bundle file over HTTP on OkHttp's async call queue and reports the outcome through
 * a callback. downloadBundle starts the request, and its response handler hands the body stream to
 * processBundleResult. That method turns a non-200 status into a failure carrying the response
 * body, or streams a 200 body into the target file and reports an MRNUrlModel holding timing, size
 * and status. Transport errors, cancelled calls and exceptions thrown during processing are all
 * reported as failures with code 888.
 */
package com.meituan.android.mrn.update;

import com.dianping.networklog.Logan;
import com.facebook.infer.annotation.Assertions;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

@Deprecated
public class MRNBundleDownloader {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance
     * to another thread.
     */
    private static volatile MRNBundleDownloader instance = null;
    private static final Pattern boundaryPattern = Pattern.compile("multipart/mixed;.*boundary=\"([^\"]+)\"");

    private OkHttpClient httpClient;

    public static MRNBundleDownloader getInstance() {
        if (instance == null) {
            synchronized (MRNBundleDownloader.class) {
                if (instance == null) {
                    instance = new MRNBundleDownloader();
                }
            }
        }
        return instance;
    }

    public MRNBundleDownloader() {
        httpClient = new OkHttpClient();
        // A zero write timeout means OkHttp applies no write time limit, while connect and read
        // are capped at 60 s and 20 s.
        httpClient.setConnectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        httpClient.setWriteTimeout(0, TimeUnit.MILLISECONDS);
    }


    public void downloadBundle(final String url, final File file, final MRNBundleDownloadCallback callback) {
        Logan.a("MRNBundleDownloader: downloadBundleFromURL " + url, 3);
        Request request = new Request.Builder().url(url).build();
        final Call call = Assertions.assertNotNull(httpClient.newCall(request));
        // Taken before enqueue, so the reported responseTime includes queueing and network time,
        // not just body transfer.
        final long startTime = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Logan.a("MRNBundleDownloader: onFailure" + (e == null ? " " : e.getMessage()), 3);
                callback.onFailure(e, 888);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Logan.a("MRNBundleDownloader: onResponse ", 3);
                try {
                    // A call cancelled after the response arrived is treated like a missing
                    // response and reported as a failure.
                    if (call == null || call.isCanceled() || response == null || response.body() == null) {
                        Logan.a("MRNBundleDownloader: response is null ", 3);
                        callback.onFailure(new Exception("response is null"), 888);
                        return;
                    }

                    String requestURLString = response.request().url().toString();
                    processBundleResult(requestURLString, startTime, null, response, Okio.buffer(response.body().source()), file, callback);
                } catch (Throwable e) {
                    callback.onFailure(e, 888);
                }
            }
        });
    }

    private void processBundleResult(String requestURLString, long startTime, Map<String, String> extras, Response response, BufferedSource source, File file, MRNBundleDownloadCallback callback) throws IOException {
        Logan.a("MRNBundleDownloader: processBundleResult", 3);
        if (response == null) {
            Logan.a("MRNBundleDownloader: processBundleResult response is null", 3);
            callback.onFailure(new RuntimeException("response is null"), 889);
            return;
        }
        int statusCode = response.code();
        // A parseable X-Http-Status entry in extras replaces the real HTTP code; a value that does
        // not parse leaves the response code as it was.
        if (extras != null) {
            if (extras.containsKey("X-Http-Status")) {
                String httpStatus = extras.get("X-Http-Status");
                try {
                    statusCode = Integer.parseInt(httpStatus);
                } catch (NumberFormatException e) {

                }
            }
        }
        if (statusCode != HttpURLConnection.HTTP_OK) {
            String result;
            try {
                // The whole body is read as UTF-8 so the server's error text appears in the
                // failure message; the source is closed even if the read throws.
                result = source.readUtf8();
            } finally {
                source.close();
            }
            Logan.a("MRNBundleDownloader: statusCode is not 200", 3);
            callback.onFailure(new RuntimeException("The server returned response error code: " + statusCode + "\n\nURL: " +
                    requestURLString + "\n\nBody:\n" + result), statusCode);
            return;
        }

        MRNUrlModel model = new MRNUrlModel();
        // Elapsed milliseconds cast to int; for example, a start at 1000 ms and an arrival at 1450
        // ms gives 450.
        model.responseTime = (int) (System.currentTimeMillis() - startTime);

        Sink sink = null;
        try {
            sink = Okio.sink(file);
            source.readAll(sink);
            // Stays -1 when the file is null, missing or not a regular file after the write.
            int fileLen = -1;
            if (file != null && file.exists() && file.isFile()) {
                fileLen = (int) file.length();
            }
            model.responseBytes = fileLen;
            // An empty or missing file is reported as code -999 even on HTTP 200; for example, a
            // 0-byte body gives responseBytes 0 and code -999, while a 5000-byte file gives 5000
            // and 200.
            model.code = fileLen <= 0 ? -999 : statusCode;

            Logan.a("MRNBundleDownloader: success", 3);
            callback.onSuccess(model);
        } finally {
            if (sink != null) {
                sink.close();
            }
            if (response.body() != null) {
                response.body().close();
            }
            if (source != null) {
                source.close();
            }
        }
    }
}
