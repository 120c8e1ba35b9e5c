package com.meituan.banma.errand.common.net;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/** Gives each request of the errand services a fresh M-TraceId header, which the online log then shows. */
public class TraceId {
    public static final String HEADER = "M-TraceId";

    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().header(HEADER, generate()).build());
        }
    };

    public static final Interceptor interceptor = INTERCEPTOR;

    public static String generate() {
        return com.meituan.banma.paotui.net.TraceId.generateTraceId();
    }
}
