/*
 * Gives the MRN request pipeline one interceptor that passes each request through urlRewrite, logs
 * the resulting URL and method under the bmmonitor tag, and forwards it down the chain. urlRewrite
 * returns its argument, so the request sent is the one received. Both getInterceptors and the
 * interceptor body can be replaced through PatchProxy.
 */
package com.meituan.banma.paotui.mrn;

import android.support.annotation.Keep;

import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@Keep
public class ErrandMrnBmMonitorNetworkInterceptor implements MRNRequestInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.mrn.module.MRNRequestInterceptor
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnBmMonitorNetworkInterceptor.changeQuickRedirect;
        // Each call builds a new immutable single-element list holding a new interceptor instance.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11523889) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11523889) : Collections.singletonList(new Interceptor() {

            @Override // com.sankuai.meituan.retrofit2.Interceptor
            public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
                Object[] objArr = {chain};
                ChangeQuickRedirect changeQuickRedirect = ErrandMrnBmMonitorNetworkInterceptor.changeQuickRedirect;
                // Passes null rather than an instance as the receiver, so the check is keyed only
                // on the argument and the id.
                if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9847864)) {
                    return (RawResponse) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9847864);
                }
                Request request = urlRewrite(chain.request());
                // Logging runs after urlRewrite, so the log shows the URL that is actually
                // forwarded.
                LogUtils.info("bmmonitor", (Object) ("url:" + request.url() + ",method:" + request.method()));
                return chain.proceed(request);
            }
        });
    }

    /**
     * Static hook shared by the interceptor; returning a different Request here changes what both
     * the log and chain.proceed see.
     */
    public static Request urlRewrite(Request request) {
        return request;
    }
}
