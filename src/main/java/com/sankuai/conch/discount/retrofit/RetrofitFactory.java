/*
 * Lazily builds one shared Retrofit instance and returns it from getRetrofit, using the same
 * double-checked locking on the class as CallFactory. The instance sends its calls through
 * CallFactory's shared factory and takes its base URL and converter argument from PayBaseConfig.
 */
package com.sankuai.conch.discount.retrofit;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.encrypt.EncryptConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.retrofit.interceptor.CommonFormParamsInterceptor;
import com.sankuai.conch.discount.retrofit.interceptor.CommonQueryParamsInterceptor;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class RetrofitFactory {

    public static volatile Retrofit retrofit;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Retrofit getRetrofit(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = RetrofitFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "8f1aad728917edaaaa56fdd085b96306",
                4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(params, null, redirect, true,
                    "8f1aad728917edaaaa56fdd085b96306");
        }
        // The context reaches CallFactory only if neither singleton has been built yet.
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {
                    // The PayBaseConfig values are read only here, so later changes to them don't
                    // reach this instance. CommonFormParamsInterceptor runs before
                    // CommonQueryParamsInterceptor.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(PayBaseConfig.b().b())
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
