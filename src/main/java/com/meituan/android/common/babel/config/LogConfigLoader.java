/*
 * Loads a remote key-to-string configuration map, caches it in the app cache directory together
 * with the server's ETag, and serves lookups from it. fetchConfig sends the stored ETag as
 * If-None-Match, retries failed requests, and on 200 parses and caches the body or on 304 reloads
 * the disk cache. Either way it then copies the "/commons" entry into the public static tuning
 * fields. getConfig answers from the static in-memory map when present, from the disk cache in
 * secondary processes, and otherwise by fetching. Both the map and the ETag are static, so every
 * instance shares them.
 */
package com.meituan.android.common.babel.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.babel.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogConfigLoader {

    // hot-patch redirect; when set, calls are dispatched through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all instances; null until a fetch gets a 200 or 304, and getConfig treats null as
     * "not loaded yet".
     */
    private static Map<String, String> configMap;
    /**
     * In-memory copy of the last ETag written; readEtag prefers it over the file, but a file read
     * never fills it in.
     */
    private static String etagValue;

    public static String appId = "";
    public static String extraInfo = "";

    public static volatile int logLevel = Log.INFO;

    public static volatile int netType = 0;

    public static volatile int duration = 1;

    public static volatile boolean cacheEnabled = false;
    public static volatile boolean cacheOnFail = true;

    public static volatile boolean overtimeEnabled = false;
    public static volatile boolean realtimeEnabled = false;
    public static volatile boolean sampleRateEnabled = false;

    public static volatile ConfigType configType = ConfigType.DISABLE;

    public enum ConfigType {
        ENABLE, DISABLE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private final LoadConfigService loadConfigService;
    private File configFile;
    private File etagFile;
    private final Context context;

    /**
     * Both cache files live in the app cache directory, so the system may clear them; every reader
     * treats a missing file as "no cache".
     */
    public LogConfigLoader(Context mContext) {
        UrlConnectionCallFactory callFactory = UrlConnectionCallFactory
                .create();
        loadConfigService = new Retrofit.Builder()
                .baseUrl("https://config-portal.example/")
                .callFactory(callFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LoadConfigService.class);
        configFile = new File(mContext.getCacheDir(), "babel_config");
        etagFile = new File(mContext.getCacheDir(), "babel_etag");
        context = mContext;
    }

    private int getRetryCount() {
        return 3;
    }

    /**
     * Sleeps 500 ms; an interrupt only cuts the wait short and is swallowed, so the retry still
     * happens.
     */
    private void sleepBeforeRetry() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1451)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1451);
            return;
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns "" when there is no ETag or the file cannot be read, so the request then carries an
     * empty If-None-Match.
     */
    private String readEtag() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1452)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1452);
        }
        if (!TextUtils.isEmpty(etagValue)) {
            return etagValue;
        }

        String re = "";
        FileInputStream in = null;
        try {
            if (!etagFile.exists()) {
                return re;
            }
            in = new FileInputStream(etagFile);
            ObjectInputStream objectInputStream = new ObjectInputStream(in);
            // A shared lock lets concurrent readers proceed while blocking the exclusive lock that
            // writeEtag takes on the same file.
            FileLock fileLock = in.getChannel().tryLock(0, Long.MAX_VALUE, true);
            re = (String) objectInputStream.readObject();

            fileLock.release();
            in.close();
        } catch (Throwable e) {
            // Any read or cast failure degrades to an empty ETag, which makes the next request
            // fetch the full configuration.
            re = "";
        } finally {
            IOUtils.close(in);
        }
        return re;
    }

    /**
     * A null or empty ETag returns before anything changes, so the previous ETag in memory and on
     * disk is kept.
     */
    private void writeEtag(String etag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{etag}, this, changeQuickRedirect, false, 1453)) {
            PatchProxy.accessDispatchVoid(new Object[]{etag}, this, changeQuickRedirect, false, 1453);
            return;
        }
        FileOutputStream out = null;
        try {
            if (TextUtils.isEmpty(etag)) {
                return;
            }

            etagValue = etag;

            // The file is recreated rather than overwritten so that no bytes from a longer earlier
            // value remain.
            if (etagFile.exists()) {
                etagFile.delete();
            }
            etagFile.createNewFile();

            out = new FileOutputStream(etagFile);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);

            FileLock fileLock = out.getChannel().lock();
            objectOutputStream.writeObject(etag);

            fileLock.release();
            out.close();
        } catch (Throwable e) {
            // A partly written file is deleted so that a later readEtag cannot return a corrupt
            // value.
            IOUtils.close(out);
            try {
                if (etagFile.exists()) {
                    etagFile.delete();
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * The whole map is written as one Java-serialized object, so readConfigCache must cast it back
     * to the same Map type.
     */
    private void writeConfigCache(Map<String, String> configMap) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{configMap}, this, changeQuickRedirect, false, 1454)) {
            PatchProxy.accessDispatchVoid(new Object[]{configMap}, this, changeQuickRedirect, false, 1454);
            return;
        }
        FileOutputStream out = null;
        try {
            if (configMap == null) {
                return;
            }
            if (configFile.exists()) {
                configFile.delete();
            }
            configFile.createNewFile();
            out = new FileOutputStream(configFile);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(out);

            FileLock fileLock = out.getChannel().lock();

            objectOutputStream.writeObject(configMap);
            fileLock.release();
            out.close();
        } catch (Throwable e) {
            // On failure the file is removed; fetchConfig checks configFile.exists() to decide
            // whether the new ETag may be saved.
            IOUtils.close(out);
            try {
                configFile.delete();
            } catch (Throwable e1) {
            }
        }
    }

    /**
     * Returns a fresh empty map when the file is missing or unreadable, never null, so callers can
     * call get() directly.
     */
    private Map<String, String> readConfigCache() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1455)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1455);
        }
        Map<String, String> re;
        FileInputStream in = null;
        try {
            if (!configFile.exists()) {
                return new HashMap<>();
            }
            in = new FileInputStream(configFile);
            ObjectInputStream objectInputStream = new ObjectInputStream(in);
            FileLock fileLock = in.getChannel().tryLock(0, Long.MAX_VALUE, true);
            re = (Map<String, String>) objectInputStream.readObject();
            if (fileLock != null) {
                fileLock.release();
            }
            in.close();
        } catch (Throwable e) {
            re = new HashMap<>();
        } finally {
            IOUtils.close(in);
        }
        return re;
    }

    /**
     * Flattens one JSON object level: each value goes through getString, so a nested object such
     * as "/commons" is kept as its JSON text and parsed again later.
     */
    private Map<String, String> parseConfig(String res) throws JSONException {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 1456)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 1456);
        }
        JSONObject jsonObject = new JSONObject(res);
        Iterator<String> ite = jsonObject.keys();
        String key;
        Map<String, String> re = new HashMap<>();
        while (ite.hasNext()) {
            key = ite.next();
            re.put(key, jsonObject.getString(key));
        }
        return re;
    }

    /**
     * 远端拉取配置
     */
    public Map<String, String> fetchConfig() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1457)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1457);
        }
        // Null or empty appId and extraInfo both become "" so the request never sends a null
        // value.
        String tmpAppId = TextUtils.isEmpty(appId) ? "" : appId;
        String version = CommonUtils.a(context);
        String android = Build.VERSION.RELEASE;
        String device = Build.MODEL;
        String info = TextUtils.isEmpty(extraInfo) ? "" : extraInfo;
        Map<String, String> headers = new HashMap<>();
        headers.put("If-None-Match", readEtag());

        // The call is built once and cloned on every attempt, because one retrofit call object
        // cannot be executed twice.
        Call<ResponseBody> call = loadConfigService.loadPerfConfigNew(tmpAppId, "android", version, android, device, info, "1.0.21", headers);

        int code = -1;

        // With 3 attempts the loop runs at most three times; for example two timeouts and then a
        // 200 give three requests, with two 500 ms sleeps before the success.
        int retryCount = getRetryCount();
        Call<ResponseBody> c = call;
        while (true) {
            try {
                c = c.clone();
                Response<ResponseBody> response = c.execute();
                if (response == null) {
                    // A null response returns at once; finally still decrements and sleeps, but
                    // the request is not repeated.
                    return new HashMap<>();
                }

                // The ETag is stored only after a 200 body is parsed and cached, or on a 304. The
                // name match is case-sensitive.
                String etag = null;
                for (Header header : response.headers()) {
                    if ("ETag".equals(header.getName())) {
                        etag = header.getValue();
                        break;
                    }
                }

                code = response.code();
                if (code == 200) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        // A 200 with no body returns an empty map right away; code is already 200,
                        // so finally does not sleep.
                        return new HashMap<>();
                    }
                    configMap = parseConfig(body.string());
                    writeConfigCache(configMap);
                    // The ETag is kept only if the cache file was written; otherwise the next 304
                    // would load an empty map from readConfigCache.
                    if (configFile.exists()) {
                        writeEtag(etag);
                    }
                    applyCommonsConfig();
                    break;
                } else if (code == 304) {
                    // 304 means the server copy is unchanged, so the map comes from the disk
                    // cache; if that file is gone the result is an empty map.
                    configMap = readConfigCache();
                    writeEtag(etag);
                    applyCommonsConfig();
                    break;
                } else if (code >= 500) {
                    // server errors are not retried
                    break;
                }
            } catch (Throwable ignore) {
                // Exceptions, including a JSONException from parseConfig, count as a failed
                // attempt and lead to a retry after the sleep.
                code = -1;
            } finally {
                // Runs on every exit from the try, including the breaks: a 200 or 304 only
                // decrements, while any other code also waits 500 ms, so a 5xx still sleeps once
                // before returning.
                retryCount--;
                if (code != 200 && code != 304) {
                    sleepBeforeRetry();
                }
            }

            // Other codes, such as 404, fall through to here and are retried until the three
            // attempts are used up.
            if (retryCount <= 0) {
                break;
            }
        }

        // Failures return a new empty map and leave the shared configMap as it was, so an earlier
        // successful load stays usable through getConfig.
        if (code != 200 && code != 304) {
            return new HashMap<>();
        }
        return configMap;
    }

    /**
     * Only a non-empty "/commons" entry changes the fields; an absent entry leaves every field at
     * its previous value.
     */
    private void applyCommonsConfig() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1458)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1458);
            return;
        }
        try {
            String commonsConfig = configMap.get("/commons");
            if (!TextUtils.isEmpty(commonsConfig)) {
                JSONObject jsonConfig = new JSONObject(commonsConfig);
                // optInt and optBoolean fall back to 0 and false, so a missing "duration" sets
                // duration to 0 rather than keeping 1.
                duration = jsonConfig.optInt("duration");
                logLevel = jsonConfig.optInt("level");
                netType = jsonConfig.optInt("net");
                cacheEnabled = jsonConfig.optBoolean("cache");
                cacheOnFail = jsonConfig.optBoolean("cacheOnFail");
                overtimeEnabled = jsonConfig.optBoolean("overtime");
                // getBoolean throws when the key is absent; the catch then leaves this field,
                // realtimeEnabled and configType as they were, though the fields above are already
                // updated.
                sampleRateEnabled = jsonConfig.getBoolean("samplerate");
                realtimeEnabled = jsonConfig.getBoolean("realtime");
                configType = ConfigType.ENABLE;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Synchronized per instance only; the static fields it reads and writes are shared across
     * instances.
     */
    public synchronized String getConfig(String config) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 1459)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 1459);
        }
        // An empty key is used as a refresh request: it triggers a fetch and returns "" whatever
        // the fetch result.
        if (TextUtils.isEmpty(config)) {
            fetchConfig();
            return "";
        }

        String re;
        if (configMap != null) {
            re = configMap.get(config);
            if (TextUtils.isEmpty(re)) {
                re = "";
            }
            return re;
        }

        // Secondary processes read the disk cache on every call and never store it in configMap,
        // so they do no network work.
        if (!isMainProcess(context)) {
            re = readConfigCache().get(config);
            if (TextUtils.isEmpty(re)) {
                re = "";
            }
            return re;
        }

        // The main process fetches when nothing is loaded; a failed fetch returns an empty map, so
        // the lookup gives "" and the next call fetches again.
        re = fetchConfig().get(config);
        if (TextUtils.isEmpty(re)) {
            re = "";
        }
        return re;
    }

    /**
     * Returns false when the system service or the process list is unavailable, which sends
     * getConfig to the disk cache instead of the network.
     */
    private boolean isMainProcess(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1460)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1460);
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The main process is the one whose name equals the package name; named secondary
            // processes add a suffix and do not match.
            if (appProcess.pid == myPid
                    && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }
}
