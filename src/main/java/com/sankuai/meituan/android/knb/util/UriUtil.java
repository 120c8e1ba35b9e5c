package com.sankuai.meituan.android.knb.util;

import android.text.TextUtils;

/**
 * URL helpers of the web container.
 */
public final class UriUtil {
    private UriUtil() {
    }

    /**
     * The URL with surrounding blanks removed, a lower-case scheme, and "http:" before a
     * scheme-relative "//host/..." URL.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "http:" + trimmed;
        }
        int colon = trimmed.indexOf(':');
        if (colon > 0) {
            return trimmed.substring(0, colon).toLowerCase() + trimmed.substring(colon);
        }
        return trimmed;
    }

    /** The URL without its query and fragment. */
    public static String removeQuery(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The URL's path; "" when it has none. */
    public static String getPath(String url) {
        String path = android.net.Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    /** The same as getPath(url). */
    public static String b(String url) {
        return getPath(url);
    }
}
