package com.meituan.banma.jarvis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.jarvis.env.JarvisEnvManager;
import com.meituan.banma.jarvis.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The file cache of the last config that the server sent: a JSON object in the app's files
 * directory, usable for the config env's file-cache hours after it was written.
 */
public final class JarvisConfigLoader {
    private JarvisConfigLoader() {
    }

    private static File cacheFile() {
        return new File(AppUtils.getApplication().getFilesDir(), "jarvis_config.json");
    }

    /** The cached config, or an empty map when there is none or it has expired. */
    public static Map<String, Object> loadConfig() {
        if (AppUtils.getApplication() == null) {
            return Collections.emptyMap();
        }
        File file = cacheFile();
        long maxAge = TimeUnit.HOURS.toMillis(JarvisEnvManager.getInstance().getFileCacheHours());
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > maxAge) {
            return Collections.emptyMap();
        }
        try {
            Map<String, Object> map = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            return map == null ? Collections.<String, Object>emptyMap() : map;
        } catch (IOException | RuntimeException e) {
            return Collections.emptyMap();
        }
    }

    static void saveConfig(String configJson) throws IOException {
        Files.write(cacheFile().toPath(), configJson.getBytes(StandardCharsets.UTF_8));
    }
}
