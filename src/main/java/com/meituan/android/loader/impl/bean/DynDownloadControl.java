/*
 * Holds one flag, false by default, saying whether dynamic download is enabled, with a getter,
 * setter and text form.
 */
package com.meituan.android.loader.impl.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 动态下载时控制
 *
 */

public class DynDownloadControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DynDownloadControl() {
        this.enableDownload = false;
    }

    public boolean enableDownload;

    public boolean isEnableDownload() {
        return enableDownload;
    }

    public void setEnableDownload(boolean enableDownload) {
        this.enableDownload = enableDownload;
    }

    @Override
    public String toString() {
        // No separator is added, so an enabled flag prints as enableDownloadtrue.
        return "enableDownload" + enableDownload;
    }
}
