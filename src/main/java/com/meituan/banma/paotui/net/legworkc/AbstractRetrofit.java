/*
 * Builds a Retrofit client from four hooks that a subclass supplies: the raw call factory, the
 * base URL, the converter factory and a per-request rewrite. createRetrofit reads the first three
 * once, while building. It wires the fourth into an interceptor, so prepareRequest runs on every
 * outgoing request before chain.proceed passes it on. The call adapter, its io scheduler and the
 * logging interceptor are fixed here.
 */
package com.meituan.banma.paotui.net.legworkc;

import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

import rx.schedulers.Schedulers;

public abstract class AbstractRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy.isSupport reports a redirect on changeQuickRedirect, accessDispatch supplies
     * the result and the body is skipped; every method here opens with the same guard.
     */
    public final Retrofit createRetrofit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AbstractRetrofit.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2975671)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2975671);
        }
        // Each call builds a new Retrofit, so a caller that wants one shared client must keep the
        // result itself. The rewriting interceptor is added before the OnlineLoggingInterceptor
        // instance.
        return new Retrofit.Builder().callFactory(createCallFactory()).baseUrl(getBaseUrl()).addCallAdapterFactory(RxJavaCallAdapterFactory.a(Schedulers.io())).addConverterFactory(createConverterFactory()).addInterceptor(chain -> interceptRequest(chain)).addInterceptor(OnlineLoggingInterceptor.getInstance()).build();
    }

    public abstract RawCall.Factory createCallFactory();

    public abstract Converter.Factory createConverterFactory();

    public abstract String getBaseUrl();

    public abstract Request prepareRequest(Request request);

    private RawResponse interceptRequest(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = AbstractRetrofit.changeQuickRedirect;
        // The request that prepareRequest returns replaces the chain's request for everything
        // after this interceptor.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13546217) ? (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13546217) : chain.proceed(prepareRequest(chain.request()));
    }
}
