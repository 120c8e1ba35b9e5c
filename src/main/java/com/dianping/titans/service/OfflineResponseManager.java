/*
 * Manages the on-device offline bundle cache: it fetches bundle metadata from a server, installs
 * full or patch bundles, stores and trims per-scope files, and retries interrupted saves.
 * updateOfflineBundles queues a RetryUpdateRunnable and then an OfflineBundleUpdateTask. The task
 * posts one JSON list of scope, group and installed hash, installs a full or diff package for each
 * returned bundle, and hands the resulting file to saveAndParseBundle. Per-scope files are written
 * and deleted between paired ResourceRWGuarder.guardWrite calls. CacheManager holds the per-file
 * CacheInfo and per-scope bundle metadata that the update, trim and lookup paths share.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.offline.service.OfflineConfigManager;
import com.dianping.titans.utils.Constants;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.bundle.service.BundleInfo;
import com.sankuai.meituan.bundle.service.BundleServiceManager;
import com.sankuai.meituan.bundle.service.InstallOptions;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.titans.EventReporter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线包相关服务
 */
public final class OfflineResponseManager {

    /**
     * 判断离线包是否需要更新
     *
     * @param scope 离线包的scope
     * @return true 更新
     */
    private static boolean checkUpdateNeeded(NetResult.OfflineBundleResponseInfo info, String scope) {
        // A null info never triggers an update.
        if (info == null) {
            return false;
        }
        // The cache key comes from the resource url, so the same url always maps to the same
        // CacheInfo entry within a scope.
        String key = FileUtil.urlToKey(info.url, false);
        CacheInfo cacheInfo = CacheManager.getInstance().getCacheInfo(scope, key);
        // An update is needed when nothing is cached or the incoming stamp is strictly newer; for
        // example, stamp 5 against a cached 3 gives true, while equal stamps give false.
        return cacheInfo == null || info.stamp > cacheInfo.stamp;
    }

    /**
     * 更新离线包
     *
     * @param requests 离线包请求
     */
    public static boolean updateOfflineBundles(Context context, List<OfflineBundleRequest> requests) {
        // The early returns all report false; the runtime work is queued only after every check
        // passes.
        if (null == requests || requests.isEmpty()) {
            return false;
        }

        if (!ServiceWorkerManager.isEnabled(context)) {
            return false;
        }

        // The runtime is initialised before the config switch is read, and the switch defaults to
        // enabled when no value is set.
        KNBRuntime.getInstance().init(context);
        if (!KNBConfig.getBoolean("switch_using_offline", true)) {
            return false;
        }

        // The retry pass is queued ahead of the update task on the same runtime.
        KNBRuntime.getInstance().submit(new RetryUpdateRunnable());

        OfflineBundleUpdateTask task = new OfflineBundleUpdateTask(requests);
        // The result is whether the runtime accepted the task, not whether any bundle was updated,
        // because the update itself runs later.
        return KNBRuntime.getInstance().submit(task);
    }

    /**
     * 删除离线包，默认删除旧文件和缓存文件
     *
     * @param allscope true表示删除所有的
     * @return 删除了的文件大小
     */
    public static long releaseScopeCache(String scope, boolean allscope) throws IOException {
        // Only the size of top-level files actually deleted, plus the zip bundle size when
        // allscope is true, is counted.
        return deleteScopeCache(scope, allscope);
    }

