/*
 * Shows a thumbnail for a video, taken from MediaStore by id or from the first decodable frame of
 * the file at the path, on a background executor. A setter records the video and starts a fetch
 * while attached; otherwise onAttachedToWindow starts it. The fetch checks the shared LruCache
 * first, then queues a runnable that decodes the frame, caches it and posts it back to the UI
 * thread. The result is applied only if the view still holds the same path and id. The cache and
 * executor must be injected before a fetch can complete.
 */
package com.dianping.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.R;
import com.dianping.video.log.CodeLogProxy;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *
 * 取视频的缩略图
 *
 */
public class VideoCoverImageView extends ImageView {

    public String logTag;
    /**
     * volatile because the worker runnable reads the current path and id to tell whether the view
     * has moved on to another video.
     */
    public volatile String videoPath; // 视频路径
    public volatile int videoId; // 视频id, 用android 系统MediaStore.Video中的id来标识
    /**
     * Cache keys of fetches queued but not yet finished, shared between the UI thread and executor
     * threads.
     */
    public ConcurrentSkipListSet<String> pendingFetches;
    public volatile boolean attached;
    /**
     * Zero means no fallback image is shown when the fetch fails.
     */
    public int defaultCover; // 没有获取视频缩略图 或 异常情况 来data显示的默认封面图

    /**
     * Without an executor, fetchVideoCover only records the key as pending and no decode ever
     * runs.
     */
    public ThreadPoolExecutor coverExecutor;
    public LruCache<String, Bitmap> cacheManager;

    public boolean cornerEnabled;
    public Path path;
    public RectF bounds;
    public Paint paint;
    public int corner;

    public VideoCoverImageView(Context context) {
        super(context);
        // The hash code keeps log lines from different instances apart.
        logTag = "VideoCoverImageView@" + this.hashCode();
        videoPath = null;
        videoId = 0;
        pendingFetches = new ConcurrentSkipListSet<>();
        attached = false;
        defaultCover = 0;
        cornerEnabled = false;
        bounds = new RectF();
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = "VideoCoverImageView@" + this.hashCode();
        videoPath = null;
        videoId = 0;
        pendingFetches = new ConcurrentSkipListSet<>();
        attached = false;
        defaultCover = 0;
        cornerEnabled = false;
        bounds = new RectF();

        //获取自定义的属性数组
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCoverImageView);

