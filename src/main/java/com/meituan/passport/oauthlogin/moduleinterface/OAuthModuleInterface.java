/*
 * Plugs the OAuth login module into the OAuthProvider interface by delegating. Intent creation
 * goes to the OAuthLoginProcessor singleton, and each activity result is passed to a newly created
 * OAuthLoginCallback along with the fragment and string argument.
 */
package com.meituan.passport.oauthlogin.moduleinterface;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.passport.interfaces.OAuthProvider;
import com.meituan.passport.oauthlogin.OAuthLoginCallback;
import com.meituan.passport.oauthlogin.OAuthLoginProcessor;

public class OAuthModuleInterface implements OAuthProvider {

    @Override
    public Intent getOAuthIntent(String type) {
        return OAuthLoginProcessor.getInstance().getLoginIntent(type);
    }

    @Override
    public void onActivityResult(Fragment fragment, String s, int requestCode, int resultCode, Intent data) {
        // A new callback is built for every result, so no instance of it is reused across calls.
        new OAuthLoginCallback().onActivityResult(fragment,s,requestCode,resultCode,data);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
