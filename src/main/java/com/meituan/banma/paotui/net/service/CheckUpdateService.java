/*
 * Asks the server for update information and delivers it to a subscriber on the main thread.
 * checkUpdate gets the CheckUpdateRequest proxy from the static requestCache, creating it from
 * this instance's Retrofit on first use. It then calls the proxy with the common parameters,
 * appType, the device SDK level and a new trace id. HttpResultFunc unwraps the response, and
 * execute runs the call on the io scheduler. A non-zero response code becomes an APIException,
 * which the map operator passes to the subscriber's onError.
 */
package com.meituan.banma.paotui.net.service;

import android.os.Build;

import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.update.CheckUpdateRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckUpdateService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static map, so all instances share one cache keyed by request name, currently only
     * "checkUpdate".
     */
    public static HashMap<String, Object> requestCache = new HashMap<>();
    public Retrofit retrofit;
    public CheckUpdateRequest checkUpdateRequest;
    public static CheckUpdateService instance;
    public static final String TAG = "CheckUpdateService";

    /**
     * Lazily creates the shared instance on first call. The public constructor can still create
     * separate instances, and those share requestCache.
     */
    public static CheckUpdateService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6098628)) {
            return (CheckUpdateService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6098628);
        }
        if (instance == null) {
            instance = new CheckUpdateService();
        }
        return instance;
    }

    public CheckUpdateService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2485278)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2485278);
        } else {
            // The HTTPS base URL is read from the default configuration once, at construction, so
            // later configuration changes do not reach this Retrofit.
            retrofit =
                    new Retrofit.Builder()
                            .callFactory("oknv")
                            .addConverterFactory(GsonConverterFactory.a())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.a())
                            .baseUrl(ConfigurationManager.getInstance().getDefaultConfig().urlHttps)
                            .addInterceptor(TraceId.interceptor)
                            .addInterceptor(OnlineLoggingInterceptor.getInstance())
                            .build();
        }
    }

    public void checkUpdate(Subscriber<UpdateInfo> subscriber, int appType) {
        if (PatchProxy.isSupport(new Object[]{subscriber, new Integer(appType)}, this, changeQuickRedirect, 10233919)) {
            PatchProxy.accessDispatch(new Object[]{subscriber, new Integer(appType)}, this, changeQuickRedirect, 10233919);
            return;
        }

        // The proxy is reused across calls and across instances. It stays tied to the Retrofit of
        // whichever instance created it first.
        checkUpdateRequest = (CheckUpdateRequest) requestCache.get("checkUpdate");
        if (checkUpdateRequest == null) {
            checkUpdateRequest = retrofit.create(CheckUpdateRequest.class);
            requestCache.put("checkUpdate", checkUpdateRequest);
        }
        execute(
                checkUpdateRequest
                        .checkUpdate(BasicParamsModel.buildCommonParams(), appType, Build.VERSION.SDK_INT, TraceId.generate())
                        .map(new HttpResultFunc<UpdateInfo>()),
                subscriber);
    }

    private <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {
        if (PatchProxy.isSupport(new Object[]{observable, subscriber}, this, changeQuickRedirect, 4031318)) {
            PatchProxy.accessDispatch(new Object[]{observable, subscriber}, this, changeQuickRedirect, 4031318);
            return;
        }
        // Subscription and unsubscription run on the io scheduler, while results and errors reach
        // the subscriber on the Android main thread.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    // 解包响应，code 非 0 时抛出 APIException
    private class HttpResultFunc<T> implements Func1<ResponseWrapper<T>, T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private HttpResultFunc() {
            if (PatchProxy.isSupport(new Object[]{CheckUpdateService.this}, this, changeQuickRedirect, 4691629)) {
                PatchProxy.accessDispatch(new Object[]{CheckUpdateService.this}, this, changeQuickRedirect, 4691629);
            }
        }

        public T extractData(ResponseWrapper<T> wrapper) {
            if (PatchProxy.isSupport(new Object[]{wrapper}, this, changeQuickRedirect, 10832836)) {
                return (T) PatchProxy.accessDispatch(new Object[]{wrapper}, this, changeQuickRedirect, 10832836);
            }
            // Code 0 means success and returns data as is. For example, a wrapper with code 5 and
            // message m throws APIException(m, 5).
            if (wrapper.code != 0) {
                throw new APIException(wrapper.msg, wrapper.code);
            }
            return wrapper.data;
        }

        @Override
        public T call(ResponseWrapper<T> tResponseWrapper) {
            // map calls this once for each emitted response.
            return this.extractData(tResponseWrapper);
        }
    }

}
