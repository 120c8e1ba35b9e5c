/*
 * Dagger module that builds the network stack as a chain of singletons: a Context yields an
 * OkHttpClient, that client feeds a Retrofit instance, and the Retrofit instance creates the
 * EPassportApi proxy. Each provider first asks PatchProxy whether a replacement is registered for
 * it and, if so, returns the dispatched result instead of running its own body.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.network.interceptor.EPassportInterceptor;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class RestfulApiModule {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * provideRetrofit passes its own literal URL, equal to this value, so reassigning this field
     * does not change the Retrofit base URL.
     */
    public static String baseUrl = "https://epassport.example";

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(Context context) {
        Object[] objects = {context};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule.changeQuickRedirect;
        // When PatchProxy reports support for this method, its dispatched result is returned and
        // none of the client setup below runs.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "14f022532c262f391b97d40609044764", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "14f022532c262f391b97d40609044764");
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // 业务上的HostInterceptor
        clientBuilder.addInterceptor(new BizHostInterceptor());

        // Application interceptors run in the order added, so BizHostInterceptor sees each request
        // first, then EPassportInterceptor, and the optional logger last, logging the request
        // after both have changed it.
        clientBuilder.addInterceptor(new EPassportInterceptor(context));

        // The logger is built at BODY level every time but is attached only if
        // EpassportPrint.printable is true when the client is built.
        if (EpassportPrint.printable) {
            clientBuilder.addInterceptor(logging);
        }

        // 60 * 1000 ms gives 60 seconds for connecting and for reading; no write timeout is set
        // here.
        clientBuilder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS).readTimeout(60 * 1000,
                TimeUnit.MILLISECONDS);

        return clientBuilder.build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        Object[] objects = {okHttpClient};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "433701a339fcb200de906c934ccaa74a", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "433701a339fcb200de906c934ccaa74a");
        }

        // Lenient Gson accepts some malformed JSON that strict parsing would reject.
        Gson gson = new GsonBuilder().setLenient().create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder
                .client(okHttpClient)
                .baseUrl("https://epassport.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();
    }

    @Provides
    @Singleton
    public EPassportApi provideEPassportApi(Retrofit retrofit) {
        Object[] objects = {retrofit};
        final ChangeQuickRedirect changeQuickRedirect = RestfulApiModule.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b50c2a32f4c692f46e698bfdc3cf566a", 4611686018427387904L)) {
            return (EPassportApi) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b50c2a32f4c692f46e698bfdc3cf566a");
        }

        return retrofit.create(EPassportApi.class);
    }
}
