/* Stand-in for the web preload library's configuration environments (not served by any registry). */
package com.meituan.android.preload.config;

public enum Net {
    PROD, TEST
}
