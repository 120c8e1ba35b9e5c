/* Stand-in for the risk-verification SDK's confirm entry (a verification provider's UI flow that
 * can't run here): it keeps the business's UI settings and, since no verification page can be
 * shown, answers each verification as cancelled. */
package com.meituan.android.yoda;

import android.app.Activity;

public class YodaConfirm {
    private final YodaResponseListener listener;
    private YodaUIConfig config;

    private YodaConfirm(YodaResponseListener listener) {
        this.listener = listener;
    }

    public static YodaConfirm getInstance(Activity activity, YodaResponseListener listener) {
        return new YodaConfirm(listener);
    }

    public YodaConfirm registerBusinessUIConfig(YodaUIConfig config) {
        this.config = config;
        return this;
    }

    public void startConfirm(String requestCode) {
        listener.onCancel(requestCode);
    }
}