    private static long deleteScopeCache(String currentScope, boolean allscope) throws IOException {
        long freed = 0;
        File dir = FileUtil.getScopeDir(currentScope);
        if (!dir.exists()) {
            return freed;
        }
        // The zip bundle's size is counted immediately, but its deletion is queued, so the
        // returned total can include bytes not yet freed.
        if (allscope) {
            final File zipbundle = FileUtil.getScopeBundleFile(currentScope);
            freed += FileUtil.sizeOf(zipbundle);
            KNBRuntime.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    FileUtil.deleteFile(zipbundle);
                }
            });
        }
        // Only top-level files are removed; subdirectories of the scope directory are left in
        // place.
        for (File file : dir.listFiles()) {
            if (!file.isDirectory()) {
                String key = file.getName();
                long free = file.length();
                // A file is touched only when the guard grants write access for its key; refused
                // files are skipped and not counted.
                if (ResourceRWGuarder.guardWrite(key, false, true)) {
                    try {
                        // Bytes are counted and the CacheInfo entry dropped only when delete()
                        // reports success, so cache metadata and disk stay in step.
                        if (file.delete()) {
                            freed += free;
                            CacheManager.getInstance().removeCacheInfo(currentScope, key);
                        }
                    } finally {
                        // The releasing guard call sits in finally so the key is released even if
                        // delete or the cache removal throws.
                        ResourceRWGuarder.guardWrite(key, true, false);
                    }
                }
            }
        }
        return freed;
    }

    /**
     * 自动缓存清理规则
     * 1.先删除离线包目录下的所有文件
     * 2.再删除临时文件，和其他历史遗留的
     * 3.缓存如果还超过了阈值，再按照scope的顺序逐个scope的所有的资源维度进行清除，
     * 包括已经下载的离线包，清理只会进行一次，机制上保证清理了可用空间就不会再继续清理，最坏情况下将清除收到的所有的离线包资源
     */
    public static void trimCache(Context context) {
        // 100 << 20 is 104857600 bytes (100 MiB), the size that starts per-scope cleanup; 75 << 20
        // is 78643200 bytes (75 MiB), the level at which cleanup stops.
        final long THRESHOLD = 100 << 20;
        final long MOST_FREED = 75 << 20;
        if (!ServiceWorkerManager.isEnabled(context)) {
            return;
        }
        // All three steps run on the runtime's posted task, so the caller never waits for disk
        // work.
        KNBRuntime.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // step 1: remove loose files in the bundle root directory
                    File dir = FileUtil.getBundleRootDir();
                    // Only plain files are selected here; per-scope directories under the root
                    // survive step 1.
                    File[] bundles = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.isFile();
                        }
                    });
                    if (bundles != null) {
                        for (File bundle : bundles) {
                            bundle.delete();
                        }
                    }
                    // The root size is measured after the loose files are gone, so step 3 works
                    // from what remains.
                    long size = FileUtil.sizeOf(dir);
                    // step 2: clean temp files asynchronously
                    long freeSize = FileUtil.sizeOf(FileUtil.getTempDir());
                    if (freeSize > 0) {
                        KNBRuntime.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtil.deleteFile(FileUtil.getTempDir());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The temp size is subtracted before its queued deletion has run, so the
                        // estimate assumes that deletion succeeds.
                        size -= freeSize;
                    }
                    // step 3: clean scope caches under disk pressure
                    if (size > THRESHOLD) {
                        CacheManager manager = CacheManager.getInstance();
                        // Scopes are visited in the order getScopes returns them, and each scope
                        // first loses its loose files and then its zip bundle, stopping as soon as
                        // the estimate drops below 75 MiB. Example: 130 MiB with a scope freeing
                        // 20 MiB of files leaves 110 MiB, so its 40 MiB bundle is also released,
                        // leaving 70 MiB, and the loop breaks.
                        for (String scope : manager.getScopes()) {
                            size -= releaseScopeCache(scope, false);
                            if (size < MOST_FREED) {
                                break;
                            }
                            freeSize = releaseScopeCache(scope, true);
                            size -= freeSize;
                            if (size < MOST_FREED) {
                                break;
                            }
                            // A scope is removed from the manager only when both releases still
                            // left the estimate at or above the limit.
                            manager.removeScope(scope);
                        }
                    }
                } catch (Throwable t) {
                    // Any failure ends the trim silently outside debug builds.
                    if (KNBWebManager.isDebug()) {
                        Log.e("knb_orm", null, t);
                    }
                }
            }
        });
    }

    /**
     * 按照scope清除离线包
     */
    public static void removeBundleCache(final String scope) {
        KNBRuntime.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The zip bundle and every top-level file of the scope are released.
                    releaseScopeCache(scope, true);
                } catch (Throwable t) {
                    if (KNBWebManager.isDebug()) {
                        Log.e("knb_orm", null, t);
                    }
                }
            }
        });
    }

    /**
     * requestMap is used as a set of pending requests with null values, and a request leaves it
     * through failRequest, on both error and success paths; that is what stops later stages from
     * acting on it.
     */
    private static class OfflineBundleUpdateTask implements Runnable {
        public HashMap<OfflineBundleRequest, Object> requestMap;
        public long startTime;
        public Api api;

        public OfflineBundleUpdateTask(List<OfflineBundleRequest> requests) {
            requestMap = new HashMap<>();
            int n = requests.size();
            for (int i = 0; i < n; i++) {
                OfflineBundleRequest request = requests.get(i);
                requestMap.put(request, null);
                // Each request is reported once when the task is built, before any network work.
                EventReporter.getInstance().report(3, requests.get(i).getUrl(), 0);
            }
            api = ServiceWorkerManager.getInstance().getRetrofit().create(Api.class);
        }

        @Override
        public void run() {
            try {
                EventReporter manager = EventReporter.getInstance();
                startTime = System.currentTimeMillis();

                // The list is sized to the request count as a hint only; the server may return any
                // number of bundles.
                List<NetResult.OfflineBundle> bundles = new ArrayList<>(requestMap.size());
                // On a false result every pending request has already been failed inside
                // fetchBundleList.
                if (!fetchBundleList(bundles)) {
                    return;
                }
                // cache bundle assets if requested
                int n = bundles.size();
                for (int i = 0; i < n; i++) {
                    NetResult.OfflineBundle bundle = bundles.get(i);
                    // Bundles are matched back by request.url against the bundle scope and by
                    // group; requests already failed are no longer in the map and their bundles
                    // are skipped.
                    OfflineBundleRequest r = findRequest(bundle.scope, bundle.group);
                    if (r == null) {
                        continue;
                    }
                    //刷新离线包最后一次更新时间
                    OfflineConfigManager.refreshLastUpdate(r.url);
                    // handle status
                    if (bundle.status == 0) {
                        // Status 0 only reports and leaves the request pending.
                        manager.report(4, bundle.scope, 40);
                    } else if (bundle.status == -1) {
                        manager.report(4, bundle.scope, 42);
                        //布尔判断用于区分上报时的错误类型
                        boolean isCanceled = ServiceWorkerManager.getInstance().unregister(bundle.scope);
                        // The message records whether unregister returned true, and the request is
                        // failed with code 2002 either way.
                        failRequest(r, new SWException(2002, isCanceled ? "succeed" : "failed"));
                    } else {
                        manager.report(4, bundle.scope, 41);
                        NetResult.OfflineBundleDiff diff = bundle.diff;
                        // cancelled is true only when fetchBundleList found an installed local
                        // hash; without a diff url the full bundle is installed instead.
                        if (r.cancelled && (diff == null || TextUtils.isEmpty(diff.url))) {
                            // fall back to the full bundle when no diff is available
                            r.cancelled = false;
                        }
                        manager.report(5, r.getUrl(), 0);
                        if (r.cancelled) {
                            installDiffBundle(diff.url, bundle, r);
                        } else {
                            installFullBundle(bundle, r);
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throw, including from an install call, fails every request still pending.
                failAllRequests(t);
            }
        }

        private void installFullBundle(final NetResult.OfflineBundle bundle, final OfflineBundleRequest request) throws IOException {
            BundleInfo bundleInfo = new BundleInfo();
            // The full install passes the server's bundle hash and url, together with the zip0Hash
            // as a second BundleInfo, to install with unzipping enabled.
            bundleInfo.hash = bundle.hash;
            bundleInfo.url = bundle.url;

            BundleInfo patchInfo = new BundleInfo();
            patchInfo.hash = bundle.zip0Hash;

            InstallOptions installOptions = new InstallOptions();
            installOptions.unzip = true;

            BundleServiceManager.install(100, bundleInfo, patchInfo, installOptions, new BundleServiceManager.BundleCallback() {
                @Override
                public void onSuccess(File file) {
                    if (KNBWebManager.isDebug()) {
                        Log.e("knb_orm", "onSuccess: " + file);
                    }
                    EventReporter.getInstance().report(6, request.getUrl(), 0);
                    saveAndParseBundle(bundle, request, file);
                }

                @Override
                public void onFailed(int errCode) {
                    int code = -1;
                    // Only errCode 1 and 5 get report codes of their own; every other value is
                    // reported as -1.
                    if (errCode == 1) {
                        code = 60;
                    } else if (errCode == 5) {
                        code = 62;
                    }
                    EventReporter.getInstance().report(6, request.getUrl(), code);
                    if (KNBWebManager.isDebug()) {
                        Log.e("knb_orm", "onFailed" + errCode);
                    }
                    // Install failures fail the request with code 2003 and carry errCode in the
                    // message.
                    failRequest(request, new SWException(2003, "bundle failed ;errCode=" + errCode));
                }
            });
        }

        private void installDiffBundle(final String patch, final NetResult.OfflineBundle diffInfo, final OfflineBundleRequest request) throws IOException {
            BundleInfo patchInfo = new BundleInfo();
            // The patch install combines the diff package (hash, url, size), the locally installed
            // hash saved in request.key, and the expected target hash.
            patchInfo.hash = diffInfo.diff.hash;
            patchInfo.url = diffInfo.diff.url;
            patchInfo.size = diffInfo.diff.size;

            BundleInfo localBundleInfo = new BundleInfo();
            localBundleInfo.hash = request.key;

            BundleInfo targetBundleInfo = new BundleInfo();
            targetBundleInfo.hash = diffInfo.hash;

            InstallOptions installOptions = new InstallOptions();
            installOptions.unzip = true;

            BundleServiceManager.installPatch(100, patchInfo, targetBundleInfo, localBundleInfo, installOptions,
                    new BundleServiceManager.BundleCallback() {
                        @Override
                        public void onSuccess(File bundle) {
                            Log.e("knb_orm", "onSuccess: " + bundle);
                            EventReporter.getInstance().report(6, request.getUrl(), 0);
                            saveAndParseBundle(diffInfo, request, bundle);
                        }

                        @Override
                        public void onFailed(int errCode) {
                            int code = -1;
                            // Besides 1 and 5, errCode 8 has its own report code; other values
                            // report -1.
                            switch (errCode) {
                                case 1:
                                    code = 60;
                                    break;
                                case 5:
                                    code = 62;
                                    break;
                                case 8:
                                    code = 61;
                                    break;
                            }
                            EventReporter.getInstance().report(6, request.getUrl(), code);
                            Log.e("knb_orm", "onFailed" + errCode);
                            // Patch failures fail the request with code 2004.
                            failRequest(request, new SWException(2004, "patch failed"));
                        }
                    });
        }

        private OfflineBundleRequest findRequest(String scope, String group) {
            // The search is linear over the pending set, and the first request whose url and group
            // both match wins.
            for (OfflineBundleRequest request : requestMap.keySet()) {
                if (request.url.equals(scope) && request.group.equals(group)) {
                    return request;
                }
            }
            return null;
        }

        private void failRequest(OfflineBundleRequest req, Throwable t) {
            // A null throwable marks success: logging and the forced unregister are skipped.
            if (KNBWebManager.isDebug() && t != null) {
                Log.e("knb_orm", req.url + "-" + req.group + " update error:" + t.getMessage());
            }
            // A forced request that fails unregisters its scope.
            if (req.force && t != null) {
                ServiceWorkerManager.getInstance().unregister(req.url);
            }
            if (req.listener != null) {
                // The listener is called with a null throwable on success too, so listeners tell
                // outcome by the throwable.
                req.listener.onRequestFailed(req, t);
            }
            // Removing the request is what marks it finished for saveAndParseBundle and
            // findRequest.
            requestMap.remove(req);
        }

        private void failAllRequests(Throwable t) {
            if (requestMap.isEmpty()) {
                return;
            }
            // The keys are copied first because failRequest removes entries while the loop runs.
            Set<OfflineBundleRequest> requests = new HashSet<>(requestMap.keySet());
            for (OfflineBundleRequest r : requests) {
                failRequest(r, t);
            }
        }

        private boolean fetchBundleList(List<NetResult.OfflineBundle> outList) throws IOException, JSONException {
            final CacheManager cacheManager = CacheManager.getInstance();
            JSONArray jsonArray = new JSONArray();
            // iterate over a copy: failRequest removes entries from requestMap
            for (OfflineBundleRequest request : new HashSet<>(requestMap.keySet())) {
                if (TextUtils.isEmpty(request.url)) {
                    failRequest(request, new RuntimeException("empty scope"));
                    continue;
                }
                if (TextUtils.isEmpty(request.group)) {
                    // A missing group is written back into the request as "default", so the later
                    // group match in findRequest uses the same value.
                    request.group = "default";
                }
                String hask = null;
                NetResult.OfflineBundle bundleContent = cacheManager.getOfflineBundle(request.url);
                if (bundleContent != null) {
                    // The candidate local hash is the zip0Hash of the bundle metadata last saved
                    // for this scope.
                    hask = bundleContent.zip0Hash;
                }
                if (!TextUtils.isEmpty(hask)) {
                    BundleInfo bundleInfo = new BundleInfo();
                    bundleInfo.hash = hask;
                    // The hash is kept only if the bundle service confirms that bundle is still
                    // installed; otherwise the server is asked for a full bundle.
                    boolean bundleExist = BundleServiceManager.isInstalled(100, bundleInfo);
                    if (!bundleExist) {
                        hask = null;
                    }
                }
                // cancelled and key are set together, so a true cancelled always comes with the
                // non-empty hash used as the patch base.
                request.cancelled = !TextUtils.isEmpty(hask);
                request.key = hask;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("scope", request.url);
                jsonObject.put("group", request.group);
                // With org.json, putting a null value leaves the key out, so requests without an
                // installed bundle are sent with no hash field.
                jsonObject.put("hash", hask);
                jsonArray.put(jsonObject);
            }
            JSONObject out = new JSONObject();
            out.put("data", jsonArray);
            NetResult.OfflineBundleResult result = null;
            String bundleUrl = KNBWebManager.isDebug() || EnvUtil.getInstance().isTestEnv() ? "http://bundle-server.example/bundles/v2" : Constants.BUNDLE_SERVER_URL;
            SWException detail = null;
            // The request body is {"data": [...]} with one object per remaining request.
            Response<NetResult.OfflineBundleResult> response = api.getOfflineBundles(bundleUrl, out).execute();
            // Each failed check builds a code 2000 exception, and the first one found decides the
            // message.
            if (response == null) {
                detail = new SWException(2000, "no response");
            } else if (!response.isSuccessful()) {
                detail = new SWException(2000, "server failed: " + response.code());
            } else {
                result = response.body();
                if (result == null) {
                    detail = new SWException(2000, "no bundle");
                } else if (result.status != 1) {
                    detail = new SWException(2000, "status error: " + result.status);
                } else if (result.result == null) {
                    detail = new SWException(2000, "no result");
                }
            }
            if (detail != null) {
                // One bad response fails every pending request, because the list covers them all.
                failAllRequests(detail);
                return false;
            }

            // result.result is non-null at this point because any null case set detail and
            // returned above.
            outList.addAll(result.result);
            return true;
        }

        private void saveAndParseBundle(NetResult.OfflineBundle bundle, final OfflineBundleRequest request, File bundleFile) {
            try {
                final String scope = request.url;
                File temp = FileUtil.getScopeDir(scope);
                // The scope directory is deleted and replaced by the installed file through a
                // rename, so old and new files never mix.
                if (temp.exists()) {
                    FileUtil.deleteFile(temp);
                }
                bundleFile.renameTo(temp);

                OfflineBundleParser.parse(scope, request.group, temp, new OfflineBundleParser.ICallback() {
                    @Override
                    public void onBundleInfo(NetResult.OfflineBundleResponseInfo info, File f) {
                        CacheManager cm = CacheManager.getInstance();
                        CacheInfo cacheInfo = info.asCacheInfo();
                        cm.putCacheInfo(cacheInfo);
                        // Each parsed file is renamed to its cache key, the same key that the
                        // CacheInfo stored just above uses for lookups.
                        f.renameTo(new File(f.getParent(), cacheInfo.key));
                    }

                    @Override
                    public void onComplete(List<ServiceConfig> configs) {
                        //注册离线包中的service配置
                        if (request.force && !ServiceWorkerManager.getInstance().register(request.url, configs)) {
                            EventReporter.getInstance().report(7, scope, 70);
                            failRequest(request, new SWException(2005, "register failed"));
                            return;
                        }
                        EventReporter.getInstance().report(7, scope, 0);
                    }
                });
                // onComplete has already failed the request when its registration failed.
                if (requestMap.containsKey(request)) {
                    // Bundle metadata is saved only for requests still pending, which later lets
                    // fetchBundleList offer its zip0Hash as a patch base.
                    CacheManager.getInstance().putOfflineBundle(scope, bundle);
                    // A null throwable here is the success signal passed to the listener.
                    failRequest(request, null);
                }
            } catch (Exception e) {
                EventReporter.getInstance().report(7, request.url, 70);
                // Any parse or file error reports the failure and fails the request with code
                // 2004, wrapping the exception.
                failRequest(request, new SWException(2004, e));
            }
        }
    }

    /**
     * 判断是否需要下载离线包
     *
     * @return 是否需要下载
     */
    public static boolean isUpdateNeeded(NetResult.OfflineBundleResponseInfo info,String scope) {
        return checkUpdateNeeded(info,scope);
    }

    /**
     * 保存离线包的流
     *
     * @param cacheInfo   离线包网络下载参数
     */
    public static boolean saveBundleStream(InputStream inputStream, CacheInfo cacheInfo) {
        try {
            String scope = cacheInfo.scope;
            String key = cacheInfo.key;
            // If the guard refuses the key, nothing is written and false is returned, but the
            // stream is still closed by the outer finally.
            if(!ResourceRWGuarder.guardWrite(key, false, true)){
                return false;
            }

            try {
                File dir = FileUtil.getScopeDir(scope);
                File target = new File(dir, key);
                FileUtil.writeStream(target, inputStream);
                // CacheInfo is stored only after the file has been written, so the metadata never
                // points to a partial write that threw.
                CacheManager.getInstance().putCacheInfo(cacheInfo);
            } catch (Throwable t) {
                if (KNBWebManager.isDebug()) {
                    Log.e("knb_orm", null, t);
                }
                return false;
            } finally {
                // The release is in finally so the key is freed on both success and failure.
                ResourceRWGuarder.guardWrite(key, true, false);
            }

        } finally {
            // The input stream is always closed, on every return path.
            Util.closeQuietly(inputStream);
        }
        return true;
    }

    private static class RetryUpdateRunnable implements Runnable {
        @Override
        public void run() {
            try {
                File dir = FileUtil.getTempDir();
                File[] children = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Names starting with "off-bundle-" are excluded from the retry pass and
                        // kept.
                        return !name.startsWith("off-bundle-");
                    }
                });
                if (children == null || children.length < 1) {
                    // With nothing to retry, the whole temp directory is removed, and the retry
                    // index is not read.
                    FileUtil.deleteFile(dir);
                    return;
                }
                File temp = FileUtil.getRetryIndexFile();
                // The retry index maps a temp file name to the JSON of its
                // OfflineBundleResponseInfo.
                JSONObject index = new JSONObject(FileUtil.readString(temp));
                JSONObject processed = new JSONObject();
                for (File file : children) {
                    String json = index.optString(file.getName());
                    NetResult.OfflineBundleResponseInfo info = Util.fromJson(json, NetResult.OfflineBundleResponseInfo.class);
                    // A file with no parsable index entry counts as done and is deleted, since it
                    // cannot be retried.
                    boolean success = info == null;
                    // only retry files with valid configs
                    if (!success && isUpdateNeeded(info, info.scope)) {
                        FileInputStream input = new FileInputStream(file);
                        success = saveBundleStream(input, info.asCacheInfo());
                        if (!success) {
                            // A failed save keeps its entry so the next run can retry it; the file
                            // stays on disk.
                            processed.put(file.getName(), info.toString());
                        }
                    } else {
                        success = true;
                    }
                    if (success) {
                        file.delete();
                    }
                }
                // The index is rewritten to hold only the entries that still failed, dropping all
                // the others.
                FileUtil.writeString(FileUtil.getRetryIndexFile(), processed.toString());
                if (processed.length() > 0) {
                    Log.w("knb_orm", "retry remain: " + processed);
                }
            } catch (Exception e) {
                // An unreadable index or any I/O error abandons the pass, leaving the files and
                // index as they were.
                if (KNBWebManager.isDebug()) {
                    Log.e("knb_orm", null, e);
                }
            }
        }
    }

    /**
     * 从本地读取离线包信息
     *
     * @param scope 唯一key值
     */
    public static OfflineBundleInfo getOfflineBundleInfo(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return null;
        }

        NetResult.OfflineBundle offlineBundle = CacheManager.getInstance().getOfflineBundle(scope);
        // Null is returned when no bundle has been saved for the scope or its hash is empty, so
        // callers get either complete info or none.
        if (offlineBundle == null || TextUtils.isEmpty(offlineBundle.hash)) {
            return null;
        }
        return new OfflineBundleInfo(offlineBundle.scope, offlineBundle.group, offlineBundle.hash, offlineBundle.size);
    }
}
