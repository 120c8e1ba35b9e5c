package com.meituan.android.paybase.idcard.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses the ID-card pictures before they are uploaded, one at a time off the main thread,
 * into the OCR cache folder (which CleanOcrCacheService empties); the callback hears on the main
 * thread.
 */
public final class ImageCompressManager {
    /** Pictures at most this big (bytes) go up as they are; bigger ones are brought down to it. */
    public static final long MAX_SIZE = 200 * 1024;
    private static ImageCompressManager instance;
    private final File outputDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCompressManager(Context context) {
        outputDir = new File(context.getCacheDir(), "ocr/compress");
    }

    public static synchronized ImageCompressManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCompressManager(context.getApplicationContext());
        }
        return instance;
    }

    public void compress(final String path, final ICompressCallback callback) {
        executor.execute(() -> {
            outputDir.mkdirs();
            File source = new File(path);
            String output = new File(outputDir, source.length() + "_" + source.lastModified() + "_" + source.getName()).getPath();
            new Engine(path, output, MAX_SIZE).compress(new ICompressCallback() {
                @Override
                public void onStart(String file) {
                    mainHandler.post(() -> callback.onStart(file));
                }

                @Override
                public void onError(String file, Exception e) {
                    mainHandler.post(() -> callback.onError(file, e));
                }

                @Override
                public void onSuccess(String file, String result) {
                    mainHandler.post(() -> callback.onSuccess(file, result));
                }
            });
        });
    }
}
