/*
 * Decides whether a WebView page URL and a check URL pass a host and format test. The page URL's
 * host must end in one of three listed domain suffixes, the check URL must contain
 * "meituan_check", and its last path segment must parse as an integer. Any failure, including a
 * thrown exception, yields false.
 */
package com.sankuai.meituan.android.knb.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Utility class to check WebView URLs.
 */
public class WebViewCheckUtil {

    public static ChangeQuickRedirect patchRedirect;

    private static boolean isTrustedHost(String host) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{host}, null, patchRedirect, true, 4672)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{host}, null, patchRedirect, true, 4672);
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Lowercasing makes the suffix match case-insensitive; the leading dot means a bare domain
        // such as "movies.example" itself does not match, only its subdomains.
        host = host.toLowerCase();
        return host.endsWith(".primary.example")
                || host.endsWith(".movies.example")
                || host.endsWith(".reviews.example");
    }

    public static boolean isTrustedCheckUrl(String url, String checkUrl) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{url, checkUrl}, null, patchRedirect, true, 4674)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url, checkUrl}, null, patchRedirect, true, 4674);
        }
        try {
            Uri uri = Uri.parse(url);
            if (isTrustedHost(uri.getHost()) && checkUrl.contains("meituan_check")) {
                Uri checkUri = Uri.parse(checkUrl);
                String pathSegment = checkUri.getLastPathSegment();
                // the last path segment must be numeric, otherwise the check fails
                switch (Integer.valueOf(pathSegment)) {
                    default:
                        return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
