package com.sankuai.meituan.oauth;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A GET of one address off the main thread; the answer's body, or the failure, comes back on the main thread. */
public abstract class HttpsRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String url;

    public HttpsRequest(String url) {
        this.url = url;
    }

    public abstract void onSuccess(String response) throws Exception;

    public abstract void onError(Exception e);

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body = null;
            Exception failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode() + ": " + readStream(connection.getErrorStream()));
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
