/*
 * Creates a Retrofit service for a given base URL and builds a new OkHttp client and Gson on every
 * call, with nothing cached. The client gets basic request logging, 20-second connect and read
 * timeouts, the Cat interceptor and a per-request M-TraceId header, in that order. Application
 * interceptors run in the order they are added. The Gson is lenient and registers
 * ResponseTypeAdapterFactory.
 */
package com.meituan.banma.paotui.net.service.factory;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.banma.paotui.net.CatInterceptor;
import com.meituan.banma.paotui.net.ResponseTypeAdapterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T create2(@NonNull Class<T> serviceClass, @NonNull String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{serviceClass, baseUrl}, null, changeQuickRedirect, 7092671)) {
            return (T) PatchProxy.accessDispatch(new Object[]{serviceClass, baseUrl}, null, changeQuickRedirect, 7092671);
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines with sizes and timing, not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(loggingInterceptor);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.addInterceptor(CatInterceptor.getInstance());
        // Added after the logging and Cat interceptors, so those run before the trace header is
        // attached.
        builder.addInterceptor(ApiServiceFactory::proceedWithTraceId);
        OkHttpClient okHttpClient = builder.build();

        // Lenient mode lets Gson accept JSON that strict parsing would reject, and
        // ResponseTypeAdapterFactory takes part in deserializing every response.
        Gson gson = new GsonBuilder().setLenient().registerTypeAdapterFactory(new ResponseTypeAdapterFactory()).create();
        // OnlineLoggingInterceptor is registered on the Retrofit builder rather than on the OkHttp
        // client.
        return new Retrofit.Builder().callFactory(OkHttp3CallFactory.create(okHttpClient))
                .baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.a(gson))
                .addInterceptor(OnlineLoggingInterceptor.getInstance()).build().create(serviceClass);
    }

    private static Response proceedWithTraceId(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, null, changeQuickRedirect, 5739034)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, null, changeQuickRedirect, 5739034);
        }
        // TraceId.generate() is read per request, so each call carries the trace id current at send
        // time.
        Request request = chain.request().newBuilder().addHeader("M-TraceId", TraceId.generate()).build();
        return chain.proceed(request);
    }

}
