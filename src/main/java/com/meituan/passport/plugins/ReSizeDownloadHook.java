package com.meituan.passport.plugins;

import android.graphics.Bitmap;

/**
 * The answer of the image loader (ImageDownloadHook) to a page that shows a portrait; pages take
 * it under either pair of names (onBitmapLoaded / onLoadFailed, showDownloadedImage /
 * showFallbackImage).
 */
public abstract class ReSizeDownloadHook implements ImageDownloadHook.DownloadCallbacks {

    public void onBitmapLoaded(Bitmap bitmap) {
        showDownloadedImage(bitmap);
    }

    public void onLoadFailed() {
        showFallbackImage();
    }

    public void showDownloadedImage(Bitmap bitmap) {
    }

    public void showFallbackImage() {
    }

    @Override
    public void a(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    @Override
    public void a() {
        onLoadFailed();
    }
}
