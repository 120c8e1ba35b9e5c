package com.meituan.passport.plugins;

import android.graphics.Bitmap;

/** The app's image loader for the pictures that passport screens show. */
public abstract class ImageDownloadHook {
    /** Loads url and answers through callbacks. */
    public abstract void a(String url, DownloadCallbacks callbacks);

    /** The same as a(url, callbacks). */
    public void download(String url, DownloadCallbacks callbacks) {
        a(url, callbacks);
    }

    public interface DownloadCallbacks {
        /** The loaded image. */
        void a(Bitmap bitmap);

        /** The load failed or was cancelled. */
        void a();
    }
}
