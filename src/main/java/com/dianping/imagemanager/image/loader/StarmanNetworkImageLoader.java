/*
 * Singleton image loader that serves each session from the disk cache when it can and otherwise
 * downloads the image with a Starman download task, then decodes it and delivers the result to
 * every entry waiting on the session. requireImage posts a RequireImageTask. On a cache miss that
 * task starts a download whose StarmanDownloadListener, on success, stores the file path in
 * session.result and posts a PostRequireImageTask to save and decode it. The session state moves
 * from CACHE_CHECKING to HTTP_REQUIRING to DECODING, and each stage returns early when the state
 * no longer matches. The stages also share the session's downloadTask, costTime, result and
 * usingBackupUrl fields.
 */
package com.dianping.imagemanager.image.loader;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.gryphon.GPCacheBucket;
import com.dianping.gryphon.GPCacheWrapper;
import com.dianping.imagemanager.base.DPImageEnvironment;
import com.dianping.imagemanager.image.cache.DiskCacheHelper;
import com.dianping.imagemanager.utils.CodeLogUtils;
import com.dianping.imagemanager.utils.MonitorUtils;
import com.dianping.imagemanager.utils.downloadphoto.DownloadContent;
import com.dianping.imagemanager.utils.downloadphoto.NetworkImageRequest;
import com.dianping.imagemanager.utils.downloadphoto.httpservice.DefaultHttpService;
import com.dianping.starman.DownloadCenter;
import com.dianping.starman.DownloadTask;
import com.dianping.starman.StarmanConfig;
import com.dianping.starman.listener.DownloadListener;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于starman的网络图片加载器
 */
public class StarmanNetworkImageLoader extends ImageLoader {

    /**
     * Shared static queue with a fixed capacity of 128 runnables.
     */
    public static final BlockingQueue<Runnable> pendingQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * The instance is created lazily by the holder class the first time this is called, and JVM
     * class initialisation makes that creation thread-safe.
     */
    public static StarmanNetworkImageLoader getInstance() {
        return StarmanNetworkImageLoaderInnerClass.INSTANCE;
    }

