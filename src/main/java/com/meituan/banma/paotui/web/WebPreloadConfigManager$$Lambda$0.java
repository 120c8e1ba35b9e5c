/*
 * Singleton config observer that forwards each update callback to
 * WebPreloadConfigManager.onConfigUpdated; initPreload registers its instance.
 */
package com.meituan.banma.paotui.web;

import com.meituan.android.preload.config.ConfigObserver;

public class WebPreloadConfigManager$$Lambda$0 implements ConfigObserver {
    public static final WebPreloadConfigManager$$Lambda$0 instance = new WebPreloadConfigManager$$Lambda$0();

    @Override // com.meituan.android.preload.config.ConfigObserver
    public void a() {
        WebPreloadConfigManager.onConfigUpdated();
    }
}
