/* Stand-in for the web preload library's configuration listener (not served by any registry): told when the preload configuration changes. */
package com.meituan.android.preload.config;

public interface ConfigObserver {
    void a();
}
