package com.sankuai.meituan.retrofit2;

import java.net.URI;

/**
 * An http or https URL, parsed by OkHttp's HttpUrl.
 */
public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** The parsed URL, or null when the text is no http or https URL. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public URI uri() {
        return url.uri();
    }
}
