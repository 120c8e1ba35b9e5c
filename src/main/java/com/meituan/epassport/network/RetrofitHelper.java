/*
 * Lazily builds one shared EPassportApi outside Dagger, configured separately from
 * RestfulApiModule. getEPassportApi uses double-checked locking on the class: the first caller
 * builds the OkHttpClient into a static field, then builds Retrofit from that field and creates
 * the API proxy. Later callers get the same volatile instance without locking.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.network.interceptor.EPassportInterceptor;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a thread that reads a non-null value in the unlocked check sees a fully built
     * proxy; it is assigned only after okHttpClient has been written.
     */
    public static volatile EPassportApi ePassportApi;
    public static OkHttpClient okHttpClient;


    public static EPassportApi getEPassportApi() {
        Object[] objects = {};
        final ChangeQuickRedirect changeQuickRedirect = RetrofitHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "78c914f8999a698e393a60c0c122a741", 4611686018427387904L)) {
            return (EPassportApi) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "78c914f8999a698e393a60c0c122a741");
        }

        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (ePassportApi == null) {
            synchronized (RetrofitHelper.class) {
                if (ePassportApi == null) {
                    // Must run before buildRetrofit, which reads the okHttpClient field; in the
                    // reverse order Retrofit.Builder would receive a null client.
                    initOkHttpClient();
                    ePassportApi = buildRetrofit().create(EPassportApi.class);
                }
            }
        }
        return ePassportApi;
    }

    private static void initOkHttpClient() {
        Object[] objects = {};
        final ChangeQuickRedirect changeQuickRedirect = RetrofitHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "df9d2acdef6ce8e6e1b35afffff9dddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "df9d2acdef6ce8e6e1b35afffff9dddf");
            return;
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The logger is always attached; when printing is off, its level NONE makes it log
        // nothing.
        interceptor.setLevel(EpassportPrint.printable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Reads the Context from EPassportSDK at the first getEPassportApi call, retries on
        // connection failure and uses 60-second connect, write and read timeouts.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new BizHostInterceptor())
                .addInterceptor(new EPassportInterceptor(EPassportSDK.getInstance().getContext()))
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
    }

    private static Retrofit buildRetrofit() {
        Object[] objects = {};
        final ChangeQuickRedirect changeQuickRedirect = RetrofitHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "c6d387f95155c56b26b7d0e51067b58d", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "c6d387f95155c56b26b7d0e51067b58d");
        }

        // Uses a default strict Gson, unlike the lenient one in RestfulApiModule, with the same
        // literal base URL.
        return new Retrofit.Builder()
                .baseUrl("https://epassport.example")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
