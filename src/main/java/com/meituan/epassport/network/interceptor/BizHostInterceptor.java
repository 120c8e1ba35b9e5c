/*
 * OkHttp interceptor that rewrites each request's host and scheme from two static fields before
 * passing it on. selectHost runs first; unless scheme is null or "http", it picks one of two fixed
 * HTTPS hosts by the account's part type. Because the fields are static, that choice is shared by
 * every instance.
 */
package com.meituan.epassport.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BizHostInterceptor implements Interceptor {

    public static String host;
    public static String scheme;
    /**
     * Part types that select the first fixed host; any other part type gets the second one.
     */
    public static final int[] dianpingAccountTypes = {10, 11, 12, 13};


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        selectHost();
        // The URL is rewritten only when both fields are non-empty, and its path and query are
        // kept.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
            Request.Builder builder = request.newBuilder();
            // A host may carry ":port", as the account server's stand-in does.
            String[] hostPort = host.split(":", 2);
            HttpUrl.Builder url = chain.request().url().newBuilder().host(hostPort[0]).scheme(scheme);
            if (hostPort.length > 1) {
                url.port(Integer.parseInt(hostPort[1]));
            }
            HttpUrl httpUrl = url.build();
            Request build = builder
                    .url(httpUrl)
                    .build();
            return chain.proceed(build);
        } else {
            return chain.proceed(request);
        }
    }

    private boolean isHttpScheme() {
        return scheme == null || scheme.equals("http");
    }

    /**
     * When scheme is null or "http", the fields are left as they are, so a host set from outside
     * is used as given. For example, scheme "http" with host "h:8080" sends the request to h on
     * port 8080.
     */
    private void selectHost() {
        if (isHttpScheme()) {
            return;
        }
        int partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        for (int dianpingAccountType : dianpingAccountTypes) {
            if (partType == dianpingAccountType) {
                host = "epassport.dianping.com";
                scheme = "https";
                return;
            }
        }
        host = "epassport.meituan.com";
        scheme = "https";
    }
}