        //使用我们自定义的属性
        if (array != null) {
            defaultCover = array.getResourceId(R.styleable.VideoCoverImageView_defaultcover, 0);
            array.recycle();
        }
    }

    public void setCacheManager(LruCache<String, Bitmap> cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * 设置视频地址
     * @param videoPath
     */
    public void setVideoPath(String videoPath) {
        Log.d(logTag, "setVideoPath video path=" + videoPath + " is attached=" + attached);
        // A null path or the current path is ignored, so the current cover stays.
        if (videoPath == null || videoPath.equals(this.videoPath)) {
            return;
        }
        // reset also clears videoId, so after this call the key is built from the path and id 0.
        reset();
        this.videoPath = videoPath;
        // While detached the fetch is left to onAttachedToWindow.
        if (attached) {
            fetchVideoCover();
        }
    }

    /**
     * 设置 视频id
     * @param videoId
     */
    public void setVideoId(int videoId) {
        Log.d(logTag, "setVideoId video id=" + videoId + " is attached=" + attached);
        // Zero is the "no id" value, so it cannot be set through this method.
        if (videoId == 0 || videoId == this.videoId) {
            return;
        }
        reset();
        this.videoId = videoId;
        if (attached) {
            fetchVideoCover();
        }
    }

    /**
     * 同时设置 视频id 和 视频地址
     *
     * @param videoId
     * @param videoPath
     */
    public void setVideoInfo(int videoId, String videoPath) {
        Log.d(logTag, "setVideoId video id=" + videoId + "video path=" + videoPath + " is attached=" + attached);
        // Returns only for id 0 or when both id and path (compared null-safely) already match.
        if (videoId == 0 || (videoId == this.videoId
                && (videoPath == null ? this.videoPath == null : videoPath.equals(this.videoPath)))) {
            return;
        }
        reset();
        this.videoId = videoId;
        this.videoPath = videoPath;
        if (attached) {
            fetchVideoCover();
        }
    }

    /**
     * Clearing the bitmap keeps the previous video's cover from showing while the new one loads.
     */
    private void reset() {
        this.videoPath = null;
        this.videoId = 0;
        setImageBitmap(null);
    }

    public void setCoverExecutor(ThreadPoolExecutor executor) {
        this.coverExecutor = executor;
    }

    /**
     * Turns on rounded clipping in onDraw.
     */
    public void setCorner(int corner) {
        this.corner = corner;
        cornerEnabled = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cornerEnabled) {
            if (paint == null) {
                paint = new Paint();
                paint.setColor(0xff000000);
                paint.setStyle(Paint.Style.FILL);
                paint.setDither(true);
                paint.setAntiAlias(true);
            }
            if (path == null) {
                path = new Path();
            }

            // Bounds are rebuilt on every draw so the clip follows size changes; corner is used as
            // both x and y radius.
            bounds.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(bounds, corner, corner, Path.Direction.CCW);
            // save/restore keeps the clip from affecting anything drawn after this view's content.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(logTag, "onAttachedToWindow");
        attached = true;
        // If a fetch for the current key is still running from an earlier attach, it is not queued
        // again.
        if (pendingFetches.contains(cacheKey(videoPath, videoId))) {
            return;
        }
        fetchVideoCover();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(logTag, "onDetachedFromWindow");
        attached = false;
    }

    private void fetchVideoCover() {
        Log.d(logTag, "fetchVideoCover video path=" + videoPath + " video id=" + videoId);
        // Nothing is set yet, so there is nothing to fetch.
        if (videoPath == null && videoId == 0) {
            return;
        }
        // A cache hit is shown at once on the calling thread, without going through the executor.
        if (cacheManager != null) {
            Bitmap bitmap = cacheManager.get(cacheKey(videoPath, videoId));
            if (bitmap != null) {
                setImageBitmap(bitmap);
                return;
            }
        }
        // The key is added before the task is submitted, so an attach during the fetch sees it as
        // pending.
        pendingFetches.add(cacheKey(videoPath, videoId));
        if (coverExecutor != null) {
            coverExecutor.execute(new FetchVideoCoverRunnable(videoPath, videoId));
        }
    }

    /**
     * For example, path "/sdcard/a.mp4" with id 0 gives "/sdcard/a.mp4#0", and a null path with id
     * 12 gives "null#12".
     */
    public static String cacheKey(String videoPath, int videoId) {
        return videoPath + "#" + videoId;
    }

    private class FetchVideoCoverRunnable implements Runnable {
        /**
         * Snapshot of the request at submit time, compared later with the view's current fields.
         */
        public String videoPath;
        public int videoId;

        public FetchVideoCoverRunnable(String videoPath, int videoId) {
            this.videoPath = videoPath;
            this.videoId = videoId;
        }

        @Override
        public void run() {
            Log.d(logTag, "start to fetch video cover. video path=" + videoPath + " video id=" + videoId);
            Bitmap bitmap = null;
            // MediaStore is tried first when an id is present; an exception is logged and leaves
            // bitmap null so the path fallback can run.
            if (videoId != 0) {
                ContentResolver cr = getContext().getContentResolver();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, 1, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    CodeLogProxy.getInstance().debugWithTag(VideoCoverImageView.class,
                            "VideoCoverImageView",
                            "fail to get thumbnail for file:" + videoPath + " videoId:" +
                                    videoId + ExceptionUtil.getStackTraceString(e));
                }
            }
            // Fallback: decode a frame from the file with MediaMetadataRetriever; the retriever is
            // released in finally even when decoding throws.
            if (bitmap == null && videoPath != null) {
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();// 获得视频缩略图
                    retriever.setDataSource(videoPath);
                    bitmap = retriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The bitmap is cached even if the view has since switched videos, so a later request
            // for this key can hit the cache.
            if (bitmap != null) {
                if (cacheManager != null) {
                    cacheManager.put(cacheKey(videoPath, videoId), bitmap);
                }
                // A first check on the worker thread skips posting when the request is already
                // stale.
                if (!cacheKey(videoPath, videoId).equals(cacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                    Log.d(logTag, "video id or video path is changed");
                } else {
                    if (attached) {
                        final Bitmap finalBitmap = bitmap;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, because the view may change
                                // video between post and run.
                                if (cacheKey(videoPath, videoId).equals(cacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                                    setImageBitmap(finalBitmap);
                                }
                            }
                        });
                    } else {
                        Log.d(logTag,"no longer attached");
                    }
                }
            } else {
                // On failure the default cover is posted without checking attached, and only for a
                // still-current request.
                if (defaultCover != 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (cacheKey(videoPath, videoId).equals(cacheKey(VideoCoverImageView.this.videoPath, VideoCoverImageView.this.videoId))) {
                                VideoCoverImageView.this.setImageResource(defaultCover);
                            }
                        }
                    });
                }
                Log.w(logTag, "fail to get video cover. video path=" + videoPath + " video id=" + videoId);
            }
            // Removal runs after success and failure alike, so a later attach can fetch this key
            // again.
            pendingFetches.remove(cacheKey(videoPath, videoId));
            Log.d(logTag, "finish fetching video cover. video path=" + videoPath + " video id=" + videoId);
        }
    }
}
