/*
 * Serves a web page's subresources from locally cached offline files, tied to one main document
 * URL. setMainDocUrl must come first: it records the page and its offline flag, and without it
 * loadOfflineResponse and register refuse. loadOfflineResponse runs a chain of checks (platform
 * level, switches, a rule from ServiceWorkerManager, scope freshness) and reports each refusal to
 * OfflineReporter with its own code. tryLoadOffline then opens the cached file under a
 * ResourceRWGuarder read guard, which LocalOfflineStream releases on close, or which is released
 * at once if building the response fails.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.offline.service.OfflineConfigManager;
import com.dianping.titans.offline.utils.OfflineReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.android.knb.util.UriUtil;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class ServiceWorker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * register accepts a scope only when its parsed scheme equals an entry here exactly, so "http"
     * scopes get result 3.
     */
    private final static String[] allowedSchemes = {"https"};
    /**
     * Starts true and is recomputed by every setMainDocUrl; volatile, so loadOfflineResponse on
     * any thread sees the latest value.
     */
    private volatile boolean offlineEnabled;
    // main doc url
    private volatile String mainDocUrl;

    public ServiceWorker() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8e82e90b0ef4cd493a46c7c60304acf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8e82e90b0ef4cd493a46c7c60304acf4");
        } else {
            offlineEnabled = true;
        }
    }

    public void setMainDocUrl(String mainDocUrl) {
        Object[] objects = {mainDocUrl};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "0f5c62a74bdbfa0dc710eb0160ae5b6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "0f5c62a74bdbfa0dc710eb0160ae5b6b");
            return;
        }
        this.mainDocUrl = mainDocUrl;
        Uri uri = Uri.parse(mainDocUrl);
        this.offlineEnabled = uri != null && uri.isHierarchical() && !"0".equals(uri.getQueryParameter("offline"));
    }

    public String getMainDocUrl() {
        return mainDocUrl;
    }

    // whether the offline resources of the scope may be used
    private boolean isOfflineAvailable(String scope) {

        // A debug environment allows every scope, even one with no config; otherwise the config
        // must exist, have its switch on and not be expired.
        Object[] objects = {scope};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e72c615bd5d9ffe496fa52c0772c4cca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e72c615bd5d9ffe496fa52c0772c4cca");
        }
        OfflineConfig offlineConfig = OfflineConfigManager.fetchConfig(scope);
        if (EnvUtil.getInstance().isDebugEnv()) {
            return true;
        }

        if (offlineConfig == null) {
            return false;
        }
        // Age is in milliseconds: updated 60000 ms ago with expireTime 600000 is fresh, and an age
        // equal to expireTime still counts.
        if (!offlineConfig.isSwitcher()) {
            return false;
        }
        // expire
        return System.currentTimeMillis() - offlineConfig.getLastUpdate() <= offlineConfig.getExpireTime();
    }

    public OfflineResponse loadOfflineResponse(String url) {

        Object[] objects = {url};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "745eabb562f10322f37b67ae6edff55f", 4611686018427387904L)) {
            return (OfflineResponse) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "745eabb562f10322f37b67ae6edff55f");
        }
        try {

            final long ts = System.currentTimeMillis();

            // Below API 21 no offline response is ever given.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                OfflineReporter.reportHit(mainDocUrl, url, -2);
                return null;
            }

            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mainDocUrl)) {

                OfflineReporter.reportHit(mainDocUrl, url, -2);

                return null;
            }

            // The page's own offline flag and the global "switch_using_offline" setting (default
            // true) must both be on.
            boolean lock = offlineEnabled

                    // switch verify
                    && KNBConfig.getBoolean("switch_using_offline", true);

            if (!lock) {
                OfflineReporter.reportHit(mainDocUrl, url, -3);
                return null;
            }

            // pair.first is the matched scope and pair.second the rule that covered the URL.
            final Pair<String, ServiceConfig> pair = ServiceWorkerManager.getInstance().matchConfig(url, mainDocUrl);

            if (pair == null) {
                if (ServiceWorkerManager.DEBUG) {
                    Log.d("knb_sw", "gor url: " + url + " no matched config");
                }

                OfflineReporter.reportHit(mainDocUrl, url, -4);
                return null;
            }

            if (ServiceWorkerManager.DEBUG) {
                Log.d("knb_sw", "gor url: " + url + " scope: " + pair.first + " config: " + pair.second);
            }

            final String scope = pair.first;
            final ServiceConfig config = pair.second;

            final CacheManager cacheManager = CacheManager.getInstance();

            if (!isOfflineAvailable(scope)) {
                OfflineReporter.reportHit(mainDocUrl, url, -5);
                return null;
            }

            // The scope is marked used once it passes the checks, even if the file later fails to
            // load.
            cacheManager.markScopeUsed(scope);

            // init response
            final OfflineResponse offlineResponse = new OfflineResponse();

            // mimeType and encoding get fixed strings; the resolved MIME type goes into url below.
            offlineResponse.mimeType = "UTF-8";
            offlineResponse.encoding = "Cache OK";

            // configure mime property
            String mime = config.getMime();

            if (TextUtils.isEmpty(mime)) {
                String type = Util.getMimeType(url, UriUtil.removeQuery(url).equals(UriUtil.removeQuery(mainDocUrl)));
                mime = type;
            }

            // reportOfflineInfo reads url back as the type and reason as the scope.
            offlineResponse.url = mime;
            offlineResponse.reason = scope;
            // try to load the resource from the offline cache
            boolean loaded = tryLoadOffline(url, config, offlineResponse);
            // A miss returns before the debug report, so reportOfflineInfo only ever receives succ
            // true.
            if (!loaded) {
                OfflineReporter.reportHit(mainDocUrl, url, 3);
                return null;
            } else {
                OfflineReporter.reportHit(mainDocUrl, url, 2);
            }

            // On success the caller owns inputStream and must close it to release the read guard.
            reportOfflineInfo(url, ts, loaded, offlineResponse);

            return offlineResponse;
        } catch (Throwable e) {
            if (KNBWebManager.isDebug()) {
                Log.e("knb_sw", null, e);
            }
            // Any failure in the steps above yields null with report code -10 instead of an
            // exception.
            OfflineReporter.reportHit(mainDocUrl, url, -10);
        }

        return null;
    }

    /**
     * Only in a debug environment, posts one JSON record about the hit; execute() blocks the
     * calling thread until the response code arrives, and any failure is only logged.
     */
    private void reportOfflineInfo(String reqUrl, long ts, boolean succ, OfflineResponse or) {

        Object[] objects = {reqUrl, new Long(ts), new Byte(succ ? (byte) 1 : (byte) 0), or};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c77dbb20579ad089f4fad7e111083fd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "c77dbb20579ad089f4fad7e111083fd3");
            return;
        }
        if (!EnvUtil.getInstance().isDebugEnv()) {
            return;
        }
        try {
            final ServiceWorkerManager manager = ServiceWorkerManager.getInstance();

            Retrofit retrofit = manager.getRetrofit();
            final JSONObject jo = new JSONObject();
            jo.put("url", reqUrl);
            jo.put("ts", ts);
            jo.put("type", or.url);
            jo.put("scope", or.reason);
            // etag carries the cache group; an empty one is sent as "default".
            String reqGroup = or.etag;

            if (TextUtils.isEmpty(reqGroup)) {
                reqGroup = "default";
            }

            jo.put("group", reqGroup);

            jo.put("offline", succ);

            final Context context = manager.getContext();
            final String pkg = context.getPackageName();
            final PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
            jo.put("appVersion", pi.versionName);
            jo.put("app", pkg);
            jo.put("os", "Android");
            jo.put("osVersion", Build.VERSION.RELEASE);
            jo.put("titansxVersion", "11.24.10");

            KNBWebManager.IEnvironment env = KNBWebManager.getEnvironment();

            if (env == null) {
                Log.e("knb_sw", "no environment to debug");
                return;
            }

            final String uuid = env.getUuid();
            // An empty uuid is replaced by the device id.
            jo.put("uuid", TextUtils.isEmpty(uuid) ? env.getDeviceId() : uuid);

            Log.d("knb_sw", "off info report code: " + retrofit.create(Api.class).postJSON(
                    "http://bundle-admin.example/api/admin/debug",
                    jo).execute().code());

        } catch (Throwable e) {
            Log.e("knb_sw", null, e);
        }
    }

    /**
     * Keys are lower-cased, so the same header in different case becomes one entry and a later
     * copy overwrites it; "Content-Type" then "content-type" leaves the second value. A null or
     * empty source or a null destination copies nothing.
     */
    private void copyHeadersLowerCase(final Map<String, String> src, final Map<String, String> dst) {

        Object[] objects = {src, dst};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "23de035d92292498b112497edd37713f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "23de035d92292498b112497edd37713f");
            return;
        }
        if (src == null || src.isEmpty() || dst == null) return;

        for (final Map.Entry<String, String> entry : src.entrySet()) {
            dst.put(entry.getKey().toLowerCase(), entry.getValue());
        }
    }

    /**
     * On success a read guard for the cache key stays held and passes to the LocalOfflineStream;
     * on failure the response's stream is left unset.
     */
    private boolean tryLoadOffline(String url, ServiceConfig config, OfflineResponse fetcher) {
        Object[] objects = {url, config, fetcher};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "028e61696e15cc36119490d4868c87ea", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "028e61696e15cc36119490d4868c87ea");
        }
        // Records whether guardRead succeeded, so the catch block releases only a guard actually
        // taken.
        boolean reading = false;

        // The same key names the cache record, the file in the scope directory and the read guard.
        final String key = FileUtil.getCacheKey(url, config.isNoQuery());
        // The scope comes from the rule itself, not from the scope ServiceWorkerManager paired
        // with it.
        final String scope = config.scope;
        final CacheManager cacheManager = CacheManager.getInstance();

        final CacheInfo cacheInfo = cacheManager.getCacheInfo(scope, key);

        // A missing record or a hash mismatch fails before any guard is taken and leaves the
        // record in place.
        if (cacheInfo == null || !config.isValid(cacheInfo)) {
            return false;
        }

        File file;

        try {
            final File path = FileUtil.getScopeDir(scope);
            file = new File(path, key);

            // guardRead runs only if the file exists; a missing file or an active write lock drops
            // the stale record and fails.
            if (!file.exists() || !ResourceRWGuarder.guardRead(key, true)) {
                cacheManager.removeCacheInfo(scope, key);

                return false;
            } else {
                reading = true;
            }

            cacheInfo.hitCount++;
            cacheManager.putCacheInfo(cacheInfo);

            final Map<String, String> headers = new HashMap<>();
            // Rule headers are copied after the cached ones, so they win on the same name.
            copyHeadersLowerCase(cacheInfo.headers, headers);
            copyHeadersLowerCase(config.getHeaders(), headers);

            // Defaults are used only when neither source gave any header; the offline marker is
            // added afterwards, so it does not count.
            if (headers.isEmpty()) {
                copyHeadersLowerCase(Util.getDefaultHeaders(url), headers);
            }

            headers.put("x-titansx-link", "offline"); // offline flag, for debug

            fetcher.headers = headers;
            // Opening throws FileNotFoundException if the file vanished after the exists check;
            // the catch then releases the guard.
            fetcher.inputStream = new LocalOfflineStream(file);
            fetcher.statusCode = 200;
            fetcher.contentLength = file.length();
            fetcher.etag = cacheInfo.group;

            return true;
        } catch (Throwable e) {
            if (ServiceWorkerManager.DEBUG) {
                Log.e("knb_sw", null, e);
            }

            fetcher.inputStream = null;

            if (reading) { // release the read guard taken above
                ResourceRWGuarder.guardRead(key, false);
            }

            return false;
        }
    }

    public void register(String scope, final String regUrl, final IRegisterListener listener) {
        Object[] objects = {scope, regUrl, listener};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "acbffe7845ff481007c7a5f54983fa82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "acbffe7845ff481007c7a5f54983fa82");
            return;
        }
        if (TextUtils.isEmpty(mainDocUrl)) {
            if (listener != null) {
                listener.onRegisterResult(scope, -1, "main doc null");
            }
            return;
        }

        if (TextUtils.isEmpty(scope) || !mainDocUrl.startsWith(scope)) {
            if (listener != null) {
                listener.onRegisterResult(scope, 1, "scope illegal");
            }
            return;
        }

        if (TextUtils.isEmpty(regUrl)) {
            if (listener != null) {
                listener.onRegisterResult(scope, 2, "configure url empty");
            }
            return;
        }

        try {
            final Uri uri = Uri.parse(scope);
            boolean isSupport = false;
            final String scheme = uri.getScheme();

            for (final String allowedScheme : allowedSchemes) {
                if (allowedScheme.equals(scheme)) {
                    isSupport = true;
                    break;
                }
            }

            if (!isSupport) {
                if (listener != null) {
                    listener.onRegisterResult(scope, 3, "scheme forbidden");
                }
                return;
            }

            ServiceWorkerManager.getInstance().register(scope, regUrl, listener);
        } catch (Exception e) {
            if (ServiceWorkerManager.DEBUG) {
                Log.e("knb_sw", "register, err", e);
            }

            if (listener != null) {
                listener.onRegisterResult(scope, -1, e.getMessage());
            }
        }
    }

    public void unregister(String scope) {

        Object[] objects = {scope};
        ChangeQuickRedirect changeQuickRedirect = ServiceWorker.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8c46d1146c94e2ec3d5626a243c53e1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8c46d1146c94e2ec3d5626a243c53e1d");
            return;
        }

        // A null or empty scope is ignored without any result.
        if (!TextUtils.isEmpty(scope)) {
            ServiceWorkerManager.getInstance().unregister(scope);
        }
    }

    /**
     * File stream that releases tryLoadOffline's read guard when closed.
     */
    private static class LocalOfflineStream extends FileInputStream {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Flips once, so repeated close calls release the guard only the first time.
         */
        public AtomicBoolean closed;
        public File file;

        public LocalOfflineStream(File file) throws FileNotFoundException {
            super(file);
            Object[] objects = {file};
            ChangeQuickRedirect changeQuickRedirect = LocalOfflineStream.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "674dd2a0cdacb5f2733290ebe7c65933", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "674dd2a0cdacb5f2733290ebe7c65933");
            } else {
                closed = new AtomicBoolean(false);
                this.file = file;
            }
        }

        @Override
        public void close() throws IOException {
            Object[] objects = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = LocalOfflineStream.changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "01d178d6cacee57ccec99600c1f66e09", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "01d178d6cacee57ccec99600c1f66e09");
                return;
            }
            super.close();

            if (closed.compareAndSet(false, true)) {
                // The guard is released under the file's name, which tryLoadOffline built from the
                // cache key inside the scope directory.
                ResourceRWGuarder.guardRead(file.getName(), false);
            }
        }
    }

    /**
     * Receives register's outcome: the codes listed at register, or whatever
     * ServiceWorkerManager.register reports to the same listener.
     */
    public interface IRegisterListener {
        void onRegisterResult(String scope, int result, String reason);
    }
}
