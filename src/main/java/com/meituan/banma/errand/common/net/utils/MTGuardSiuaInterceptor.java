/*
 * OkHttp interceptor that adds a "siua" header to every request passing through it. The header
 * carries the bytes returned by MTGuard's user identification, and the rebuilt request is handed
 * to the rest of the chain.
 */
package com.meituan.banma.errand.common.net.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

@Keep
public class MTGuardSiuaInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    public MTGuardSiuaInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ef67b3b671397bd0f7daeb7cd9bd10ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ef67b3b671397bd0f7daeb7cd9bd10ec");
            return;
        }
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "6b302294f2f40c16a1a9cae4ad9b6e21", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "6b302294f2f40c16a1a9cae4ad9b6e21");
        }

        // Fetched on each request rather than cached, so every call sends whatever MTGuard returns
        // at that moment. The bytes become a String in the platform default charset.
        byte[] bytes = MTGuard.userIdentification();

        // attach the MTGuard user identification as the "siua" header
        return chain.proceed(chain.request().newBuilder().addHeader("siua", new String(bytes)).build());
    }
}
