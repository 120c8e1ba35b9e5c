/*
 * Carries two caching switches, memory and disk, which default to false and reach an ImageAdapter
 * through setConfig.
 */
package com.meituan.epassport.manage.utils.imageloader;

import com.meituan.robust.ChangeQuickRedirect;

public class Config {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean memoryCacheEnabled;
    public boolean diskCacheEnabled;

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }
}
