/*
 * Each execute submits the exchange to a shared cached thread pool, so several requests can run at
 * once in no set order. The worker keeps either the body or the exception and posts one runnable
 * to the main thread, which calls onError or onSuccess. Subclasses override those two hooks, which
 * do nothing by default.
 */
package com.sankuai.meituan.oauth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET of one address (a POST of the form when name/value pairs are given) off the main thread; the
 * answer's body, or the failure, comes back on the main thread.
 */
public abstract class HttpsRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String url;
    private final String[] params;

    public HttpsRequest(String url) {
        this(url, null);
    }

    /** params: names and values in turn, sent encoded as a form. */
    public HttpsRequest(String url, String[] params) {
        this.url = url;
        this.params = params;
    }

    public void onSuccess(String response) throws Exception {
    }

    public void onError(Exception e) {
    }

    public void execute() {
        // It is made on the calling thread but bound to the main looper, so execute can be called
        // from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body = null;
            Exception failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (params != null) {
                        Uri.Builder form = new Uri.Builder();
                        // Pairs are read two at a time, so a trailing name without a value is
                        // dropped; for example {a,1,b} sends only a=1.
                        for (int i = 0; i + 1 < params.length; i += 2) {
                            form.appendQueryParameter(params[i], params[i + 1]);
                        }
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.getOutputStream().write(form.build().getEncodedQuery().getBytes("UTF-8"));
                    }
                    // Any 2xx status counts as success: 201 passes and 404 fails.
                    if (connection.getResponseCode() / 100 != 2) {
                        // the failure's message is the answer's body (platforms answer their errors as JSON)
                        throw new IOException(readStream(connection.getErrorStream()));
                    }
                    body = readStream(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                failure = e;
            }
            final String answer = body;
            final Exception error = failure;
            main.post(() -> {
                if (error != null) {
                    onError(error);
                    return;
                }
                try {
                    onSuccess(answer);
                } catch (Exception e) {
                    onError(e);
                }
            });
        });
    }

    public static String readStream(InputStream in) throws IOException {
        // A missing error stream reads as the empty string, so a failure's message can be empty.
        // Any stream passed in is closed once read.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
