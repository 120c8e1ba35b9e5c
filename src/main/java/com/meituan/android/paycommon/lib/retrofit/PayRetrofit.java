/*
 * Holds the single PayRetrofit and gives BaseRetrofit the Retrofit built by RetrofitFactory.
 */
package com.meituan.android.paycommon.lib.retrofit;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.retrofit.BaseRetrofit;
import com.sankuai.meituan.retrofit2.Retrofit;

/**
 * The pay screens' requests, one instance for the process.
 */
public final class PayRetrofit extends BaseRetrofit {
    private static final PayRetrofit INSTANCE = new PayRetrofit();

    private PayRetrofit() {
    }

    public static PayRetrofit getInstance() {
        return INSTANCE;
    }

    public static PayRetrofit a() {
        return INSTANCE;
    }

    @Override
    public Retrofit b() {
        // Whatever the provider's a() returns is passed on as the Context, or null when there is
        // no provider; RetrofitFactory builds only once, so this matters only on the first call.
        return RetrofitFactory.getRetrofit(PayBaseConfig.getProvider() == null ? null : PayBaseConfig.getProvider().a());
    }
}
