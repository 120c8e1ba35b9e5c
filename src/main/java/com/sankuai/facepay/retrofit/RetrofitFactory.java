/*
 * Lazily builds one shared Retrofit with the same double-checked pattern as CallFactory. Its base
 * URL and encrypting converter are set up from PayBaseConfig, and its calls go through
 * CallFactory's shared OkHttp-backed factory.
 */
package com.sankuai.facepay.retrofit;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.encrypt.EncryptConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.retrofit.interceptor.CommonFormParamsInterceptor;
import com.sankuai.conch.discount.retrofit.interceptor.CommonQueryParamsInterceptor;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class RetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile and set only inside the class lock, so readers outside the lock never see a
     * half-built instance.
     */
    public static volatile Retrofit retrofit;

    public static Retrofit getRetrofit(Context context) {
        // As in CallFactory, when PatchProxy.isSupport is true, the call goes to accessDispatch
        // and nothing is built.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a71d7e56f0204cf2a5fb8c011735b4a0", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a71d7e56f0204cf2a5fb8c011735b4a0");
        }
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // Only the first caller's Context reaches CallFactory; later calls return this
                    // instance whatever Context they pass.
                    retrofit = builder.baseUrl(PayBaseConfig.b().b())
                            .callFactory(CallFactory.getCallFactory(context))
                            .addConverterFactory(new EncryptConverterFactory(PayBaseConfig.b().a(), false))
                            .addInterceptor(new CommonFormParamsInterceptor())
                            .addInterceptor(new CommonQueryParamsInterceptor())
                            .build();
                }
            }
        }
        return retrofit;
    }
}
