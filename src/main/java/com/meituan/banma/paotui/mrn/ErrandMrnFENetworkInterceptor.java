/*
 * Gives the MRN request pipeline one interceptor that passes each request through urlRewrite and
 * forwards the result down the chain, without logging. urlRewrite returns its argument, so
 * requests go out unchanged unless PatchProxy supplies a replacement for getInterceptors or for
 * the intercept body.
 */
package com.meituan.banma.paotui.mrn;

import android.support.annotation.Keep;

import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@Keep
public class ErrandMrnFENetworkInterceptor implements MRNRequestInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.mrn.module.MRNRequestInterceptor
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnFENetworkInterceptor.changeQuickRedirect;
        // Each call builds a new immutable single-element list holding a new interceptor instance.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15160085) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15160085) : Collections.singletonList(new Interceptor() {

            @Override // com.sankuai.meituan.retrofit2.Interceptor
            public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
                Object[] objArr = {chain};
                ChangeQuickRedirect changeQuickRedirect = ErrandMrnFENetworkInterceptor.changeQuickRedirect;
                // The receiver passed is null rather than an instance, so the check is keyed only
                // on the chain argument and the id.
                return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10151906) ? (RawResponse) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10151906) : chain.proceed(urlRewrite(chain.request()));
            }
        });
    }

    /**
     * Identity hook; changing its result changes every request this interceptor forwards.
     */
    public static Request urlRewrite(Request request) {
        return request;
    }
}
