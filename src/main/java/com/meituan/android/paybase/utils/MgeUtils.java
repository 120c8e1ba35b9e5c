package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;

/**
 * Scene events of the pay pages, recorded through AnalyseUtils.
 */
public final class MgeUtils {
    private MgeUtils() {
    }

    /** An event of a page: the page, the action, the scene and a detail. */
    public static void logSceneEvent(String page, String action, String scene, String detail) {
        AnalyseUtils.logPageAction(page, action, scene, detail);
    }

    public static void logEvent(String page, String action) {
        AnalyseUtils.logPageAction(page, action, null, null);
    }

    public static void logException(Exception e) {
        AnalyseUtils.reportException(e);
    }
}
