/*
 * Makes OkHttp responses arrive already decompressed. On the way out it asks the server for gzip,
 * unless the caller set Accept-Encoding or Range. On the way back it swaps a gzip-encoded body for
 * a stream that inflates it while it is read. Each method first asks PatchProxy whether a redirect
 * applies and, if so, returns that result instead of running its own body.
 */
package com.meituan.peisong.paotui.thirdparty.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.GzipSource;
import okio.Okio;

public class Ok3UnGZipInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Ok3UnGZipInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4d348c6b7d7d6309d1c5755f25b953e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4d348c6b7d7d6309d1c5755f25b953e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "9f6363c03eec97f90f3db3452ee8061b", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "9f6363c03eec97f90f3db3452ee8061b", new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request = chain.request();
        // Ask for gzip only when the caller set neither an encoding nor a range
        if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
            // A Range request gets no gzip header because a slice of a compressed stream cannot be
            // inflated on its own. When this runs before OkHttp's bridge step, setting the header
            // here keeps the bridge from adding its own header and decompressing as well.
            request = request.newBuilder().header("Accept-Encoding", "gzip").build();
        }
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // promisesBody is false for replies such as those to HEAD requests, so those pass through
        // unchanged even with a gzip header. The new body gets length -1 because the inflated size
        // is unknown until the stream is read.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding")) && body != null && HttpHeaders.promisesBody(response)) {
            // Replace the body with an unzipped stream and drop the headers that no longer fit it
            return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                    .body(ResponseBody.create(body.contentType(), -1L, Okio.buffer(new GzipSource(body.source())))).build();
        }
        return response;
    }
}
