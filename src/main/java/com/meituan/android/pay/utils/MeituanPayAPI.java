package com.meituan.android.pay.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * How other screens start the pay flow: the pay screen (PayActivity) with the pay server's URL of
 * the order, its result coming back under the caller's request code.
 */
public final class MeituanPayAPI {

    public static final String PAY_SCREEN = "com.meituan.android.pay.activity.PayActivity";
    /** PayActivity's extra for the order's URL. */
    public static final String EXTRA_ORDER_INFO = "orderInfo";

    private MeituanPayAPI() {
    }

    public static Intent createIntent(Activity activity, String url) {
        return new Intent().setClassName(activity, PAY_SCREEN).putExtra(EXTRA_ORDER_INFO, url);
    }

    public static void startForResult(Activity activity, String url, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(createIntent(activity, url), requestCode);
        }
    }

    public static void openUrlForResult(Activity activity, String url, int requestCode) {
        startForResult(activity, url, requestCode);
    }

    public static void startPayForResult(Activity activity, String payInfo, int requestCode) {
        startForResult(activity, payInfo, requestCode);
    }
}
