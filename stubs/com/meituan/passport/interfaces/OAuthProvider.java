/*
 * Stand-in for the passport SDK's module interface (its package is not in the sources): the OAuth
 * login module that the service loader hands out as "passport.oauthlogin".
 */
package com.meituan.passport.interfaces;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface OAuthProvider {
    Intent getOAuthIntent(String type);

    void onActivityResult(Fragment fragment, String source, int requestCode, int resultCode, Intent data);

    boolean isSupported();
}
