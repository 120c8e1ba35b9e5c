/*
 * Holds one process-wide set of NetService instances, cached by base URL and sharing an OkHttp
 * client that adds the agent builder's headers to every request. init has to run before
 * getService: services built earlier use Retrofit's default client without those headers, and init
 * clears the cache so the next lookups are rebuilt with the new client.
 */
package com.meituan.ssologin.retrofit;

import android.content.Context;

import com.meituan.ssologin.SsoLoginAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Makes the SSO services: one Retrofit client a base URL, sending the headers that the builder sets. */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();
    private final Map<String, NetService> services = new ConcurrentHashMap<>();
    private OkHttpClient client;
    public Context context;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The builder is read on each request, not at init, so headers changed later apply at
        // once; header() replaces a header of the same name, including a Cookie that a NetService
        // method set.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            SsoLoginAgent.Builder builder = SsoLoginAgent.instance.getBuilder();
            if (builder != null) {
                for (Map.Entry<String, String> header : builder.getHeaders().entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(request.build());
        }).build();
        services.clear();
    }

    public NetService getService(String baseUrl) {
        NetService service = services.get(baseUrl);
        if (service == null) {
            // Retrofit rejects a base URL that does not end in a slash, so such a URL throws here
            // and nothing is cached.
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
            if (client != null) {
                builder.client(client);
            }
            service = builder.build().create(NetService.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
