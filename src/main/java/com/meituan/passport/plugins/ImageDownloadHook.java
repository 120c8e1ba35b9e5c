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

    /** Loads an animated image (a page's guide); the app's loader shows it where it can. */
    public void downloadGif(String url, GifDownloadCallbacks callbacks) {
    }

    /** The answer to downloadGif; a page that only starts the load answers nothing. */
    public interface GifDownloadCallbacks {
    }

    public interface DownloadCallbacks {
        /** The loaded image. */
        void a(Bitmap bitmap);

        /** The load failed or was cancelled. */
        void a();
    }
}
