/*
 * Sends WebView resource requests through a shared OkHttp client whose interceptors include
 * OkAppMockInterceptor, and turns a successful reply into a WebResourceResponse. fetchMockResponse
 * gets the client from getClient, which creates it once under a class-level lock. It copies the
 * request's headers, URL and method into a body-less OkHttp request and runs it synchronously. It
 * then maps the status, message, headers, MIME type and body stream back. A POST or an
 * unsuccessful reply yields null.
 */
package com.sankuai.meituan.android.knb.http;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppMockManager {
    public static boolean mockEnabled;
    /**
     * Shared by every fetch; volatile so the unlocked null check in getClient sees a reference
     * written under the lock.
     */
    private static volatile OkHttpClient client;

    /**
     * Read by PatchProxy at the top of each method; when it reports support, the dispatched result
     * is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * API 21 is needed for WebResourceRequest and the WebResourceResponse constructor that takes a
     * status code and headers.
     */
    @TargetApi(21)
    public static WebResourceResponse fetchMockResponse(WebResourceRequest request) throws IOException {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "490116ff2906aa4a6dde1d991dedfe8d", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "490116ff2906aa4a6dde1d991dedfe8d");
        }
        // A POST never reaches the network here, because the call below always sends a null body.
        if ("post".equalsIgnoreCase(request.getMethod())) {
            return null;
        }

        OkHttpClient client = getClient();
        Headers.Builder requestHeadersBuilder = new Headers.Builder();
        // The header map may be null, and then no headers are added; add() keeps repeated names as
        // separate entries.
        if (request.getRequestHeaders() != null) {
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                requestHeadersBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        // execute() blocks the calling thread, and a network failure propagates as the declared
        // IOException.
        Response response = client.newCall(new Request.Builder()
                .headers(requestHeadersBuilder.build())
                .url(request.getUrl().toString())
                .method(request.getMethod(), null)
                .build())
                .execute();

        if (response != null && response.isSuccessful()) {
            Headers headers = response.headers();
            Map<String, String> responseHeaders = new HashMap<>();
            // Used when no non-empty Content-Type header is present.
            String contentType = "text/plain";

            for (int i = 0, size = headers.size(); i < size; i++) {
                String name = headers.name(i);
                String value = headers.value(i);
                // Drops parameters, so "text/html; charset=utf-8" gives idx 9 and "text/html"; a
                // value starting with ";" has idx 0 and is kept whole; if there are several such
                // headers, the last one wins.
                if ("Content-Type".equalsIgnoreCase(name) && !TextUtils.isEmpty(value)) {
                    int idx = value.indexOf(";");
                    contentType = idx > 0 ? value.substring(0, idx) : value;
                }
                // A HashMap keeps only the last value of a repeated header name.
                responseHeaders.put(name, value);
            }
            // The encoding is fixed at UTF-8 whatever charset the server sent; the open body
            // stream passes to the WebView, which reads it later.
            return new WebResourceResponse(
                    contentType,
                    "UTF-8",
                    response.code(),
                    response.message(),
                    responseHeaders,
                    response.body().byteStream());
        }
        // Closes the body of a failed reply so its connection is released, since nothing else
        // reads it.
        if (response != null) {
            response.body().close();
        }
        return null;
    }

    public static OkHttpClient getClient() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cce8f9049ce0c36b21ce9c8500bc62a8", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cce8f9049ce0c36b21ce9c8500bc62a8");
        }
        if (client == null) {
            synchronized (AppMockManager.class) {
                if (client == null) {
                    client = new OkHttpClient();
                    // Every request made through this client passes through OkAppMockInterceptor.
                    client.interceptors().add(new OkAppMockInterceptor());
                }
            }
        }
        return client;
    }
}
