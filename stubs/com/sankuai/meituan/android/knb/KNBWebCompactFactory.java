/*
 * Stand-in for the web container library's container factory (not served by any registry).
 */
package com.sankuai.meituan.android.knb;

public final class KNBWebCompactFactory {
    private KNBWebCompactFactory() {
    }

    /** Creates a page container; every kind is the same WebView container here. */
    public static KNBWebCompat a(int kind) {
        return new KNBWebCompat();
    }
}
