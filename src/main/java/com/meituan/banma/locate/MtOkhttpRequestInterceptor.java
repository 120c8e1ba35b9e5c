/*
 * OkHttp interceptor that copies each outgoing request with uuid and userid headers added, then
 * passes the copy down the chain.
 */
package com.meituan.banma.locate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求添加uuid和userid请求头
 */
public class MtOkhttpRequestInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are read on every intercept call, so changing them later affects only requests
     * sent after the change.
     */
    public String uuid;
    public String userId;

    public MtOkhttpRequestInterceptor(String uuid, String userId) {
        if (PatchProxy.isSupport(new Object[]{uuid, userId}, this, changeQuickRedirect, 9755913)) {
            PatchProxy.accessDispatch(new Object[]{uuid, userId}, this, changeQuickRedirect, 9755913);
            return;
        }
        this.uuid = uuid;
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 13864549)) {
            return (Response)PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 13864549);
        } else {
            // OkHttp rejects null header values, so a null uuid or userId is sent as an empty
            // string.
            Request mRequest = chain.request().newBuilder().addHeader("uuid", uuid == null ? "" : uuid)
                    .addHeader("userid", userId == null ? "" : userId).build();
            // The original request is not changed; only the rebuilt copy is sent on.
            return chain.proceed(mRequest);
        }
    }
}
