/*
 * Builds the OkHttp-backed call factory that each OfflineRetrofit instance passes to its Retrofit
 * builder. getCallFactory creates it lazily with double-checked locking on the class and caches it
 * in a volatile static field. createClient supplies the OkHttp client it wraps, with fixed
 * timeouts.
 */
package com.meituan.android.offline.net;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class OfflineCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a thread that reads it as non-null also sees a fully built factory. Only
     * getCallFactory assigns it here. When the debug host switch makes OfflineRetrofit rebuild,
     * the new Retrofit reuses this same factory.
     */
    public static volatile RawCall.Factory callFactory;

    public static RawCall.Factory getCallFactory(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // lazy creation below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "7287566cf0b26a41791e86bd6d224aa7", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(args, null, redirect, true, "7287566cf0b26a41791e86bd6d224aa7");
        }
        if (callFactory == null) {
            synchronized (OfflineCallFactory.class) {
                // Checked again under the lock, so two threads that both saw null build only one
                // factory.
                if (callFactory == null) {
                    callFactory = OkHttpCallFactory.create(createClient());
                }
            }
        }
        return callFactory;
    }

    private static OkHttpClient createClient() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0fe448d8afdb78046c144b702c0ec4e7", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, null, redirect, true, "0fe448d8afdb78046c144b702c0ec4e7");
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect, write and read each allow 60 seconds. These limits apply to every request made
        // through the shared factory, including the streamed package downloads.
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        return okHttpClient;
    }
}
