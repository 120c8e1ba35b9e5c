/*
 * Lazily builds one shared RawCall.Factory over an OkHttp client with 60-second timeouts and three
 * interceptors, and returns it from getCallFactory. The first caller builds it under the class
 * lock and stores it in the volatile factory field, and every later call returns that same
 * instance. Each method first asks PatchProxy whether changeQuickRedirect handles it and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.sankuai.conch.discount.retrofit;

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

public class CallFactory {

    /**
     * Volatile so that a thread reading it outside the lock sees the fully built factory.
     */
    public static volatile RawCall.Factory factory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallFactory() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = CallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "46a8ea79d2ad651d90d85e3ef140ef60",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "46a8ea79d2ad651d90d85e3ef140ef60");
            return;
        }
        // Constructing an instance once the shared factory exists throws.
        if (factory != null)
            throw new RuntimeException();
    }

    public static RawCall.Factory getCallFactory(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = CallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "5f07b69a8a31b984e90f0f0c3577973c",
                4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(params, null, redirect, true,
                    "5f07b69a8a31b984e90f0f0c3577973c");
        }
        // The unlocked test keeps the usual path lock-free, and the second test inside the lock
        // stops two racing threads from both building a client.
        if (factory == null) {
            synchronized (CallFactory.class) {
                if (factory == null) {
                    // Only the first caller's context reaches the client, and contexts passed on
                    // later calls are ignored.
                    factory = OkHttpCallFactory.create(createHttpClient(context));
                }
            }
        }
        return factory;
    }

    private static OkHttpClient createHttpClient(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = CallFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "70f30336ce21432ce48c275afdb5ceee",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(params, null, redirect, true,
                    "70f30336ce21432ce48c275afdb5ceee");
        }
        OkHttpClient httpClient = new OkHttpClient();
        // Sets the maximum time to establish the connection between the client and the server
        httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
        // Sets the maximum time to read data after the connection is established
        httpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        // Sets the maximum time to write data after the connection is established
        httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
        // Network interceptors run on each request sent over the wire, while the two application
        // interceptors below run once per call, in the order they were added.
        httpClient.networkInterceptors().add(new OkCandyInterceptor(context));
        httpClient.interceptors().add(new CatMonitorInterceptor());
        httpClient.interceptors().add(new OkMockInterceptor());
        return httpClient;
    }

}
