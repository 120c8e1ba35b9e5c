/* Stand-in for the Weibo open SDK's sign-in flow (a sign-in provider's SDK, not served). There is no
   Weibo app here, so a sign-in is cancelled, unless a test's own call signed a user in (signInNext):
   then authorize answers that token. authorizeCallBack (the Weibo app's activity result) has nothing
   to hand on. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private static Oauth2AccessToken next;
    protected WbAuthListener authListener;

    public SsoHandler(Activity activity) {
    }

    /** For a test: the next sign-in succeeds with this token. */
    public static synchronized void signInNext(Oauth2AccessToken token) {
        next = token;
    }

    public void authorize(WbAuthListener listener) {
        authListener = listener;
        Oauth2AccessToken token;
        synchronized (SsoHandler.class) {
            token = next;
            next = null;
        }
        if (token != null) {
            listener.onSuccess(token);
        } else {
            listener.cancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
