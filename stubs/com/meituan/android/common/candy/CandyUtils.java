/* Stand-in for the Candy request-signing SDK (not served; no signing key here): signs nothing, so each call answers
   the request's own URI and adds no headers. */
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

public final class CandyUtils {
    private CandyUtils() {
    }

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
            Map<String, String> headers, Object extra, CandyVersion version, Object option) {
        return uri;
    }

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
            Map<String, String> headers, Map<String, String> extraHeaders) {
        return uri;
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
            Map<String, String> headers, CandyVersion version, Object option) {
        return uri;
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
            Map<String, String> headers) {
        return uri;
    }

    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType,
            Map<String, String> headers, String method, Map<String, String> extraHeaders) {
        return uri;
    }
}
