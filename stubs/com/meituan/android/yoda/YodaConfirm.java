/* Stand-in for the risk-verification SDK's entry point. With a verification server set (the
 * yoda.host setting) a started verification loads its page data and opens the confirm screen,
 * which shows the page of its method; without one it answers cancelled, unless a test has queued
 * the response code that a passed verification would answer. */
package com.meituan.android.yoda;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.callbacks.CompatPageDataCallback;

public class YodaConfirm {
    private static String queuedResponseCode;

    private final Activity activity;
    private final YodaResponseListener listener;

    private YodaConfirm(Activity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(Activity activity, YodaResponseListener listener) {
        return new YodaConfirm(activity, listener);
    }

    /** Test hook: the next verification passes with this response code. */
    public static void queuePass(String responseCode) {
        queuedResponseCode = responseCode;
    }

    public YodaConfirm registerBusinessUIConfig(YodaUIConfig config) {
        return this;
    }

    /** The title of the verification pages (none are shown here). */
    public YodaConfirm setTitle(String title) {
        return this;
    }

    /** The theme of the verification pages (none are shown here). */
    public YodaConfirm setTheme(int theme) {
        return this;
    }

    public void startConfirm(String requestCode) {
        String responseCode = queuedResponseCode;
        queuedResponseCode = null;
        if (responseCode == null && System.getProperty("yoda.host") != null && activity instanceof FragmentActivity) {
            new CompatPageDataCallback((FragmentActivity) activity, listener).handle(requestCode);
        } else if (responseCode == null) {
            listener.onCancel(requestCode);
        } else {
            listener.onYodaResponse(requestCode, responseCode);
        }
    }
}
