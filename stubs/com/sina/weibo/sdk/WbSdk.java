/* Stand-in for the Weibo open SDK's entry (a sign-in provider's SDK, not served): there is no
   Weibo app on these machines to register with, so install has nothing to do. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
    }
}
