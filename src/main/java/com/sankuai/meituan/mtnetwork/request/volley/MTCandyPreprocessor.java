/*
 * Gathers a request's method, body, User-Agent and content type and hands them to CandyUtils,
 * which returns a processed URI. The same candyHeaders map is passed to every CandyUtils call, and
 * getCandyHeaders returns that map for MTVolleyRequest to merge into its headers. MTVolleyRequest
 * creates one preprocessor per request, lazily, and calls buildUri each time its URL is read.
 */
package com.sankuai.meituan.mtnetwork.request.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.meituan.android.common.candy.CandyUtils;
import com.meituan.android.common.candy.CandyVersion;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class MTCandyPreprocessor {

    public MTVolleyRequest request;
    public String url;
    public Map<String, String> candyHeaders;


    public MTCandyPreprocessor(MTVolleyRequest request, String url) {
        candyHeaders = new HashMap<>();
        this.request = request;
        this.url = url;
    }

    public URI buildUri(Context context) {
        URI processorUrl;
        if (request.getMethod() == Request.Method.POST) {
            processorUrl = CandyUtils.candyProcessorPost(context, getOriginalUri(), getBody(), getUserAgent(), getBodyContentType(), candyHeaders, null, CandyVersion.Ver1_1, null);
        } else {
            processorUrl = CandyUtils.candyProcessorGet(context, getOriginalUri(), getUserAgent(), getBodyContentType(), candyHeaders, CandyVersion.Ver1_1, null);
        }
        // If CandyUtils returns null, the plain parsed URI is used instead, and that is null too
        // when url fails to parse.
        return processorUrl == null ? getOriginalUri() : processorUrl;
    }

    public Map<String, String> getCandyHeaders() {
        return candyHeaders;
    }

    public byte[] getBody() {
        try {
            return request.getBody();
        } catch (AuthFailureError e) {
            // An AuthFailureError is logged and swallowed, so the POST processing always receives
            // a non-null array, possibly empty.
            e.printStackTrace();
        }
        return new byte[0];
    }

    public String getUserAgent() {
        // request is a raw MTVolleyRequest, so getHeaders returns a raw Map and needs a cast. That
        // call merges the existing candyHeaders but does not call buildUri again. A missing or
        // empty agent becomes "".
        String ua = (String) request.getHeaders().get("User-Agent");
        return TextUtils.isEmpty(ua) ? "" : ua;
    }

    public String getBodyContentType() {
        return request.getBodyContentType();
    }


    /**
     * Parses url again on every call; a malformed url is logged and yields null.
     */
    public URI getOriginalUri() {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

}
