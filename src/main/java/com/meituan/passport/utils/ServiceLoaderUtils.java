package com.meituan.passport.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.passport.interfaces.OAuthProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/** The passport modules that the app's service loader hands out. */
public class ServiceLoaderUtils {

    /** Hands a page's activity result (a third-party sign-in's answer) to the OAuth module. */
    public static void dispatchActivityResult(Fragment page, String source, int requestCode, int resultCode, Intent data) {
        List<OAuthProvider> modules = ServiceLoader.getServices(OAuthProvider.class, "passport.oauthlogin");
        if (modules != null && !modules.isEmpty()) {
            modules.get(0).onActivityResult(page, source, requestCode, resultCode, data);
        }
    }
}
