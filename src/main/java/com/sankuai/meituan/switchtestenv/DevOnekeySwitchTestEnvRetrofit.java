/*
 * Fetches the list of test environments and the URL list of one environment over HTTP, using Gson
 * to read JSON bodies into Maps. Each fetch builds its own Retrofit instance and hands call
 * creation to CallAsyncUtil, which runs it on a worker thread. Success callbacks store the body in
 * the static envList or urlList before notifying the listener, so those fields hold the last
 * successful result.
 */
package com.sankuai.meituan.switchtestenv;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

public class DevOnekeySwitchTestEnvRetrofit {
    /**
     * 调用服务端接口功能
     */
    private static final class DevOnekeySwitchTestEnvRetrofitFactory {

        /**
         * Passes through any NullPointerException from the builder. The callers catch it and throw
         * a new one that carries the same message.
         */
        public static Retrofit createRetrofit(String baseUrl) throws NullPointerException {
           return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callFactory(UrlConnectionCallFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
    }

    /**
     * Both endpoints are relative to the base URL. The second one sends envId as a query
     * parameter.
     */
    private interface DevOnekeySwitchTestEnvService {
        @GET("api/env/list")
        Call<Map> getDevOnekeySwitchTestEnvList();

        @GET("api/env/get")
        Call<Map> getDevOnekeySwitchTestEnvUrlList(@Query("envId") int envId);
    }

    private static final class DevOnekeySwitchTestEnvCallable implements Callback<Map> {
        public TestEnvListener listener;

        public DevOnekeySwitchTestEnvCallable(TestEnvListener listener){
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<Map> call, Response<Map> response) {
            // An unsuccessful response or a null body calls neither onSuccess nor onFailure, so
            // the listener gets no notice in that case.
            if (response != null && response.isSuccessful() && response.body() != null) {
                // The static field is written before the listener runs, so the listener can also
                // read the same Map from envList.
                envList = response.body();
                if(listener != null){
                    listener.onSuccess(envList);
                }
            }
        }

        /**
         * 切换失败处理(网络请求错误)
         */
        @Override
        public void onFailure(Call<Map> callMqConfig, Throwable t) {
            if(listener != null){
                listener.onFailure();
            }
        }
    }

    private static final class DevOnekeySwitchTestEnvUrlCallable implements Callback<Map> {
        public TestEnvUrlListener listener;
        /**
         * Kept so that both outcomes can tell the listener which environment the request was for.
         */
        public int envId;

        public DevOnekeySwitchTestEnvUrlCallable(TestEnvUrlListener listener, int envId) {
            this.listener = listener;
            this.envId = envId;
        }


        @Override
        public void onResponse(Call<Map> call, Response<Map> response) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                // Overwrites the shared urlList whatever the environment, so it holds only the
                // most recent successful response.
                urlList = response.body();
                if (listener != null) {
                    listener.onSuccess(urlList, envId);
                }
            }
        }

        /**
         * 切换失败处理(网络请求错误)
         */
        @Override
        public void onFailure(Call<Map> call, Throwable t) {
            if (listener != null) {
                listener.onFailure(envId);
            }
        }
    }

    /**
     * Callbacks run on the thread that retrofit2 uses to deliver results, not necessarily the main
     * thread.
     */
    interface TestEnvListener {
        void onSuccess(Map map);
        void onFailure();
    }
    interface TestEnvUrlListener {
        void onSuccess(Map map, int envId);
        void onFailure(int envId);
    }

    public static Map envList;
    public static Map urlList;
    /**
     * A new Retrofit and service proxy are built on every call, and the request itself is created
     * on the worker thread.
     */
    public static void fetchEnvList(final TestEnvListener listener) {
        //主动拉取远程配置信息
        Retrofit retrofit;
        try {
            retrofit = DevOnekeySwitchTestEnvRetrofitFactory.createRetrofit("http://oneclick.test.example");

        } catch (NullPointerException e) {
            throw new NullPointerException(e.getMessage());
        }
        if (retrofit != null) {
            final DevOnekeySwitchTestEnvService service = retrofit.create(DevOnekeySwitchTestEnvService.class);
            CallAsyncUtil.enqueue(new CallAsyncUtil.CallCreator<Map>() {
                @Override
                public Call<Map> create() {
                    return service.getDevOnekeySwitchTestEnvList();
                }
            }, new DevOnekeySwitchTestEnvRetrofit.DevOnekeySwitchTestEnvCallable(listener));
        }
    }

    /**
     * envId is captured for the query and also passed to the callback, so results can be matched
     * to their request.
     */
    public static void fetchUrlList(final int envId, final TestEnvUrlListener listener) {
        //主动拉取远程配置信息
        Retrofit retrofit;
        try {
            retrofit = DevOnekeySwitchTestEnvRetrofitFactory.createRetrofit("http://oneclick.test.example");

        } catch (NullPointerException e) {
            throw new NullPointerException(e.getMessage());
        }
        if (retrofit != null) {
            final DevOnekeySwitchTestEnvService service = retrofit.create(DevOnekeySwitchTestEnvService.class);
            CallAsyncUtil.enqueue(new CallAsyncUtil.CallCreator<Map>() {
                @Override
                public Call<Map> create() {
                    return service.getDevOnekeySwitchTestEnvUrlList(envId);
                }
            }, new DevOnekeySwitchTestEnvRetrofit.DevOnekeySwitchTestEnvUrlCallable(listener, envId));
        }
    }
}
