/*
 * Rewrites each request's URL at send time, reading EPassportEnv on every call. A setScheme or
 * setHost therefore applies to the next request without rebuilding the client.
 */
package com.meituan.epassport.base.network.interceptor;

import com.meituan.epassport.base.network.EPassportEnv;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.net.URI;

/** Sends each request to the account server that EPassportEnv names, keeping path and query. */
public class EPassportEnvInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        URI uri = URI.create(request.url());
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String url = EPassportEnv.INSTANCE.getScheme() + "://" + EPassportEnv.INSTANCE.getHost() + rest;
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
