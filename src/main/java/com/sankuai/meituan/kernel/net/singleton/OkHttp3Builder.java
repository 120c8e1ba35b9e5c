/*
 * Creates OkHttp builders for the singletons: either a default one with fixed timeouts, a cookie
 * jar and a socket factory, or a bare one handed to an INetInjector to configure. Each call
 * returns a new builder with new cookie and socket objects.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.MTSocketFactory;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.okhttp3.MTCookieJar;
import com.sankuai.meituan.kernel.net.okhttp3.MTCookieManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * okhttp3 builder
 */
public final class OkHttp3Builder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OkHttpClient.Builder createDefaultBuilder() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 7137498)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 7137498);
        }
        // Connect, write and read timeouts are each 60 seconds, where a bare builder keeps
        // OkHttp's own 10-second defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .cookieJar(new MTCookieJar(new MTCookieManager()))
                .socketFactory(new MTSocketFactory());
    }

    public static OkHttpClient.Builder createBuilder(INetInjector injector) {
        if (PatchProxy.isSupport(new Object[]{injector}, null, changeQuickRedirect, 7369435)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(new Object[]{injector}, null, changeQuickRedirect, 7369435);
        }
        if (injector == null) {
            return createDefaultBuilder();
        }

        // A non-null injector starts from OkHttp's defaults, not from createDefaultBuilder, so
        // timeouts, cookies and the socket factory are whatever inject sets.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        try {
            if (injector != null) {
                injector.inject(builder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logan.w("inject OkHttp3 Builder exception. " + Log.getStackTraceString(e), 2);
        }

        return builder;
    }
}
