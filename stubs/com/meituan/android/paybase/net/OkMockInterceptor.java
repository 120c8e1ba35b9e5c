/* Stand-in for the pay library's mock interceptor (its package is missing here), which answers
 * requests from a developer's mock settings; there are none here, so requests go on unchanged. */
package com.meituan.android.paybase.net;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkMockInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
