package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;

/**
 * Reports a caught exception with the place it happened and whether the user saw it fail; opens
 * a link of a pay page.
 */
public final class CommonApi {
    private CommonApi() {
    }

    public static void reportException(Context context, String scene, Exception e, boolean userVisible) {
        AnalyseUtils.logException(e, scene, (context == null ? "" : context.getClass().getSimpleName())
                + (userVisible ? ":visible" : ""));
    }

    /** Opens the link (a page of the app or the web) from the screen given. */
    public static void openUrl(Context context, String url) {
        UriUtils.open(context, url);
    }
}