    private StarmanNetworkImageLoader() {
        super(4, 4);

        // Fixed pool of six threads with an unbounded queue; because the core size equals the
        // maximum size, the keep-alive value never shrinks the pool.
        httpService = new DefaultHttpService(DPImageEnvironment.getInstance().context,
                new ThreadPoolExecutor(6, 6, Integer.MAX_VALUE, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>()));

        // Starman gets the application context and a thread count of 4 before any download task is
        // built.
        DownloadCenter.initContext(DPImageEnvironment.getInstance().context);
        StarmanConfig.setThreadCount(4);

        // tempDir is static but only assigned here, so the singleton must exist before the static
        // buildDownloadTask is called, or tempDir.getPath() would throw.
        tempDir = new File(DPImageEnvironment.getInstance().context.getCacheDir(), "starmanTemp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    @Override
    public NetworkSession createSession() {
        return new NetworkSession();
    }

    @Override
    public void requireImage(NetworkSession session) {
        // cache checking
        session.setState(SessionState.CACHE_CHECKING);
        // The state is set to CACHE_CHECKING before the task is posted, because RequireImageTask
        // abandons its work when it finds any other state.
        postTask(new RequireImageTask(session));
    }

    @Override
    public void cancelSession(NetworkSession session) {
        // Only an already started download can be cancelled; the session state is left unchanged,
        // and StarmanDownloadListener.onCancel does nothing.
        if (session.downloadTask != null) {
            session.downloadTask.cancel();
        }
    }

    public DefaultHttpService httpService;

    public static File tempDir;

    /**
     * Synchronous loading bypasses Starman and is delegated to the NetworkImageLoader singleton.
     */
    @Override
    public DownloadContent loadImage(NetworkImageRequest req) {
        return NetworkImageLoader.getInstance().loadImage(req);
    }

    /**
     * Builds a resumable, non-forced, picture-stream task without auto retry, writing into
     * tempDir. It is used both for the first URL and for each backup URL tried in onFailure.
     */
    public static DownloadTask buildDownloadTask(String url, boolean prebpg) {
        DownloadTask.Builder builder = new DownloadTask.Builder(url, tempDir.getPath())
                .setAutoRetry(false)
                .setTaskType(DownloadTask.DOWNLOAD_TASK_TYPE.PICTURE_STREAM)
                .setThreadCount(100)
                .setResumable(true)
                .setForceDownload(false)
                .setUseUniqueId(true)
                .setUniqueIdRender(false);
        // Only pre-BPG requests get an explicit priority of 3; other requests keep the builder's
        // default priority.
        if (prebpg) {
            builder.setPriority(3);
        }
        return builder.build();
    }

    /**
     * First stage, run on the loader's task executor: it looks up the disk cache, answers entries
     * that can be served or must fail now, and starts the network download for whatever remains.
     */
    private class RequireImageTask extends BaseTask<NetworkImageRequest, NetworkSession> {

        public RequireImageTask(NetworkSession session) {
            super(session);
        }

        @Override
        public void run() {
            super.run();

            // submitTime comes from BaseTask, so the pending metric is the time the task waited
            // between being posted and starting to run.
            long date1 = SystemClock.elapsedRealtime();
            if (session.isMonitorEnabled()) {
                MonitorUtils.report("imagemonitor.predownload.pending",
                        200,
                        0,
                        0,
                        (int) (date1 - submitTime));
            }

            // 在磁盘上找缓存的文件
            DownloadContent cachedContent = null;
            if (session.isDiskCacheEnabled()) {
                String cachedPath = null;
                // DiskCacheHelper is checked first. The Gryphon JS_RESOURCE bucket, looked up by
                // URL instead of cache key, is consulted only when that lookup finds no file and
                // the session's checkGryphonCache flag is set.
                File cachedFile = DiskCacheHelper.getCachedFile(session.getCacheType(),
                        session.getCacheKey());
                if (cachedFile != null) {
                    cachedPath = cachedFile.getPath();
                } else if (session.checkGryphonCache) {
                    cachedPath = GPCacheWrapper.getInstance(GPCacheBucket.JS_RESOURCE)
                            .getFilePath(session.getUrl());
                }

                // An empty or null path skips decoding, so cachedContent stays null and the miss
                // branch runs.
                if (!TextUtils.isEmpty(cachedPath)) {
                    cachedContent = StarmanNetworkImageLoader.this.decodeFile(cachedPath,
                            session.getRequestType(),
                            session.getUrl(),
                            session.getTargetWidth(),
                            session.getTargetHeight(),
                            session.getDecodeConfig());
                }

                // monitor
                long date2 = SystemClock.elapsedRealtime();
                String diskCacheHitTag;
                // The tag is the lowercased cache type name appended to "diskCacheHit.", with
                // "default" used when the session has no cache type.
                if (session.getCacheType() != null) {
                    diskCacheHitTag = "diskCacheHit." + session.getCacheType().toString().toLowerCase();
                } else {
                    diskCacheHitTag = "diskCacheHit.default";
                }
                // A failed decode of a cached file is reported as a miss with code -1, just like
                // an absent file.
                if (cachedContent == null || !cachedContent.isSuccess()) {
                    MonitorUtils.reportSampled(diskCacheHitTag,
                            -1,
                            0,
                            0,
                            (int) (date2 - date1),
                            5,
                            10000);
                } else {
                    // Source 1 marks content read from the disk cache; the network path in
                    // PostRequireImageTask sets 2 instead.
                    cachedContent.setSource(1);
                    MonitorUtils.reportSampled(diskCacheHitTag,
                            200,
                            0,
                            (int) cachedContent.getSize(),
                            (int) (date2 - date1),
                            5,
                            10000);
                }
            }

            // 检查cache checking状态
            if (session.getState() != SessionState.CACHE_CHECKING) {
                // If another thread moved the session out of CACHE_CHECKING during the disk
                // lookup, no callbacks are sent and no download is started.
                return;
            }

            // callback
            synchronized (session) {

                // On a miss, only entries whose request forbids network access are failed here
                // with 10003 and removed. Network-enabled entries stay in the session and wait for
                // the download.
                if (cachedContent == null || !cachedContent.isSuccess()) {
                    // 缓存未命中：不能走网络的请求直接回调失败
                    for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                        SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                        if (entry.request.isNetworkEnabled()) {
                            continue;
                        }
                        StarmanNetworkImageLoader.this.recordError(10003, session.getOriginalUrl());
                        entry.content = new DownloadContent(10003);
                        StarmanNetworkImageLoader.this.dispatchEvent(4, entry);
                        session.removeEntry(iter);
                    }
                } else {
                    // 缓存命中
                    for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                        // Each entry gets its own postProcess result from the shared decoded
                        // content. Entries whose post-processing fails are still removed, but
                        // without any dispatched event.
                        SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                        // 后处理
                        entry.content = StarmanNetworkImageLoader.this.postProcess(entry.request, cachedContent);
                        if (entry.content != null && entry.content.isSuccess()) {
                            // 回调
                            StarmanNetworkImageLoader.this.dispatchEvent(3, entry);
                        }
                        session.removeEntry(iter);
                    }
                }

                // cache checking
                if (session.getState() != SessionState.CACHE_CHECKING) {
                    // The state is checked again while holding the lock, because the dispatched
                    // events above may have changed it. In that case the download is not started.
                    return;
                }
            }

            // Cache-only sessions end here, even when network-enabled entries are still waiting.
            if (!session.isCacheOnly()) {
                long date3 = SystemClock.elapsedRealtime();
                if (session.isMonitorEnabled()) {
                    MonitorUtils.report("imagemonitor.predownload.execute",
                            200,
                            0,
                            0,
                            (int) (date3 - date1));
                }
                // 网络请求
                session.setState(SessionState.HTTP_REQUIRING);

                // The task is stored on the session before start, so cancelSession can reach it as
                // soon as the download begins.
                session.downloadTask = buildDownloadTask(session.getUrl(), session.isPrebpg());
                session.downloadTask.start(new StarmanDownloadListener(session));
            }
        }
    }

