/*
 * Decompresses gzip-encoded response bodies after the rest of the chain returns: intercept maps
 * each Response through gunzipFunc, which inflates the body with okio and drops the headers that
 * described the compressed form.
 */
package com.meituan.banma.errand.common.net.utils;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.io.IOException;
import java.util.HashMap;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * 对gzip进行解压缩
 */
public class NVGunzipInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(RxChain chain) {
        return chain.a(chain.a()).map(gunzipFunc);
    }

    public static final Func1<Response, Response> gunzipFunc = new Func1<Response, Response>() {
        @Override
        public Response call(Response response) {
            //无返回内容,直接返回
            if (!response.isSuccess() || !checkGzipEncoding(response.headers()) || response.result() == null || response.result().length <= 0) {
                return response;
            }
            Buffer originBody = new Buffer();
            originBody.write(response.result());
            BufferedSource source = Okio.buffer(new GzipSource(originBody));
            byte[] bytes;
            try {
                bytes = source.readByteArray();
            } catch (IOException e) {
                // A corrupt or truncated gzip body becomes an unchecked error in the Rx stream;
                // close failures below are ignored.
                throw Exceptions.propagate(e);
            } finally {
                try {
                    source.close();
                } catch (IOException e) {
                }
            }
            // Headers are copied before removal so the original response's map is left as it was;
            // Content-Length no longer matches the inflated size.
            HashMap<String, String> headers = new HashMap<>(response.headers());
            headers.remove("Content-Encoding");
            headers.remove("Content-Length");

            return response.newBuilder().headers(headers).result(bytes).build();
        }
    };

    /**
     * True only when the exact key Content-Encoding holds gzip in any letter case; a null map
     * gives false.
     */
    private static boolean checkGzipEncoding(HashMap<String, String> headers) {
        String encoding = null;
        if (headers != null) {
            encoding = headers.get("Content-Encoding");
        }
        return headers != null && "gzip".equalsIgnoreCase(encoding);
    }
}
