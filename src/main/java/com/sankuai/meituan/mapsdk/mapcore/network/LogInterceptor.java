/*
 * Logs the URL of every outgoing request, then passes the request on unchanged and returns the
 * chain's response as it is.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class LogInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.log(request.url());

        return chain.proceed(request);
    }
}
