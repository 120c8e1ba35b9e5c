/*
 * Each public call builds its parameters as a map or a param bean. It then hands service, method,
 * parameters, an optional ksid and the Gson target type to call. call returns a cold Observable:
 * nothing is sent until subscription, and each subscription reads the base URL, takes a new id and
 * runs one blocking request on the subscribing thread. The OkHttp client is built once on first
 * use and shared by all calls. The id counter is shared too, and resetCounter restarts it.
 */
package com.meituan.peisong.paotui.thirdparty.e;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.peisong.paotui.capture.Global;
import com.meituan.peisong.paotui.capture.QuickConfigParser;
import com.meituan.peisong.paotui.thirdparty.ApiNotAvailableException;
import com.meituan.peisong.paotui.thirdparty.HttpException;
import com.meituan.peisong.paotui.thirdparty.e.bean.BaseRequestBody;
import com.meituan.peisong.paotui.thirdparty.e.bean.BaseResponseBody;
import com.meituan.peisong.paotui.thirdparty.e.bean.ElemeBillItem;
import com.meituan.peisong.paotui.thirdparty.e.bean.LocationResult;
import com.meituan.peisong.paotui.thirdparty.e.bean.LoginParam;
import com.meituan.peisong.paotui.thirdparty.e.bean.LoginResult;
import com.meituan.peisong.paotui.thirdparty.e.bean.Metas;
import com.meituan.peisong.paotui.thirdparty.e.bean.QueryOrderParam;
import com.meituan.peisong.paotui.thirdparty.utils.Ok3UnGZipInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * Client of the e platform's JSON API: each call posts one request envelope (service, method,
 * params, and the session in metas) to the configured base URL, the method named by the "mock"
 * query parameter, and emits the response envelope. Request ids count up from the last reset.
 */
public class EHttp {
    /**
     * Content type of every request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static EHttp instance;

    /**
     * Atomic so that concurrent subscriptions each take a distinct number; the first request after
     * a reset gets 1.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private OkHttpClient httpClient;

    /**
     * Synchronized so that concurrent first calls still create only one shared instance.
     */
    public static synchronized EHttp getInstance(Context context) {
        if (instance == null) {
            instance = new EHttp();
        }
        return instance;
    }

    /** Restarts the request ids, as a new session begins. */
    public void resetCounter() {
        // Ids are unique only between resets; afterwards numbering starts at 1 again and only the
        // time part tells requests apart.
        counter.set(0);
    }

    public Observable<BaseResponseBody<LoginResult>> loginByUsername(String username, String password, String captchaCode) {
        // The LoginParam constructor takes the password first, then the username.
        LoginParam param = new LoginParam(password, username);
        param.captchaCode = captchaCode;
        // Login calls pass a null ksid, so metas carries no session.
        return call("LoginService", "loginByUsername", param, null, new TypeToken<BaseResponseBody<LoginResult>>() {}.getType());
    }

    public Observable<BaseResponseBody<LoginResult>> loginByMobile(String mobile, String verifyCode, String captchaCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("captchaCode", captchaCode);
        return call("LoginService", "loginByMobile", params, null, new TypeToken<BaseResponseBody<LoginResult>>() {}.getType());
    }

    public Observable<BaseResponseBody<Object>> sendVerifyCode(String mobile, boolean voice) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("voice", voice);
        return call("LoginService", "sendVerifyCode", params, null, new TypeToken<BaseResponseBody<Object>>() {}.getType());
    }

    /** The captcha image, Base64 (optionally a data URI), of the account or mobile named. */
    public Observable<BaseResponseBody<String>> refreshCaptcha(String captchaType, String captchaName) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", captchaType);
        params.put("name", captchaName);
        return call("LoginService", "refreshCaptcha", params, null, new TypeToken<BaseResponseBody<String>>() {}.getType());
    }

    public Observable<BaseResponseBody<List<ElemeBillItem>>> queryOrders(long shopId, String ksid, int offset, int limit) {
        QueryOrderParam param = new QueryOrderParam();
        param.shopId = shopId;
        // Always asks for all orders; only offset and limit narrow the page.
        param.orderFilter = QueryOrderParam.ORDER_QUERY_ALL;
        // Paging values are sent as strings in condition, e.g. offset 20 and limit 10 become "20"
        // and "10".
        param.condition.put("offset", String.valueOf(offset));
        param.condition.put("limit", String.valueOf(limit));
        // Order queries carry the ksid of a logged-in session in metas.
        return call("OrderService", "queryOrders", param, ksid, new TypeToken<BaseResponseBody<List<ElemeBillItem>>>() {}.getType());
    }

    public Observable<BaseResponseBody<LocationResult>> executeQueryOrder(String orderId, String customerId, String ksid) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("customerId", customerId);
        return call("OrderService", "queryOrder", params, ksid, new TypeToken<BaseResponseBody<LocationResult>>() {}.getType());
    }

    private <T> Observable<T> call(final String service, final String method, final Object params, final String ksid, final Type type) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Read on every subscription, so a changed configuration takes effect on the next
                // call. A null or empty URL throws ApiNotAvailableException, which RxJava hands to
                // the subscriber's onError.
                String baseUrl = QuickConfigParser.getInstance().getParam();
                if (TextUtils.isEmpty(baseUrl)) {
                    throw new ApiNotAvailableException();
                }
                // The counter comes first, then the wall-clock milliseconds; the third request
                // since a reset gets an id of the form "3|" followed by the current time in
                // milliseconds.
                String id = counter.incrementAndGet() + "|" + System.currentTimeMillis();
                // Besides the ksid, metas carries the fixed client name "capture", version "1.0"
                // and the device model.
                BaseRequestBody<Object> body = new BaseRequestBody<>(id, method, params, service,
                        new Metas(ksid, "capture", "1.0", Build.MODEL));
                Request request = new Request.Builder()
                        .url(baseUrl + "?mock=" + method)
                        .post(RequestBody.create(JSON, Global.gson.toJson(body)))
                        .build();
                T result;
                // try-with-resources closes the response even when the status check below throws.
                try (Response response = getHttpClient().newCall(request).execute()) {
                    // A non-2xx status or a missing body becomes HttpException, which is not an
                    // IOException and so leaves this block unwrapped.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new HttpException("网路请求失败，请稍后重试");
                    }
                    result = Global.gson.fromJson(response.body().string(), type);
                } catch (IOException e) {
                    // Wraps the checked IOException in a runtime exception so it can leave call;
                    // the subscriber receives it through onError.
                    throw Exceptions.propagate(e);
                }
                // If the subscriber left during the blocking request, the parsed result is dropped
                // and nothing is emitted.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent first requests build only one client.
     */
    private synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The socket factory and trust manager from Global are installed only when
            // Global.enabled is set; otherwise OkHttp's defaults apply.
            if (Global.enabled) {
                builder.sslSocketFactory(Global.getSocketFactory(), Global.getTrustManager());
            }
            // Connect and read each time out after 20 seconds; interceptors run in the order they
            // are added.
            httpClient = builder.connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .addInterceptor(new ElemeCatInterceptor())
                    .addInterceptor(new Ok3UnGZipInterceptor())
                    .dispatcher(new Dispatcher(Global.getExecutorService()))
                    .build();
        }
        return httpClient;
    }
}
