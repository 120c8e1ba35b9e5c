package com.dianping.imagemanager.utils.downloadphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.util.image.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A loader of images for the requests it can handle: runs its sessions' tasks on its own pool and
 * answers each entry on the main thread, message 3 for a success and 4 for a failure.
 */
public abstract class BaseImageDownloadService {
    private final ThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SessionEntry entry = (SessionEntry) msg.obj;
            if (entry.listener == null) {
                return;
            }
            if (msg.what == 3) {
                entry.listener.onDownloadSucceed(entry.request, entry.content);
            } else if (msg.what == 4) {
                entry.listener.onDownloadFailed(entry.request, entry.content);
            }
        }
    };

    protected BaseImageDownloadService(int corePoolSize, int maxPoolSize) {
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public abstract boolean canHandle(BaseImageRequest request);

    public abstract void submitTask(Session session);

    public abstract void cancel(Session session);

    public abstract DownloadContent loadImageSync(BaseImageRequest request);

    public void executeTask(BaseTask task) {
        executor.execute(task);
    }

    public void sendMessage(int what, SessionEntry entry) {
        handler.obtainMessage(what, entry).sendToTarget();
    }

    public byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes imgPath, scaled down by powers of two to at least width x height when autoResize is
     * set; a JPEG decoded from the original file (not a thumbnail) is turned upright by its EXIF
     * angle. Error 10001 when it can't be decoded.
     */
    public DownloadContent decodeBitmap(String imgPath, boolean isJpeg, String filePath, int width, int height, boolean autoResize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (autoResize && width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return new DownloadContent(10001).setUrl(filePath);
        }
        int angle = isJpeg && imgPath.equals(filePath) ? BitmapUtils.getRotateAngle(filePath) : 0;
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return new DownloadContent(true, 0).setBitmap(bitmap).setUrl(filePath);
    }
}
