/*
 * Keeps a per-scope offline resource cache in step with a bundle server. startUpdate limits
 * updates to one per 5000 ms and then runs OffBundleUpdateTask. That task posts each pending
 * request's scope, group and cached hash, downloads a full bundle or a diff for each answer,
 * parses it, and stores each newer resource through saveResource. Resources that cannot be stored
 * are dumped into a backup directory and listed in a retry index, which RetryUpdateRunnable
 * replays later. trimCache and clearBundleCache delete cached files on background runnables, and
 * named cache files are written or deleted only between a pair of ResourceRWGuarder calls.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.utils.Constants;
import com.meituan.android.bsdiff.BSPatchUtil;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.Reporter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and the shared state is the two volatile timing fields that startUpdate
 * reads and writes from any calling thread.
 */
@SuppressWarnings("TryFinallyCanBeTryWithResources")
public final class OffResManager {

    /**
     * Time of the last accepted startUpdate call in System.currentTimeMillis units, starting at 0,
     * so the first call is never held back by the cooldown.
     */
    private static volatile long lastUpdateTime;
    /**
     * Milliseconds of cooldown computed by the most recent startUpdate call, kept even when that
     * call was rejected for another reason.
     */
    private static volatile long cooldownRemaining;

    public static long deleteBundleCache(String scope, boolean removeTemp) throws IOException {
        return deleteBundleCacheFiles(scope, removeTemp);
    }

    public static boolean needsUpdate(NetResult.OffBundleResInfo info, String scope) {
        return checkNeedsUpdate(info, scope);
    }

    public static long getCooldownRemaining() {
        return cooldownRemaining;
    }

    /**
     * Returns false without scheduling anything when the cooldown is running, the list is null or
     * empty, ServiceWorkerManager.a(context) is false, or the "switch_using_offline" setting is
     * off.
     */
    public static boolean startUpdate(Context context, List<OffBundleRequest> requests) {
        long now = System.currentTimeMillis();
        // Example: with lastUpdateTime 1000 and now 3000, the remainder is 5000 - 2000 = 3000, so
        // the call is refused; at now 7000 it is max(0, -1000) = 0 and the call goes ahead.
        cooldownRemaining = Math.max(0, 5000 - (now - lastUpdateTime));
        if (cooldownRemaining > 0) {
            return false;
        }
        if (requests == null || requests.isEmpty()) {
            return false;
        }
        if (!ServiceWorkerManager.a(context)) {
            return false;
        }
        boolean enabled = KNBConfig.a("switch_using_offline", true);
        if (!enabled) {
            return false;
        }

        // The timestamp is set before scheduling, so a second call within 5000 ms is refused even
        // if scheduling this task fails.
        lastUpdateTime = now;
        KNBRuntime runtime = KNBRuntime.a();
        // RetryUpdateRunnable is handed to the runtime before the new task, and only what
        // runtime.b reports for the update task becomes the return value.
        runtime.b(new RetryUpdateRunnable());
        boolean result = runtime.b(new OffBundleUpdateTask(requests));
        if (result) {
            lastUpdateTime = now;
        }
        return result;
    }

