/* Stand-in for the NV network SDK's app-mock switch (not served). a(enabled) turns mocking on or
   off; a(url, callback) registers this device at the mock server's register URL with one GET on a
   background thread and answers on the main thread: a() when the server answers 2xx, a(message)
   otherwise. */
package com.dianping.nvnetwork;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public final class NVAppMockManager {
    private static final NVAppMockManager INSTANCE = new NVAppMockManager();
    private volatile boolean enabled;
    private volatile String registerUrl;

    public interface RegisterCallback {
        void a();

        void a(String message);
    }

    public static NVAppMockManager a() {
        return INSTANCE;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean b() {
        return enabled && registerUrl != null;
    }

    public void a(final String url, final RegisterCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int code = c.getResponseCode();
                c.disconnect();
                if (code / 100 != 2) {
                    error = "HTTP " + code;
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            final String message = error;
            if (message == null) {
                registerUrl = url;
            }
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (message == null) {
                    callback.a();
                } else {
                    callback.a(message);
                }
            });
        }, "app-mock-register").start();
    }
}
