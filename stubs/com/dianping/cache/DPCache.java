/* Stand-in for the disk cache library (not served): sets up the cache folder under the app's
 * cache directory. */
package com.dianping.cache;

import android.content.Context;

import java.io.File;

public final class DPCache {
    private static boolean setUp;
    public static File dir;

    private DPCache() {
    }

    public static void setup() {
        setUp = true;
    }

    public static void init(Context context) {
        if (setUp && dir == null) {
            dir = new File(context.getCacheDir(), "dpcache");
            dir.mkdirs();
        }
    }
}
