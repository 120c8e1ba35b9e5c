/*
 * Callback interface that reports whether a feature is enabled, together with a URL.
 */
package com.meituan.android.common.babel.config;

public interface ConfigCallback {
    void onResult(boolean enable, String url);
}
