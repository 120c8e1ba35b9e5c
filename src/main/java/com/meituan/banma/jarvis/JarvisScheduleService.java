/*
 * start cancels any running poll and schedules loadOnce on one background thread: the first run
 * starts at once, and later runs follow at a fixed delay. loadOnce builds form parameters from the
 * business env and calls the API through a new Retrofit client on the env type's base URL. It
 * accepts only HTTP 200 with JSON code 0, writes configData to the file cache, then parses it for
 * the callback. The interval is read only in start, so a new config env takes effect only after
 * start is called again.
 */
package com.meituan.banma.jarvis;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.jarvis.api.JarvisApiService;
import com.meituan.banma.jarvis.env.JarvisBusinessEnv;
import com.meituan.banma.jarvis.env.JarvisEnvManager;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Polls the Jarvis config API at the config env's interval: posts the business env's access id and
 * parameters, caches the config data that a code-0 answer carries and hands it, as a map, to the
 * JarvisManager's callback.
 */
public final class JarvisScheduleService {
    /**
     * A single thread, so two polls never run at the same time.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    /**
     * Read and written only inside the synchronized start and stop.
     */
    private static ScheduledFuture<?> task;

    private JarvisScheduleService() {
    }

    public static synchronized void start() {
        // Cancelling first keeps at most one poll scheduled, so calling start again does not add a
        // second poll.
        stop();
        long seconds = JarvisEnvManager.getInstance().getPollingSeconds();
        // The delay is counted from the end of each run: with the 180-second default and a
        // 10-second request, each run starts 190 seconds after the previous one.
        task = EXECUTOR.scheduleWithFixedDelay(JarvisScheduleService::loadOnce, 0, seconds, TimeUnit.SECONDS);
    }

    public static synchronized void stop() {
        if (task != null) {
            // With false, a request already running is allowed to finish.
            task.cancel(false);
            task = null;
        }
    }

    /** One request; failures are logged and the next poll tries again. */
    static void loadOnce() {
        JarvisBusinessEnv env = JarvisEnvManager.getInstance().getBusinessEnv();
        // With no business env set, the poll is skipped and the schedule keeps going.
        if (env == null) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("accessId", env.a());
            // The param field carries the JSON text of the map that b() returns.
            params.put("param", new JSONObject(env.b()).toString());
            params.put("keyVersion", "{}");
            JarvisApiService service = new Retrofit.Builder().baseUrl(JarvisEnvManager.getInstance().getEnvType().baseUrl())
                    .callFactory(UrlConnectionCallFactory.create()).build().create(JarvisApiService.class);
            Response<ResponseBody> response = service.loadJarvisConfig(params).execute();
            ResponseBody body = response.body();
            // In this case nothing is cached and the callback is not called.
            if (response.code() != 200 || body == null) {
                CLogUtils.error("JarvisScheduleService", "http error " + response.code());
                return;
            }
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            // A missing code is logged as "code error null".
            if (!json.has("code") || json.get("code").getAsInt() != 0) {
                CLogUtils.error("JarvisScheduleService", "code error " + json.get("code"));
                return;
            }
            JsonElement configData = json.getAsJsonObject("data").get("configData");
            // configData may be a JSON string that holds the config, or the object itself; both
            // become the same JSON text.
            String configJson = configData.isJsonPrimitive() ? configData.getAsString() : configData.toString();
            // The cache is written before parsing, so the file is updated even when parsing fails
            // or no callback is set.
            JarvisConfigLoader.saveConfig(configJson);
            Map<String, Object> config = new Gson().fromJson(configJson, new TypeToken<Map<String, Object>>() { }.getType());
            JarvisCallback callback = JarvisManager.getInstance().callback;
            if (callback != null && config != null) {
                callback.onResult(config);
            }
        } catch (Exception e) {
            // Catching every exception also covers a missing data object; an exception escaping
            // the task would stop scheduleWithFixedDelay from running it again.
            CLogUtils.error("JarvisScheduleService", "load error " + e);
        }
    }
}
