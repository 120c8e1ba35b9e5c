/*
 * Acts as an OkHttp interceptor that reroutes each outgoing request to a fixed mock host while
 * AppMockManager.mockEnabled is set. It adds a uuid query parameter and MK* headers that carry the
 * original host, the scheme and any non-default port. When the flag is off, the request goes on
 * unchanged.
 */
package com.sankuai.meituan.android.knb.http;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkAppMockInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30495f5df8ec0fbdd8f7266962593185", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30495f5df8ec0fbdd8f7266962593185");
        }
        Request request = chain.request();
        if (AppMockManager.mockEnabled) {
            // setQueryParameter replaces an existing uuid value rather than adding a second one;
            // after this only the host is swapped, so path, query, scheme and port carry over.
            HttpUrl httpUrl = request.httpUrl().newBuilder().setQueryParameter("uuid", KNBWebManager.getInstance().getUuid()).build();
            HttpUrl mockHttpUrl = httpUrl.newBuilder().host("appmock.example").build();

            Request.Builder newRequest = request.newBuilder().url(mockHttpUrl)
                    .addHeader("MKOriginHost", httpUrl.host())
                    .addHeader("MKScheme", httpUrl.scheme())
                    .addHeader("MKTunnelType", "http")
                    .addHeader("MKAppID", "10");

            // The port header is sent only for a non-default port, e.g. https on 8443 adds
            // MKOriginPort 8443, while https on 443 adds nothing.
            if (httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme())) {
                newRequest.addHeader("MKOriginPort", httpUrl.port() + "");
            }

            // A substring test on the whole URL after uuid was added, so a match in the path or a
            // query value also counts.
            if (httpUrl.url().toString().contains("report.example")) {
                String unionid = KNBWebManager.getInstance().getUuid();
                if (!TextUtils.isEmpty(unionid)) {
                    newRequest.addHeader("mkunionid", unionid);
                }
            }
            request = newRequest.build();
        }
        return chain.proceed(request);
    }
}
