/* Stand-in for the Weibo open SDK's app registration (a sign-in and share provider's SDK, not served). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    /** The app key. */
    public String a() {
        return appKey;
    }
}