    /**
     * Second stage, posted by onSuccess: it moves the downloaded file into the disk cache when
     * enabled, decodes it, and delivers the result to every remaining entry.
     */
    private class PostRequireImageTask extends BaseTask<NetworkImageRequest, NetworkSession> {

        public PostRequireImageTask(NetworkSession session) {
            super(session);
        }

        @Override
        public void run() {
            super.run();

            // monitor
            long date1 = SystemClock.elapsedRealtime();
            if (session.isMonitorEnabled()) {
                MonitorUtils.report("imagemonitor.decode.pending",
                        200,
                        0,
                        0,
                        (int) (date1 - submitTime));
            }

            // 存磁盘文件
            String netFilePath = (String) session.result;

            // session.result holds the temp file path written by onSuccess. When the disk cache is
            // enabled, saveToCache returns the cached file's path, which replaces it for decoding
            // and for setFilePath.
            long date2 = SystemClock.elapsedRealtime();
            if (session.isDiskCacheEnabled()) {
                netFilePath = DiskCacheHelper.saveToCache(netFilePath,
                        session.getCacheType(),
                        session.getCacheKey());
            }

            // 后处理
            DownloadContent cachedContent = StarmanNetworkImageLoader.this.decodeFile(netFilePath,
                    session.getRequestType(),
                    session.getUrl(),
                    session.getTargetWidth(),
                    session.getTargetHeight(),
                    session.getDecodeConfig());

            // Decode time is measured from date2, so it includes the disk cache save as well as
            // the decode.
            if (session.isMonitorEnabled()) {
                MonitorUtils.report("imagemonitor.decode.execute",
                        200,
                        cachedContent != null ? (int) cachedContent.getSize() : 0,
                        0,
                        (int) (SystemClock.elapsedRealtime() - date2));
            }

            // Results are dropped without callbacks if the session left DECODING while the file
            // was being saved or decoded.
            if (session.getState() != SessionState.DECODING) {
                return;
            }

            // costTime is positive only when both onStart and onSuccess completed their halves of
            // the measurement; otherwise it stays 0 or negative and is not copied.
            if (cachedContent != null && session.costTime > 0) {
                cachedContent.setCostTime(session.costTime);
            }

            // callback
            synchronized (session) {
                // A null decode result is recorded as error 10001. Every entry then receives the
                // same failed content, possibly null, before being removed.
                if (cachedContent == null || !cachedContent.isSuccess()) {
                    // 回调失败
                    StarmanNetworkImageLoader.this.recordError(cachedContent != null? cachedContent.getErrorCode():10001,
                            session.getUrl());
                    for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                        SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                        entry.content = cachedContent;
                        StarmanNetworkImageLoader.this.dispatchEvent(4, entry);
                        session.removeEntry(iter);
                    }
                    return;
                }

                // 回调成功
                cachedContent.setSource(2);
                // The final file path, either the cache path or the temp path, is attached once to
                // the shared content before each entry is post-processed.
                cachedContent.setFilePath(netFilePath);
                for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                    SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                    // 后处理
                    entry.content = StarmanNetworkImageLoader.this.postProcess(entry.request, cachedContent);
                    // Post-processing can fail for one entry while it succeeds for another. Each
                    // entry is judged on its own result, with 10001 recorded when that result is
                    // null.
                    if (entry.content == null || !entry.content.isSuccess()) {
                        // 回调失败
                        StarmanNetworkImageLoader.this.recordError(entry.content != null? entry.content.getErrorCode():10001,
                                session.getUrl());
                        StarmanNetworkImageLoader.this.dispatchEvent(4, entry);
                    } else {
                        // 回调成功
                        StarmanNetworkImageLoader.this.dispatchEvent(3, entry);
                    }
                    session.removeEntry(iter);
                }
            }
        }
    }

    /**
     * Receives Starman callbacks for one session; the same instance is reused for each backup URL
     * download.
     */
    private class StarmanDownloadListener implements DownloadListener {

        public NetworkSession session;

        public StarmanDownloadListener(NetworkSession session) {
            this.session = session;
        }

        @Override
        public void onStart(DownloadTask task) {
            // Every callback ignores the session unless it is still HTTP_REQUIRING, so callbacks
            // that arrive after a state change or a hand-off to decoding are dropped.
            if (session == null
                    || session.getState() != SessionState.HTTP_REQUIRING) {
                return;
            }
            // The start time is stored negated so that the end handlers can add the current time.
            // For example, starting at 5000 ms gives -5000, and finishing at 5320 ms turns it into
            // a duration of 320.
            session.costTime = -SystemClock.elapsedRealtime();
        }

        @Override
        public void onProgress(DownloadTask task, long countLength, long totalLength) {
            if (session == null
                    || session.getState() != SessionState.HTTP_REQUIRING) {
                return;
            }

            // The byte counts are narrowed to int before they are put into the bundle under
            // "count" and "total" for each entry's data event 2.
            Bundle data = new Bundle();
            data.putInt("count",
                    (int) countLength);
            data.putInt("total",
                    (int) totalLength);
            // 回调
            for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                StarmanNetworkImageLoader.this.dispatchDataEvent(2, data, entry);
            }
        }

        @Override
        public void onSuccess(DownloadTask task) {
            if (session == null
                    || session.getState() != SessionState.HTTP_REQUIRING) {
                return;
            }
            // The end time is added only while costTime is still negative, which happens only
            // after onStart; otherwise costTime is left as it is.
            if (session.costTime < 0) {
                session.costTime += SystemClock.elapsedRealtime();
            }
            int size = 0;
            // Failing to read the file's length leaves the reported size at 0 instead of aborting
            // the success path.
            try {
                size =  (int)(new File(task.getFilePath()).length());
            } catch (Exception e) {

            }

            // Sessions with request type 3 skip the per-URL and Starman-wide download metrics.
            // Per-entry monitor tags below are still reported.
            if (session.getRequestType() != 3) {
                StarmanNetworkImageLoader.this.reportMonitor("_pic_" + task.getUrl(),
                        task.getStatusCode(),
                        0,
                        size,
                        (int) session.costTime);
                StarmanNetworkImageLoader.this.reportMonitor("pic.down.starman",
                        task.getStatusCode(),
                        0,
                        size,
                        (int) session.costTime);
            }
            for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                if (!TextUtils.isEmpty(entry.request
                        .getMonitorTag())) {
                    StarmanNetworkImageLoader.this.reportMonitor("pic.down."
                            + entry.request
                            .getMonitorTag(),
                            task.getStatusCode(),
                            0,
                            size,
                            (int) session.costTime);
                }
            }

            // A success reached through a backup URL is logged and also reported under
            // "urlcompletionerror", together with the session's original URL.
            if (session.usingBackupUrl) {
                String url = task.getUrl();
                CodeLogUtils.log(NetworkImageLoader.class,
                        "require backupUrl successfully, backup=" + url);
                MonitorUtils.reportWithExtra("urlcompletionerror",
                        task.getStatusCode(),
                        0,
                        size,
                        (int) session.costTime,
                        session.getOriginalUrl());
            }
            // The result must be stored and the state set to DECODING before the task is posted,
            // because PostRequireImageTask reads session.result and returns unless the state is
            // DECODING.
            session.result = task.getFilePath();
            session.setState(SessionState.DECODING);
            StarmanNetworkImageLoader.this.postTask(new PostRequireImageTask(session));
        }

        @Override
        public void onFailure(DownloadTask task) {
            if (session == null
                    || session.getState() != SessionState.HTTP_REQUIRING) {
                return;
            }

            // 下载失败进入次级url逻辑
            String secondUrl = session.nextBackupUrl();
            // While backup URLs remain, each failure starts a new task on the next one and leaves
            // the state at HTTP_REQUIRING, so this listener keeps receiving callbacks. If the new
            // task reports onStart, costTime is reset and timing covers only that attempt.
            if (!TextUtils.isEmpty(secondUrl)) {
                String url = task.getUrl();
                CodeLogUtils.log(NetworkImageLoader.class, "require failed, url = " + url
                            + ", try to require next url = " + secondUrl);
                session.setUrl(secondUrl);
                session.usingBackupUrl = true;
                session.downloadTask = buildDownloadTask(secondUrl, session.isPrebpg());
                session.downloadTask.start(StarmanDownloadListener.this);
                return;
            }

            if (session.costTime < 0) {
                session.costTime += SystemClock.elapsedRealtime();
            }
            // The status code of the last attempted task is used for both the metrics and the
            // error code.
            int errorType = task.getStatusCode();
            if (session.getRequestType() != 3) {
                StarmanNetworkImageLoader.this.reportMonitor("_pic_" + task.getUrl(), errorType, 0, 0, (int) session.costTime);
                StarmanNetworkImageLoader.this.reportMonitor("pic.down.starman",
                        errorType,
                        0,
                        0,
                        (int) session.costTime);
            }

            // 下载错误码偏移40000，与其它错误码区分
            int newErrorType;
            // Non-negative codes are shifted up and negative codes are shifted down. For example,
            // 404 becomes 40404 and -1 becomes -40001, so the two ranges never overlap.
            if (errorType >= 0) {
                newErrorType = 40000 + errorType;
            } else {
                newErrorType = errorType - 40000;
            }
            StarmanNetworkImageLoader.this.recordError(newErrorType, task.getUrl());

            DownloadContent content = new DownloadContent(newErrorType);
            content.setCostTime(session.costTime);

            synchronized (session) {
                // Every remaining entry receives the same failure content instance and is removed,
                // with its own monitor tag reported first when it has one.
                for (Iterator<SessionEntry<NetworkImageRequest>> iter = session.entryIterator(); iter.hasNext(); ) {
                    SessionEntry<NetworkImageRequest> entry = (SessionEntry<NetworkImageRequest>) iter.next();
                    if (!TextUtils.isEmpty(entry.request
                            .getMonitorTag())) {
                        StarmanNetworkImageLoader.this.reportMonitor("pic.down."
                                + entry.request
                                .getMonitorTag(),
                                errorType,
                                0,
                                0,
                                (int) session.costTime);
                    }

                    entry.content = content;
                    StarmanNetworkImageLoader.this.dispatchEvent(4, entry);
                    session.removeEntry(iter);
                }
            }
        }

        @Override
        public void onCancel(DownloadTask task) {
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, which happens on the first
     * call to getInstance.
     */
    private static class StarmanNetworkImageLoaderInnerClass {
        public static final StarmanNetworkImageLoader INSTANCE = new StarmanNetworkImageLoader();
    }
}
