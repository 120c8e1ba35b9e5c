/* Stand-in for the risk-verification SDK's image loader: loads a picture from its URL on a
 * background thread and shows it in the image view, if that is still there. */
package com.meituan.android.yoda.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapUtil {
    private static ExecutorService executor;

    private BitmapUtil() {
    }

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void loadImage(String url, WeakReference<ImageView> target) {
        if (executor == null || url == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap loaded = bitmap;
            main.post(() -> {
                ImageView view = target.get();
                if (view != null && loaded != null) {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }

    public static synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
