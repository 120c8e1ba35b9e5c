/* Stand-in for the risk-verification SDK's entry point, whose screens (face, SMS, slider) are
 * not here: a started verification answers cancelled, unless a test has queued the response code
 * that a passed verification would answer. */
package com.meituan.android.yoda;

import android.app.Activity;

public class YodaConfirm {
    private static String queuedResponseCode;

    private final YodaResponseListener listener;

    private YodaConfirm(YodaResponseListener listener) {
        this.listener = listener;
    }

    public static YodaConfirm getInstance(Activity activity, YodaResponseListener listener) {
        return new YodaConfirm(listener);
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
        if (responseCode == null) {
            listener.onCancel(requestCode);
        } else {
            listener.onYodaResponse(requestCode, responseCode);
        }
    }
}
