/* Stand-in for the Candy request-signing SDK (not served; no signing key here): signs nothing, so it gives no signed URI
   and callers keep the request's own URI. */
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.Map;

public final class CandyUtils {
    private CandyUtils() {
    }

    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
            Map<String, String> headers, Object extra, CandyVersion version, Object option) {
        return null;
    }

    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
            Map<String, String> headers, CandyVersion version, Object option) {
        return null;
    }
}
