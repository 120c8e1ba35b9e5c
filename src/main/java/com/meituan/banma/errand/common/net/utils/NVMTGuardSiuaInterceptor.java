/*
 * Adds a siua header to each request, built from MTGuard.userIdentification bytes decoded in the
 * platform default charset; if those bytes are null no header is added, and a null header map is
 * replaced by an empty one.
 */
package com.meituan.banma.errand.common.net.utils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.MTGuard;

import java.util.HashMap;

import rx.Observable;

public class NVMTGuardSiuaInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(RxChain chain) {
        byte[] ids = MTGuard.userIdentification();
        Request request = chain.a();
        HashMap<String, String> headers = request.headers();
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (ids != null) {
            headers.put("siua", new String(ids));
        }
        Request.Builder builder = request.newBuilder().headers(headers);
        return chain.a(builder.build());
    }
}
