/* Stand-in for the network monitoring (CAT) SDK's reporter (not served). Each pv, pv3 and DNS record becomes one text
   line that is POSTed, on a background thread and with up to maxRetries attempts, to the report URL that the subclass
   gives; a reporter built without a URL only writes its lines to the Android log. */
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseMonitorService {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private final String url;
    private final int maxRetries;

    protected BaseMonitorService(Context context, int appId) {
        this(context, null, 1);
    }

    protected BaseMonitorService(Context context, String url, int maxRetries) {
        this.url = url;
        this.maxRetries = Math.max(1, maxRetries);
    }

    public abstract String getUnionid();

    public void pv(long timestamp, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime) {
        report("pv\t" + timestamp + "\t" + command + "\t" + network + "\t" + tunnel + "\t" + code + "\t"
                + requestBytes + "\t" + responseBytes + "\t" + responseTime);
    }

    public void pv3(long timestamp, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime, String key) {
        report("pv3\t" + timestamp + "\t" + command + "\t" + network + "\t" + tunnel + "\t" + code + "\t"
                + requestBytes + "\t" + responseBytes + "\t" + responseTime + "\t" + key);
    }

    public void uploadDNS(String domain, List<String> addresses) {
        report("dns\t" + domain + "\t" + addresses);
    }

    private void report(final String line) {
        final String record = line + "\t" + getUnionid();
        if (url == null) {
            Log.d("monitor", record);
            return;
        }
        SENDER.execute(() -> {
            for (int attempt = 0; attempt < maxRetries; attempt++) {
                if (post(record)) {
                    return;
                }
            }
        });
    }

    private boolean post(String record) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(record.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        }
    }
}
