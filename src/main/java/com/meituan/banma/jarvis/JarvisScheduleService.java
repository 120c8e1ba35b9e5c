package com.meituan.banma.jarvis;

import android.util.Log;

import com.meituan.banma.jarvis.env.JarvisBusinessEnv;
import com.meituan.banma.jarvis.env.JarvisEnvManager;
import com.meituan.banma.jarvis.utils.JsonUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Polls the Jarvis server: at start and then every polling interval it posts the business's access
 * id and parameters to jarvis/config, keeps the configData that comes back and hands it to the
 * manager's callback.
 */
final class JarvisScheduleService {
    private static final String TAG = "banma_jarvis";
    private static ScheduledExecutorService executor;
    private static ScheduledFuture<?> task;

    private JarvisScheduleService() {
    }

    static synchronized void start() {
        stop();
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "jarvis-schedule");
                t.setDaemon(true);
                return t;
            });
        }
        long seconds = Math.max(1, JarvisEnvManager.getInstance().getConfigEnv().a());
        task = executor.scheduleWithFixedDelay(JarvisScheduleService::poll, 0, seconds, TimeUnit.SECONDS);
    }

    static synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    static void poll() {
        JarvisBusinessEnv business = JarvisEnvManager.getInstance().getBusinessEnv();
        if (business == null) {
            return;
        }
        try {
            Map<String, Object> param = business.b();
            String form = "accessId=" + business.a()
                    + "&param=" + URLEncoder.encode(new JSONObject(param == null ? new HashMap<>() : param).toString(), "UTF-8")
                    + "&keyVersion=" + URLEncoder.encode("{}", "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(JarvisEnvManager.getInstance().getEnvType().baseUrl + "jarvis/config").openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            if (JsonUtils.a(text, "code", -1) != 0) {
                Log.w(TAG, "jarvis config error: " + JsonUtils.b(text, "msg"));
                return;
            }
            JSONObject configData = new JSONObject(text).getJSONObject("data").optJSONObject("configData");
            if (configData == null) {
                return;
            }
            JarvisConfigLoader.saveConfig(configData);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = configData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, configData.get(key));
            }
            JarvisCallback callback = JarvisManager.getInstance().callback;
            if (callback != null) {
                callback.onResult(map);
            }
        } catch (Exception e) {
            Log.w(TAG, "jarvis poll failed: " + e);
        }
    }
}
