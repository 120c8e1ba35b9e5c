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
}
