/* Stand-in for the Weibo open SDK's app registration (a sign-in provider's SDK, not served). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
