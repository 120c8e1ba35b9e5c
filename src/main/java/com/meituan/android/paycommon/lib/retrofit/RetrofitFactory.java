package com.meituan.android.paycommon.lib.retrofit;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.encrypt.EncryptConverterFactory;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

/**
 * Builds the Retrofit of the pay screens once: the pay server's host, plain HTTP calls, and the
 * pay answers' converter.
 */
public final class RetrofitFactory {
    private static Retrofit retrofit;

    private RetrofitFactory() {
    }

    public static synchronized Retrofit getRetrofit(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(PayBaseConfig.getHost())
                    .callFactory(UrlConnectionCallFactory.create())
                    .addConverterFactory(new EncryptConverterFactory(context, false))
                    .build();
        }
        return retrofit;
    }

    /** Drops the built Retrofit, so that the next call reads the host again. */
    public static synchronized void reset() {
        retrofit = null;
    }
}