    /**
     * The trim runs inside a runnable, and any throwable in it is only logged, so callers never
     * see trim failures.
     */
    public static void trimCache(Context context) {
        if (!ServiceWorkerManager.a(context)) {
            return;
        }
        KNBRuntime.a().a(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only plain files directly inside cacheDir are removed here; subdirectories
                    // such as scope directories are left for the per-scope pass below.
                    File cacheDir = FileUtil.a();
                    File[] files = cacheDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.isFile();
                        }
                    });
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }

                    // Because the backup is deleted on a separate runnable, its size is subtracted
                    // up front instead of being measured again after deletion.
                    long dirSize = FileUtil.a(cacheDir);
                    long backupSize = FileUtil.a(FileUtil.b());

                    // remove backup
                    if (backupSize > 0) {
                        KNBRuntime.a().b(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtil.b(FileUtil.b());
                                } catch (IOException io) {
                                    io.printStackTrace();
                                }
                            }
                        });
                        dirSize = dirSize - backupSize;
                    }

                    // trim when over 100M
                    if (dirSize > 100 * 1024 * 1024) {

                        // Both limits are 75 MiB (78643200 bytes), so trimming starts above 100
                        // MiB and stops once the running total falls below 75 MiB.
                        final int CMP_SIZE_HARD = 75 * 1024 * 1024;
                        final int CMP_SIZE_SOFT = 75 * 1024 * 1024;
                        CacheManager manager = CacheManager.a();
                        // Example: at 120 MiB, if the first scope's cached files free 50 MiB the
                        // total drops to 70 MiB and trimming stops before temp files are touched.
                        for (String scope : manager.b()) {
                            dirSize -= deleteBundleCache(scope, false);
                            if (dirSize < CMP_SIZE_SOFT) {
                                return;
                            }
                            // The second pass also counts the temp target of the scope, whose size
                            // is measured before its deletion is scheduled.
                            dirSize -= deleteBundleCache(scope, true);

                            if (dirSize < CMP_SIZE_HARD) {
                                return;
                            }
                            // Reached only when both passes left the total at or above 75 MiB,
                            // after which the loop moves on to the next scope.
                            manager.b(scope);
                        }
                    }

                } catch (Throwable t) {
                    if (KNBWebManager.e()) {
                        Log.e("knb_orm", null, t);
                    }
                }
            }
        });
    }

    /**
     * Returns the bytes freed: the temp target's measured size when removeTemp is true, plus the
     * length of each top-level file that was actually deleted; a missing scope directory yields 0.
     */
    private static long deleteBundleCacheFiles(String scope, boolean removeTemp) throws IOException {
        long freeSize = 0;
        File scopeDir = FileUtil.a(scope);
        if (!scopeDir.exists()) {
            return 0;
        }
        // The temp target is sized now but deleted later on another runnable, so the returned
        // total can include bytes that are not yet gone.
        if (removeTemp) {
            final File target = FileUtil.b(scope);
            freeSize += FileUtil.a(target);
            KNBRuntime.a().b(new Runnable() {
                @Override
                public void run() {
                    FileUtil.b(target);
                }
            });
        }
        // Subdirectories are skipped, so only files directly in the scope directory are deleted
        // and dropped from CacheManager.
        File[] files = scopeDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            String name = file.getName();
            long fileSize = file.length();
            // A file whose guard call returns false is skipped and counts nothing; when the guard
            // succeeds, the matching release call in finally runs even if delete throws.
            if (ResourceRWGuarder.a(name, false, true)) {
                try {
                    if (file.delete()) {
                        CacheManager.a().b(scope, name);
                        freeSize += fileSize;
                    }
                } finally {
                    ResourceRWGuarder.a(name, true, false);
                }
            }
        }
        return freeSize;
    }

    /**
     * Runs the full delete, temp files included, in the background, and only logs failures, so
     * callers get no result.
     */
    public static void clearBundleCache(final String scope) {
        KNBRuntime.a().a(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteBundleCache(scope, true);
                } catch(Throwable t) {
                    if (KNBWebManager.e()) {
                        Log.e("knb_orm", null, t);
                    }
                }
            }
        });
    }

    /**
     * A null remote record never needs an update.
     */
    private static boolean checkNeedsUpdate(NetResult.OffBundleResInfo remoteInfo, String scope) {
        if (remoteInfo == null) {
            return false;
        }

        String resName = FileUtil.a(remoteInfo.d, false);
        CacheInfo localInfo = CacheManager.a().a(scope, resName);

        // Example: a remote version field e of 5 against a local f of 3 needs an update, equal
        // values do not, and a resource with no local record always does.
        return localInfo == null || remoteInfo.e > localInfo.f;
    }

    /**
     * Returns true only when the guard was acquired, the name stays inside the scope directory,
     * the stream was written to the file and the CacheInfo was passed to CacheManager; all other
     * failures are logged and give false.
     */
    public static boolean saveResource(InputStream inputStream, CacheInfo cacheInfo) {
        boolean locked = false;
        try {
            String scope = cacheInfo.c;
            String name = cacheInfo.b;

            locked = ResourceRWGuarder.a(name, false, true);
            if (locked) {
                try {
                    File dir = FileUtil.a(scope);
                    File target = new File(dir, name);
                    // Names whose canonical path leaves the scope directory, for example through
                    // ".." segments, are rejected before anything is written.
                    if (!isInsideDir(dir, target)) {
                        throw new IOException("invalid resource name: " + name);
                    }
                    FileUtil.a(target, inputStream);
                    CacheManager.a().a(cacheInfo);
                    return true;
                } catch (Throwable t) {
                    if (KNBWebManager.e()) {
                        Log.e("knb_orm", null, t);
                    }
                } finally {
                    ResourceRWGuarder.a(name, true, false);
                }
            }
            return false;
        } finally {
            // Left open when the lock is busy, so that the caller can still back the stream up.
            if (locked) {
                Util.a(inputStream);
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the prefix
     * comparison.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling from matching a shared prefix, for example
        // "/cache/scope2/x" against a base of "/cache/scope".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns null for an empty scope, for a scope with no cached bundle record, and for a record
     * whose hash field f is empty.
     */
    public static OffBundleInfo getOffBundleInfo(String scope) {
        if (TextUtils.isEmpty(scope)) {
            return null;
        }
        NetResult.OffBundle cacheInfo = CacheManager.a().c(scope);
        if (cacheInfo == null || TextUtils.isEmpty(cacheInfo.f)) {
            return null;
        }
        return new OffBundleInfo(cacheInfo.c, cacheInfo.d, cacheInfo.f, cacheInfo.g);
    }

    /**
     * Replays resources that parseBundle could not store. The backup file names are looked up in
     * the retry index, the file is deleted once its resource is stored or no longer needed, and
     * the index is rewritten to list only what still failed.
     */
    private static class RetryUpdateRunnable implements Runnable {

        @Override
        public void run() {
            try {
                File dir = FileUtil.b();
                // Only names without the "off-bundle-" prefix count as retry files.
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return !name.startsWith("off-bundle-");
                    }
                });

                // With nothing left to retry, the directory is handed to FileUtil.b and the index
                // file is not touched.
                if (files == null || files.length < 1) {
                    FileUtil.b(dir);
                    return;
                }

                // The index maps each backup file name to the JSON text of its resource record, as
                // written by onResource in parseBundle.
                File indexFile = FileUtil.d();
                JSONObject index = new JSONObject(FileUtil.c(indexFile));
                JSONObject failures = new JSONObject();
                // An exception while reading any file stops the loop, and the index is then not
                // rewritten, so entries for files not yet processed are kept.
                for (File file : files) {

                    NetResult.OffBundleResInfo res = Util.a(index.optString(file.getName()), NetResult.OffBundleResInfo.class);

                    FileInputStream input = new FileInputStream(file);
                    boolean removeFile = false;
                    // Files with no index entry or an unreadable entry are deleted rather than
                    // kept forever.
                    if (res == null) {
                        removeFile = true;
                    } else if (!needsUpdate(res, res.b)) {
                        removeFile = true;
                    } else if (saveResource(input, res.a())) {
                        removeFile = true;
                    } else {
                        JSONObject dump = failures;
                        dump.put(file.getName(), res.toString());
                    }
                    Util.a(input);

                    if (removeFile) {
                        file.delete();
                    }
                }
                // The index is replaced by the failures alone, so entries for files that were
                // stored or deleted are dropped.
                FileUtil.a(FileUtil.d(), failures.toString());

                if (failures.length() > 0) {
                    Log.w("knb_orm", "retry remain: " + failures);
                }
            } catch (Exception e) {
                if (KNBWebManager.e()) {
                    Log.e("knb_orm", null, e);
                }
            }
        }

    }

    /**
     * Runs one batch of bundle requests on the runtime's thread. pendingRequests works as a set of
     * requests still open; failRequest finishes a request, with or without an error, and removes
     * it, and any request left after the loop ends is failed with -5.
     */
    private static class OffBundleUpdateTask implements Runnable {

        /**
         * Only the keys are used; every value is null.
         */
        private HashMap<OffBundleRequest, Object> pendingRequests;

        private Api api;

        private long startTime;

        /**
         * Duplicate requests, judged by OffBundleRequest's equals and hashCode, collapse into one
         * map key.
         */
        OffBundleUpdateTask(List<OffBundleRequest> requests) {
            pendingRequests = new HashMap<OffBundleRequest, Object>();
            int size = requests.size();
            for (int i = 0; i < size; i++) {
                pendingRequests.put(requests.get(i), null);
            }
            api = ServiceWorkerManager.a().b().create(Api.class);
        }

        /**
         * Returns null for a null or unsuccessful response or an empty body; otherwise the body's
         * content length is stored in request.timeout, which failRequest reports.
         */
        private InputStream downloadStream(String url, OffBundleRequest request) throws IOException {
            Response<ResponseBody> response = api.load(url).execute();
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    return null;
                }
                // A body of unknown length reports the value of contentLength as it is, often -1.
                request.timeout = body.contentLength();
                return body.source();
            }
            return null;
        }

        /**
         * Any throwable outside the per-request handlers ends the batch and fails every remaining
         * request with it.
         */
        @Override
        public void run() {
            try {
                startTime = System.currentTimeMillis();

                List<NetResult.OffBundle> bundleList = new ArrayList<NetResult.OffBundle>(pendingRequests.size());
                boolean success = fetchBundleList(bundleList);
                if (!success) {
                    return;
                }
                int size = bundleList.size();
                for (int i = 0; i < size; i++) {
                    NetResult.OffBundle off = bundleList.get(i);
                    final OffBundleRequest request = findRequest(off.c, off.d);
                    if (request == null) {
                        continue;
                    }
                    // Status 0 finishes the request with no error, and -1 fails it with code -6,
                    // with a message that depends on ServiceWorkerManager's answer for the scope;
                    // other values go on to download.
                    switch(off.b) {
                        case 0:
                            failRequest(request, null);
                            continue;
                        case -1:
                            short statusCode = -6;
                            String message = ServiceWorkerManager.a().a(off.c) ? "succeed" : "failed";
                            failRequest(request, new SWException(statusCode, message));
                            continue;
                    }
                    NetResult.OffBundleDiff diff = off.h;
                    // The cancelled flag, set when a cached hash exists, picks the diff path; it
                    // is cleared when the server sent no diff URL, so the request falls back to a
                    // full download.
                    if (request.cancelled && (diff == null || TextUtils.isEmpty(diff.b))) {
                        request.cancelled = false;
                    }
                    if (request.cancelled) {
                        patchBundle(diff.b, off, request);
                    } else {
                        downloadBundle(off, request);
                    }
                }

                // Requests the server did not answer, or whose handling did not finish them, end
                // here with -5.
                failAll(new SWException((short) -5, "not handled"));

            } catch (Throwable t) {
                failAll(t);
            }
        }

        /**
         * Iterates over a copy because failRequest removes entries from pendingRequests while the
         * loop runs.
         */
        private void failAll(Throwable t) {
            if (pendingRequests.isEmpty()) {
                return;
            }
            HashSet<OffBundleRequest> requests = new HashSet<OffBundleRequest>(pendingRequests.keySet());
            Iterator<OffBundleRequest> iterator = requests.iterator();
            while (iterator.hasNext()) {
                failRequest(iterator.next(), t);
            }
        }

        /**
         * Finishes one request: a null t means success, so nothing is logged and the report gets
         * status 0, while the listener is called with onError in both cases.
         */
        private void failRequest(OffBundleRequest request, Throwable t) {
            if (KNBWebManager.e()) {
                if (t != null) {
                    Log.e("knb_orm", request.url + "-" + request.version + " update error:" + t.getMessage());
                }
            }
            // Only forced requests that failed trigger ServiceWorkerManager's call for the scope.
            if (request.force && t != null) {
                ServiceWorkerManager.a().a(request.url);
            }
            OffBundleRequest.IRequestListener listener = request.listener;
            if (listener != null) {
                listener.onError(request, t);
            }

            // The "patch" category is 1 when the request took the diff path, because cancelled
            // stays true only then.
            Map<String, Object> categories = new HashMap<String, Object>();
            categories.put("scope", request.url);
            categories.put("group", request.version);
            categories.put("patch", request.cancelled ? 1 : 0);
            categories.put("status", t == null ? 0 : 1);
            Reporter.a("titansx-bundle", categories, Long.valueOf(request.timeout));
            Reporter.a("Bundle.Update", System.currentTimeMillis() - startTime);
            // Removing the request is the last step, so findRequest and the final failAll in run
            // never see it again.
            pendingRequests.remove(request);
        }

        /**
         * Posts one item per valid pending request and fills bundleList from the reply; returns
         * false, after failing every pending request with code 0, when the response, its body, its
         * status or its list is missing or wrong.
         */
        private boolean fetchBundleList(List<NetResult.OffBundle> bundleList) throws IOException, JSONException {
            CacheManager cacheManager = CacheManager.a();
            JSONArray items = new JSONArray();
            // iterate over a copy: failRequest removes entries from pendingRequests
            for (OffBundleRequest request : new HashSet<OffBundleRequest>(pendingRequests.keySet())) {
                String scope = request.url;
                if (TextUtils.isEmpty(scope)) {
                    failRequest(request, new RuntimeException("empty scope"));
                    continue;
                }
                // An empty group is replaced by "default" on the request too, so findRequest can
                // match the server's group value later.
                String version = request.version;
                if (TextUtils.isEmpty(version)) {
                    version = "default";
                    request.version = version;
                }
                NetResult.OffBundle cacheInfo = cacheManager.c(scope);
                String cacheHash = cacheInfo != null ? cacheInfo.f : null;
                // A non-empty cached hash marks the request for the diff path in run.
                request.cancelled = !TextUtils.isEmpty(cacheHash);

                JSONObject item = new JSONObject();
                item.put("scope", scope);
                item.put("group", version);
                item.put("hash", cacheHash);
                items.put(item);
            }
            JSONObject body = new JSONObject();
            body.put("data", items);
            // The endpoint is chosen from two URLs by KNBWebManager.e(); the request is still sent
            // when every pending request was dropped for an empty scope.
            String url = KNBWebManager.e() ? "http://bundle-server.example/bundles" : Constants.b;
            Response<NetResult.OffBundleResult> response = api.getOffBundles(url, body).execute();
            if (response == null) {
                failAll(new SWException((short) 0, "no response"));
                return false;
            }
            if (!response.isSuccessful()) {
                failAll(new SWException((short) 0, "server failed: " + response.code()));
                return false;
            }
            NetResult.OffBundleResult result = response.body();
            if (result == null) {
                failAll(new SWException((short) 0, "no bundle"));
                return false;
            }
            // Only a result status of exactly 1 is accepted.
            if (result.b != 1) {
                failAll(new SWException((short) 0, "status error: " + result.b));
                return false;
            }
            if (result.c == null) {
                failAll(new SWException((short) 0, "no result"));
                return false;
            }
            bundleList.addAll(result.c);
            return true;
        }

        /**
         * Writes the whole bundle stream to the scope's zip file and then parses it; a missing
         * stream fails the request with -1, and any later throwable fails it with that throwable.
         */
        private void downloadBundle(NetResult.OffBundle bundle, final OffBundleRequest request) throws IOException {
            InputStream inputStream = downloadStream(bundle.e, request);
            if (inputStream == null) {
                failRequest(request, new SWException((short) -1, "bundle failed"));
                return;
            }

            try {
                File zipFile = FileUtil.d(request.url);
                FileUtil.a(zipFile, inputStream);
                parseBundle(bundle, request);
            } catch (Throwable t) {
                if (KNBWebManager.e()) {
                    Log.e("knb_orm", null, t);
                }
                failRequest(request, t);
            }
        }

        /**
         * Downloads the diff at url and, after BSPatchUtil.a runs on the origin, new and patch
         * files, replaces the origin zip with the new file before parsing it.
         */
        private void patchBundle(String url, NetResult.OffBundle off, OffBundleRequest request) throws IOException {
            InputStream inputStream = downloadStream(url, request);
            if (inputStream == null) {
                failRequest(request, new SWException((short) -1, "diff failed"));
                return;
            }
            try {
                String scope = request.url;
                File patchFile = FileUtil.f(scope);
                FileUtil.a(patchFile, inputStream);
                File newFile = FileUtil.e(scope);
                File originFile = FileUtil.d(scope);
                BSPatchUtil.a(originFile, newFile, patchFile);
                // If the delete succeeds but the rename fails, the origin zip is gone, and the
                // request fails with -2 before parseBundle runs.
                if (!(originFile.delete() && newFile.renameTo(originFile))) {
                    short statusCode = -2;
                    failRequest(request, new SWException(statusCode, "patch failed"));
                    return;
                }
                patchFile.delete();
                parseBundle(off, request);

            } catch (Throwable t) {
                // A failure during cleanup is only logged, so the request is still failed with the
                // throwable from the patch step.
                try {
                    FileUtil.b(FileUtil.b(request.url));
                } catch (Throwable throwable) {
                    if (KNBWebManager.e()) {
                        Log.e("knb_orm", null, throwable);
                    }
                }
                failRequest(request, t);
            }
        }

        /**
         * Parses the scope's zip file. Each needed resource goes to saveResource, and unsaved ones
         * are backed up for RetryUpdateRunnable. When the request is still pending after parsing,
         * the bundle record is passed to CacheManager and the request finishes with no error; any
         * exception fails it with -2.
         */
        private void parseBundle(final NetResult.OffBundle bundle, final OffBundleRequest request) {
            try {
                String scope = request.url;
                File zipFile = FileUtil.d(scope);
                OffBundleParser.parseBundle(scope, request.version, zipFile, new OffBundleParser.ICallback() {

                    private JSONObject retryJson;

                    // Loaded once per parse, so new entries are added to those already on file
                    // instead of replacing them; an unreadable file starts an empty index.
                    private void loadRetryJson() {
                        if (retryJson == null) {
                            try {
                                File retryFile = FileUtil.d();
                                retryJson = new JSONObject(FileUtil.c(retryFile));
                            } catch (Exception e) {
                                if (KNBWebManager.e()) {
                                    Log.e("knb_orm", null, e);
                                }
                                retryJson = new JSONObject();
                            }
                        }
                    }

                    @Override
                    public boolean accept(NetResult.OffBundleResInfo offBundleResInfo) {
                        boolean needed = needsUpdate(offBundleResInfo, request.url);
                        if (KNBWebManager.e()) {
                            Log.d("knb_orm", "is res need: " + offBundleResInfo.d + " - " + needed);
                        }
                        return needed;
                    }

                    @Override
                    public void onResource(NetResult.OffBundleResInfo res, InputStream cacheRes) {
                        if (res == null || cacheRes == null) {
                            return;
                        }
                        CacheInfo cacheInfo = res.a();
                        if (!saveResource(cacheRes, cacheInfo)) {
                            try {
                                File backupDir = FileUtil.b();
                                // The failed resource is copied under its own name into the backup
                                // directory, and that name is also its key in the retry index,
                                // which is how RetryUpdateRunnable pairs them.
                                File dump = new File(backupDir, cacheInfo.b);
                                if (!isInsideDir(backupDir, dump)) {
                                    throw new IOException("invalid resource name: " + cacheInfo.b);
                                }
                                FileUtil.a(dump, cacheRes);

                                // Copying the scope into the record lets the retry call
                                // needsUpdate and saveResource without the request.
                                res.b = cacheInfo.c;
                                loadRetryJson();
                                retryJson.put(cacheInfo.b, res.toString());

                            } catch (Throwable t) {
                                if (KNBWebManager.e()) {
                                    Log.e("knb_orm", null, t);
                                }
                            }
                        }
                    }

                    // The retry index is written and a RetryUpdateRunnable scheduled with 5000
                    // only when this parse added entries.
                    @Override
                    public void onFinished(List<ServiceConfig> serviceConfigs) {
                        if (retryJson != null && retryJson.length() > 0) {
                            try {
                                FileUtil.a(FileUtil.d(), retryJson.toString());
                            } catch (Throwable e) {
                                if (KNBWebManager.e()) {
                                    Log.e("knb_orm", null, e);
                                }
                            }
                            KNBRuntime.a().a(new RetryUpdateRunnable(), 5000);
                        }
                        // Registration with the service configs happens only for forced requests;
                        // a false result fails the request with -4.
                        if (!request.force) {
                            return;
                        }
                        if (!ServiceWorkerManager.a().a(request.url, serviceConfigs)) {
                            short statusCode = -4;
                            failRequest(OffBundleUpdateTask.this, request, new SWException(statusCode, "register failed"));
                        }
                    }
                });
                // onFinished has already failed the request when its registration failed.
                if (pendingRequests.containsKey(request)) {
                    // Done only for a request that is still pending, after parsing has finished,
                    // so a request that failed registration leaves this bundle record out of
                    // CacheManager.
                    CacheManager.a().a(scope, bundle);
                    failRequest(request, null);
                }
            } catch (Exception e) {
                short statusCode = -2;
                failRequest(request, new SWException(statusCode, e));
            }
        }

        /**
         * Static bridge that calls failRequest on the given task; the callback passes
         * OffBundleUpdateTask.this.
         */
        private static void failRequest(OffBundleUpdateTask task, OffBundleRequest request, Throwable t) {
            task.failRequest(request, t);
        }

        /**
         * Returns the first pending request whose url and version equal the given scope and group,
         * or null when none matches, for example after the request was already finished.
         */
        private OffBundleRequest findRequest(String scope, String group) {
            OffBundleRequest target = null;
            for (OffBundleRequest temp : pendingRequests.keySet()) {
                if (temp.url.equals(scope) && temp.version.equals(group)) {
                    target = temp;
                    break;
                }
            }
            return target;
        }

    }
}
