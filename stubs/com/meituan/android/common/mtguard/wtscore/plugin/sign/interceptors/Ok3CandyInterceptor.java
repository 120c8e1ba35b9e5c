/* Stand-in for the security SDK's OkHttp request-signing interceptor (not served; no signing key here): passes each request on unsigned. */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class Ok3CandyInterceptor implements Interceptor {
    public Ok3CandyInterceptor() {
    }

    public Ok3CandyInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
