package com.meituan.android.paybase.imageloader;

import android.graphics.Bitmap;

/**
 * Receives an image that a PayBaseImageLoaderInterface loaded, or its failure.
 */
public interface PayBaseImageTarget {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
