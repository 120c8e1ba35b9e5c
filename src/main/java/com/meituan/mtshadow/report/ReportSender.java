/*
 * Posts report bodies over HTTP through one lazily built, shared OkHttp client and asks the
 * caller-supplied ResponseChecker whether the reply counts as accepted. post2 gets the client from
 * getClient, which on first use installs the retry interceptor and, when it can be created,
 * Ok3CandyInterceptor, then sets 20-second timeouts. Any failure in post2 is logged and reported
 * as false.
 */
package com.meituan.mtshadow.report;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.mtshadow.util.ExceptionLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ReportSender {

    /**
     * Must be set before post2 is called; if it is null, the call throws inside the try and post2
     * returns false.
     */
    public ResponseChecker responseChecker;

    public static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if(client!=null){
            return client;
        }
        Dispatcher dispatcher = new Dispatcher(ReportExecutors.get());
        dispatcher.setMaxRequests(1);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(dispatcher);
        try {
            RetryInterceptor.Config2 config = new RetryInterceptor.Config2();
            config.delayMillis = 10000L;
            config.maxAttempts = 5;
            // Config2's defaults are set again here. With maxAttempts 5, RetryInterceptor resends
            // a failed request once, after a 10 s sleep.
            builder.addInterceptor(new RetryInterceptor(config.maxAttempts, config.delayMillis)); //重试
            try {
                builder.addInterceptor(new Ok3CandyInterceptor());
            } catch (Exception e) {
                // fall back to reflection and register it as a network interceptor
                Object dispatcher2 = Class.forName("com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor").getConstructor().newInstance();
                java.lang.reflect.Method addInterceptor = builder.getClass().getDeclaredMethod("addNetworkInterceptor", Interceptor.class);
                addInterceptor.invoke(builder, dispatcher2);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        return client = builder.connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();
    }

    public final boolean post2(String host, int port, String scheme, String path, @ContentType int type,
                               String body) {
        try {
            OkHttpClient client = getClient();
            final String mediaTypeStr;
            if (type == ContentType.JSON) mediaTypeStr = "application/json";
            else if (type == ContentType.TEXT) mediaTypeStr = "text/plain; charset=ISO-8859-1";
            else mediaTypeStr = "";

            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaTypeStr), body);
            final HttpUrl url = new HttpUrl.Builder().scheme(scheme).port(port).host(host).encodedPath(path).build();
            final Request request = new Request.Builder().url(url).addHeader("Content-Type", mediaTypeStr).post(requestBody).build();
            Call response = client.newCall(request);
            // Runs synchronously on the caller's thread, so a failing request can block for the
            // retry sleep plus the timeouts.
            Response call = response.execute();
            return responseChecker.check(call);
        } catch (Throwable e) {
            ExceptionLogger.log(e);
            return false;
        }
    }
}
