package com.meituan.passport.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.passport.interfaces.OAuthProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/** The passport modules that the app's service loader hands out. */
public class ServiceLoaderUtils {

    private static OAuthProvider oauthModule() {
        List<OAuthProvider> modules = ServiceLoader.getServices(OAuthProvider.class, "passport.oauthlogin");
        return modules == null || modules.isEmpty() ? null : modules.get(0);
    }

    public static boolean hasOAuthLoginService() {
        return oauthModule() != null;
    }

    /** The provider's sign-in screen for the third-party login type, null when there is none. */
    public static Intent getOAuthIntent(String type) {
        OAuthProvider module = oauthModule();
        return module == null ? null : module.getOAuthIntent(type);
    }

    /** Hands a page's activity result (a third-party sign-in's answer) to the OAuth module. */
    public static void dispatchActivityResult(Fragment page, String source, int requestCode, int resultCode, Intent data) {
        OAuthProvider module = oauthModule();
        if (module != null) {
            module.onActivityResult(page, source, requestCode, resultCode, data);
        }
    }
}
