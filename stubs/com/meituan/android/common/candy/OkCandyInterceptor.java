/* Stand-in for the request-signing library's OkHttp interceptor (not served anywhere): the
 * signature it adds is the library's own, so this one sends each request on unchanged. */
package com.meituan.android.common.candy;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkCandyInterceptor implements Interceptor {

    public OkCandyInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
