// Stand-in for the security SDK's request-signing interceptor for the retrofit fork, which these
// machines lack: requests go on unsigned.
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class MtRetrofitInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
