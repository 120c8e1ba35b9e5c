/* Stand-in for the Weibo open SDK's token store (a sign-in and share provider's SDK, not served):
   reads the token kept in the SDK's preferences. */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    /** The kept token, or null when there is none. */
    public static Oauth2AccessToken a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        return token == null ? null : new Oauth2AccessToken(token, prefs.getString("uid", null), prefs.getLong("expires_in", 0));
    }
}
