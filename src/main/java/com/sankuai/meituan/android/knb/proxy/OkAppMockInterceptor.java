/*
 * While the AppMockManager switch is on, rewrites outgoing OkHttp requests to the mock host and
 * tags the URL with the app uuid. The original host, scheme and any non-default port travel in MK
 * headers. When the switch is off, requests proceed unchanged.
 */
package com.sankuai.meituan.android.knb.proxy;

import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KNBWebManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkAppMockInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (AppMockManager.getInstance().isMockEnabled()) {

            // setQueryParameter replaces any existing uuid value; the headers below read newUrl,
            // which still carries the original host.
            HttpUrl newUrl = request.httpUrl().newBuilder().setQueryParameter("uuid", KNBWebManager.getInstance().getUuid()).build();
            HttpUrl.Builder url = newUrl.newBuilder().host("mock-server.example");
            Request.Builder builder = request.newBuilder()
                    .url(url.build())
                    .addHeader("MKOriginHost", newUrl.host())
                    .addHeader("MKScheme", newUrl.scheme())
                    .addHeader("MKTunnelType", "http")
                    .addHeader("MKAppID", "YOUR_MOCK_APP_ID");
            // The port is sent only when non-default, e.g. https on 8443 adds MKOriginPort 8443,
            // while https on 443 adds nothing.
            if (newUrl.port() != HttpUrl.defaultPort(newUrl.scheme())) {
                builder.addHeader("MKOriginPort", newUrl.port() + "");
            }

            // Requests to the stats collector also carry the uuid as mkunionid, which is skipped
            // when the uuid is empty.
            if (newUrl.url().toString().contains("stats-collector.example")) {
                String mkunionid = KNBWebManager.getInstance().getUuid();
                if (!TextUtils.isEmpty(mkunionid)) {
                    builder.addHeader("mkunionid", mkunionid);
                }
            }
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
