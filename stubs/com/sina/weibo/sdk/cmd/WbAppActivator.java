/* Stand-in for the Weibo open SDK's app activation report (a share provider's SDK, not served): there
   is no Weibo app or server here to report to, so activating does nothing. */
package com.sina.weibo.sdk.cmd;

import android.content.Context;

public class WbAppActivator {
    private WbAppActivator() {
    }

    public static WbAppActivator a(Context context, String appKey) {
        return new WbAppActivator();
    }

    public void a() {
    }
}
