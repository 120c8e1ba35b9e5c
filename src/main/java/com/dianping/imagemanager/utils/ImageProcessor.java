package com.dianping.imagemanager.utils;

import android.graphics.Bitmap;

/**
 * Turns a decoded bitmap into the one that a request shows.
 */
public interface ImageProcessor {
    Bitmap process(Bitmap bitmap);
}
