/*
 * Writes one HttpCookie into the WebView CookieManager once for each domain in a fixed list. For
 * each domain it builds a Set-Cookie style string from the cookie's name, value, path, max age and
 * secure flag.
 */
package com.meituan.android.mtnb.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 将HttpCookie同步到Webview CookieManager的工具类
 */
public class CookieUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /*
        为全部线上域名设置cookie
     */
    public static void setCookieForAllDomains(final HttpCookie cookie) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cookie}, null, changeQuickRedirect, true, 4103)) {
            PatchProxy.accessDispatchVoid(new Object[]{cookie}, null, changeQuickRedirect, true, 4103);
            return;
        }
        // Each entry is used both as the URL passed to setCookie and, with a leading dot, as the
        // Domain attribute so subdomains share the cookie.
        final List<String> domainList = Arrays.asList("portal.example", "cinema.example", "corp.example",
                "corp-info.example", "reviews.example", "reviews-test.example", "staging.example");


        final CookieManager cm = CookieManager.getInstance();

        if (cookie == null || cm == null) {
            return;
        }

        for (String domain : domainList) {
            final StringBuilder cookieStr = new StringBuilder();
            cookieStr.append(cookie.getName() + "=" + cookie.getValue()).append("; Domain=." + domain);
            if (!TextUtils.isEmpty(cookie.getPath())) {
                cookieStr.append("; Path=" + cookie.getPath());
            }
            // Max age is in seconds and becomes an absolute expiry, so 3600 gives now plus
            // 3,600,000 ms. Zero or a negative value adds no Expires, which leaves a session
            // cookie.
            if (cookie.getMaxAge() > 0) {
                cookieStr.append("; Expires=" + new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000).toString());
            }
            if (cookie.getSecure()) {
                cookieStr.append("; Secure");
            }
            // Only a cookie named token is marked HttpOnly, which hides it from page scripts.
            if ("token".equals(cookie.getName())) {
                cookieStr.append("; HttpOnly");
            }

            // A failure for one domain is swallowed and the loop moves on to the next.
            try {
                cm.setCookie(domain, cookieStr.toString());
            } catch (Exception e) {
                // 设置失败时忽略
            }
        }
    }
}
