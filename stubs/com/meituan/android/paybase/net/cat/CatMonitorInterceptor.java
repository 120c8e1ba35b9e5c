/* Stand-in for the pay library's monitoring interceptor (its package is missing here): reports
 * each request's path and HTTP code to the pay library's monitor (CatUtils). */
package com.meituan.android.paybase.net.cat;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CatMonitorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        CatUtils.logCode(chain.request().url().getPath(), response.code());
        return response;
    }
}
