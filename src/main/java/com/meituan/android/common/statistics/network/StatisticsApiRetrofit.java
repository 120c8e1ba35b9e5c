/*
 * Builds one Retrofit client and uses it for report, quick-report, mock and blacklist requests,
 * handing each call the caller's full URL and body. Every send or fetch method creates a service
 * proxy from that shared client and returns an unexecuted Call for the caller to run. The call
 * factory is fixed when the client is built: the static callFactory if it has been assigned,
 * otherwise DefaultCallFactory, which forwards each request to a shared factory looked up by name.
 */
package com.meituan.android.common.statistics.network;

import com.meituan.android.common.statistics.support.LazyValue;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;

/**
 * 请求的retrofit实例
 */
public class StatisticsApiRetrofit {

    /**
     * Read only once, inside the constructor, so it must be assigned before getInstance is first
     * called for the singleton to use it.
     */
    public static RawCall.Factory callFactory;
    public Retrofit retrofit;

    /**
     * volatile lets other threads see a fully built instance under the double-checked locking in
     * getInstance.
     */
    public static volatile StatisticsApiRetrofit instance;

    public static StatisticsApiRetrofit getInstance() {
        if (instance == null) {
            synchronized (StatisticsApiRetrofit.class) {
                // Checked again under the class lock so two threads that both saw null do not each
                // build a client.
                if (instance == null) {
                    instance = new StatisticsApiRetrofit();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is public, so instances besides the singleton can be made, each with its own
     * client and each reading callFactory at that moment.
     */
    public StatisticsApiRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.mobile.example/")
                .callFactory(callFactory == null ? new DefaultCallFactory() : callFactory)
                .addConverterFactory(GsonConverterFactory.a()).build();
    }

    /**
     * 发送上报数据
     *
     * @param url  请求接口
     * @param body 请求内容
     */
    public Call<NetworkController.RealResponse> sendData(@Url String url, @Body RequestBody body) {
        // A new proxy is created on every call; the returned Call still has to be executed by the
        // caller.
        return retrofit.create(ReportApiRetrofitService.class).postData(url, body);
    }

    /**
     * 发送加速上报数据
     * @param url  请求接口
     * @param body 请求内容
     */
    public Call<NetworkController.RealResponse> sendQuickData(@Url String url, @Body RequestBody body){
        return retrofit.create(ReportApiRetrofitService.class).postQuickData(url, body);
    }

    /**
     * 发送测试数据
     *
     * @param url        请求接口
     * @param headerMap  请求头内容
     * @param mockEntity 请求内容
     */
    public Call<Void> sendMockData(@Url String url, @HeaderMap Map<String, String> headerMap, @Body RequestBody mockEntity) {
        return retrofit.create(MockApiRetrofitService.class).postMockData(url, headerMap, mockEntity);
    }

    /**
     * 下载黑名单配置
     */
    public Call<ResponseBody> fetchBlackConfig(String url) {
        // Both blacklist methods return the raw ResponseBody, so parsing is left to the caller.
        return retrofit.create(OceanBlackService.class).getBlackConfig(url);
    }

    /**
     * 下载黑名单文件
     */
    public Call<ResponseBody> downloadBlackFile2(String url){
        return retrofit.create(OceanBlackService.class).downloadBlackFile(url);
    }

    static final class DefaultCallFactory implements RawCall.Factory {
        public static final LazyValue<RawCall.Factory> defaultFactory = new LazyValue<RawCall.Factory>() {
            @Override
            protected final RawCall.Factory create() {
                // The shared factory is looked up by the name "defaultokhttp" inside the
                // LazyValue's create hook rather than when the client is built.
                return RetrofitCallFactorySingleton.a("defaultokhttp");
            }
        };

        public DefaultCallFactory() {}

        @Override
        public final RawCall a(Request request) {
            RawCall.Factory factory = defaultFactory.get();
            // When the lookup yields no factory, this returns a null call instead of throwing.
            return factory != null ? factory.a(request) : null;
        }
    }
}
