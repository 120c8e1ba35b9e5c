/*
 * Lazily builds one process-wide RawCall.Factory around an OkHttp client that createClient sets up
 * with 60-second timeouts and three interceptors. getCallFactory creates it on first use and
 * returns the same instance to every later caller, including RetrofitFactory.
 */
package com.sankuai.facepay.retrofit;

import android.content.Context;

import com.meituan.android.common.candy.OkCandyInterceptor;
import com.meituan.android.paybase.net.OkMockInterceptor;
import com.meituan.android.paybase.net.cat.CatMonitorInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 用于构建requestCall接口的工厂方法
 */
public class CallFactory {
    /**
     * Volatile so that threads reading it outside the lock see a fully built factory.
     */
    public static volatile RawCall.Factory factory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallFactory() {
        // When PatchProxy.isSupport is true, accessDispatch runs instead of the method body; every
        // method here starts this way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35f7d556686ce83c4bdd7d3160750eef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35f7d556686ce83c4bdd7d3160750eef");
        } else if (factory != null) {
            throw new RuntimeException();
        }
    }

    public static RawCall.Factory getCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "96f75ec93433207218ba8d82779faaa6", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "96f75ec93433207218ba8d82779faaa6");
        }
        if (factory == null) {
            synchronized (CallFactory.class) {
                // Checked again under the lock so that threads racing on the first call build only
                // one factory; only the first caller's Context is ever used.
                if (factory == null) {
                    factory = OkHttpCallFactory.create(createClient(context));
                }
            }
        }
        return factory;
    }

    private static OkHttpClient createClient(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b2f3a664a1a1d0dace97783291f124db", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b2f3a664a1a1d0dace97783291f124db");
        }
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        // Added as a network interceptor, so it runs on each network request, after the
        // application interceptors below.
        client.networkInterceptors().add(new OkCandyInterceptor(context));
        client.interceptors().add(new CatMonitorInterceptor());

        // Application interceptors run in the order they are added: CatMonitorInterceptor first,
        // then OkMockInterceptor.
        client.interceptors().add(new OkMockInterceptor());
        return client;
    }
}
