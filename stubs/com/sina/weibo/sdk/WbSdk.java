/* Stand-in for the Weibo open SDK's entry (a sign-in and share provider's SDK, not served): there is
   no Weibo app on these machines to register with, so install only keeps the app's registration. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The registration that install kept. */
    public static AuthInfo b() {
        return authInfo;
    }
}
