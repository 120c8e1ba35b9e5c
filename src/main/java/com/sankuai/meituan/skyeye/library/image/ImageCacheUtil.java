/*
 * Holds a shared LRU cache sized 1024 and a settable duration value that defaults to 300.
 */
package com.sankuai.meituan.skyeye.library.image;

import android.util.LruCache;

public class ImageCacheUtil {
    public static LruCache cache = new LruCache(1024);
    public static long duration = 300;

    public static void setDuration(Long l){
        duration = l;
    }
}
