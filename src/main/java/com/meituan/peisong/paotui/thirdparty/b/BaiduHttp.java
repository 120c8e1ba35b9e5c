/*
 * Wraps a remote account and order service behind RxJava observables that fetch a captcha image,
 * log in with an encoded password, check the login state and page through recent orders. Both
 * Retrofit interfaces are built lazily from base URLs read from QuickConfigParser and share one
 * OkHttpClient, so cookies the cookie jar stores during login go out with later order calls. Each
 * observable builds a parameter map from device data, runs the call through the inherited
 * executeCall and passes the response to parseResponse, which throws on HTTP failure and reports
 * unrecognised error numbers. getInstance keeps a shared instance in a static field.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.peisong.paotui.capture.Global;
import com.meituan.peisong.paotui.capture.QuickConfigParser;
import com.meituan.peisong.paotui.capture.ReportAlarmService;
import com.meituan.peisong.paotui.thirdparty.ApiNotAvailableException;
import com.meituan.peisong.paotui.thirdparty.HttpException;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.BaiduApiBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.CheckLoginBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.LoginBean;
import com.meituan.peisong.paotui.thirdparty.baidu.bean.QueryOrderResult;
import com.meituan.peisong.paotui.thirdparty.common.AbstractHttp;
import com.meituan.peisong.paotui.thirdparty.utils.Ok3UnGZipInterceptor;
import com.meituan.peisong.paotui.thirdparty.utils.ScreenUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Subscriber;

public class BaiduHttp extends AbstractHttp {
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static BaiduHttp instance;
    /**
     * Static and shared by every instance; the constructor points dateFormat at it, and
     * fetchOrderList formats its day range with it.
     */
    private final static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private DateFormat dateFormat;
    public SimpleDateFormat compactDateFormat;
    /**
     * Caches the telephony device id once one has been read; a null or failed read is not stored,
     * so the lookup is retried on the next call.
     */
    private String deviceId;

    /**
     * Created once by getHttpClient and shared by both Retrofit interfaces, which makes its cookie
     * jar the common session store for login and order requests.
     */
    private OkHttpClient httpClient;
    private BaiduAccountApi accountApi;
    private BaiduOrderApi orderApi;
    private Context appContext;
    /**
     * Lazily filled by getHeaderParams and then reused, so every order list request carries the
     * same cuid value.
     */
    private Map<String, Object> headerParams;

    /**
     * Form-encoded login endpoints resolved against the base URL from
     * QuickConfigParser.getBaseParam.
     */
    private interface BaiduAccountApi {
        @FormUrlEncoded
        @POST("api/getcaptcha")
        Call<ResponseBody> captcha(@FieldMap Map<String, Object> paramsMap);

        @FormUrlEncoded
        @POST("api/login")
        Call<BaiduApiBean<LoginBean>> login(@FieldMap Map<String, Object> paramsMap);
    }

    private interface BaiduOrderApi {

        @FormUrlEncoded
        @POST("crmmobileui/order/v1/orderlist")
        @Headers("Cookie2: $Version=1")
        Call<BaiduApiBean<QueryOrderResult>> getOrderList(
                @FieldMap Map<String, Object> fieldMap,
                @QueryMap Map<String, Object> headerMap);

        @POST("crmmobileui/account/v1/checklogin")
        @Headers("Cookie2: $Version=1")
        Call<BaiduApiBean<CheckLoginBean>> checkLogin(@QueryMap Map<String, Object> queryMap);
    }


    /**
     * Built on first use only; the timeouts, cookie jar, interceptors and dispatcher set here
     * apply to every request of both APIs.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // When Global.enabled is set, TLS connections use the socket factory and trust manager
            // that Global supplies instead of the platform defaults.
            if (Global.enabled) {
                builder.sslSocketFactory(Global.getSocketFactory(), Global.getTrustManager());
            }

            builder.connectTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            // Application interceptors run in the order they are added, so BaiduCatInterceptor
            // sees each request before Ok3UnGZipInterceptor does; the dispatcher runs asynchronous
            // calls on Global's executor.
            builder.cookieJar(new UserPrivateClearableCookieJar())
                    .addInterceptor(new BaiduCatInterceptor())
                    .addInterceptor(new Ok3UnGZipInterceptor())
                    .dispatcher(new Dispatcher(Global.getExecutorService()));

            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Builds the account API on first use; until a base URL is configured, every call throws
     * ApiNotAvailableException.
     */
    private BaiduAccountApi getAccountApi() {
        if (accountApi == null) {
            // 计算accountApi的HttpUrl
            final String baseUrl = QuickConfigParser.getInstance().getBaseParam();
            // The exception is thrown before accountApi is assigned, so nothing is cached and a
            // later call tries the configuration again.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new ApiNotAvailableException();
            }
            // BTypeAdapterFactory is registered so Gson uses it when building the response beans
            // of this interface.
            final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new BTypeAdapterFactory()).create();
            accountApi = new Retrofit.Builder()
                    .callFactory(OkHttp3CallFactory.create(getHttpClient()))
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addInterceptor(OnlineLoggingInterceptor.getInstance())
                    .build().create(BaiduAccountApi.class);
        }

        return accountApi;
    }

    /**
     * Same lazy pattern as getAccountApi but reads the order base URL; an empty value throws
     * without caching.
     */
    private BaiduOrderApi getOrderApi() {
        if (orderApi == null) {
            // 计算orderApi的HttpUrl
            final String baseUrl = QuickConfigParser.getInstance().getOrderParam();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new ApiNotAvailableException();
            }
            final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new BTypeAdapterFactory()).create();
            orderApi = new Retrofit.Builder()
                    .callFactory(OkHttp3CallFactory.create(getHttpClient()))
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addInterceptor(OnlineLoggingInterceptor.getInstance())
                    .build().create(BaiduOrderApi.class);
        }
        return orderApi;
    }

    /**
     * Keeps only the application context, so the static instance never holds on to an Activity.
     */
    public BaiduHttp(Context context) {
        dateFormat = dayFormat;
        compactDateFormat = new SimpleDateFormat("yyyyMMdd");
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static BaiduHttp getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduHttp(context);
        }
        return instance;
    }

    /**
     * Returns the Base64 text of the UTF-8 bytes written back to front; null or empty input yields
     * an empty string.
     */
    private String encodeParam(String param) {
        try {
            if (TextUtils.isEmpty(param)) {
                return "";
            }

            // Example: "ab" encodes without padding to YWI, which the loop turns into IWY; because
            // NO_WRAP is not passed, any line breaks the encoder inserts are reversed along with
            // the text.
            String base64Str = Base64.encodeToString(param.getBytes("utf-8"), Base64.NO_PADDING);
            StringBuilder sb = new StringBuilder();

            for (int i = base64Str.length() - 1; i >= 0; --i) {
                sb.append(base64Str.charAt(i));
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a 15-digit random identifier stored under SP_KEY_CUID, creating it the first time,
     * so the same value goes into every request from this install.
     */
    private String getOrCreateCuid() {
        SharedPreferences preferences = Global.getBaiduPreferences();
        String cuid = preferences.getString("SP_KEY_CUID", null);
        if (TextUtils.isEmpty(cuid)) {
            StringBuilder builder = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 15; i++)
                builder.append(random.nextInt(10));
            cuid = builder.toString();
            // apply writes asynchronously, but the value is returned straight away and the
            // preferences object serves it to later reads.
            preferences.edit().putString("SP_KEY_CUID", cuid).apply();
        }

        return cuid;
    }

    /**
     * Emits one Bitmap built from the captcha response for the given token; HTTP failures thrown
     * by parseResponse go to the subscriber's onError through RxJava's subscribe handling.
     */
    public Observable<Bitmap> fetchCaptcha(final String token) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.putAll(getBaseParams());
                paramsMap.put("token", token);

                Call<ResponseBody> call = getAccountApi().captcha(paramsMap);
                Response<ResponseBody> response = executeCall(call);
                ResponseBody body = parseResponse(call, response);
                Bitmap bitmap;
                try {
                    // BitmapFactory returns null when the bytes are not a decodable image, in
                    // which case null is emitted; the finally block closes the body even if
                    // decoding throws.
                    bitmap = BitmapFactory.decodeStream(body.source());
                } finally {
                    body.close();
                }

                // The request has already completed here; the check only avoids delivering a
                // result to a subscriber that has gone away.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(bitmap);
            }
        });
    }

    /**
     * LinkedHashMap keeps the form fields in insertion order: base parameters first, then account,
     * encoded password, empty vcode, captcha (a null code becomes an empty string), token and
     * type.
     */
    public Observable<BaiduApiBean<LoginBean>> login2(final String phone, final String pwd, final String code, final String token) {
        return Observable.create(new Observable.OnSubscribe<BaiduApiBean<LoginBean>>() {
            @Override
            public void call(Subscriber<? super BaiduApiBean<LoginBean>> subscriber) {
                Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
                paramsMap.putAll(getBaseParams());
                paramsMap.put("account", phone);
                paramsMap.put("upass", encodeParam(pwd));
                paramsMap.put("vcode", "");
                paramsMap.put("captcha", (code == null) ? "" : code);
                paramsMap.put("token", token);
                paramsMap.put("type", "1");

                Call<BaiduApiBean<LoginBean>> call = getAccountApi().login(paramsMap);
                Response<BaiduApiBean<LoginBean>> response = executeCall(call);
                BaiduApiBean<LoginBean> responseObj = parseResponse(call, response);

                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(responseObj);
            }
        });
    }

    /**
     * Returns "unknown" when the telephony service throws, for example without the permission
     * suppressed here, or when it has no id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getDeviceId2(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null) {
                return "unknown";
            }
            return deviceId;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Built fresh on each call. Example values: os "9,28" from release and SDK level, model "Pixel
     * 3" sent as "Pixel_3", screen "1080*1920" as width*height.
     */
    private Map<String, Object> getBaseParams() {
        Map<String, Object> baseParams = new LinkedHashMap<String, Object>();
        baseParams.put("cuid", getOrCreateCuid());
        baseParams.put("platform", "crm");
        baseParams.put("channel", "android");
        baseParams.put("os", Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT);
        baseParams.put("sv", "1.3.0");
        baseParams.put("av", "3.1.3, 313");
        baseParams.put("model", Build.MODEL.replace(' ', '_'));
        baseParams.put("screen", ScreenUtils.getScreenWidth(appContext) + "*" + ScreenUtils.getScreenHeight(appContext));
        return baseParams;
    }

    /**
     * Rebuilt only while the cached map is null or empty, so its random cuid part stays fixed for
     * the life of the instance.
     */
    private Map<String, Object> getHeaderParams() {
        if (headerParams == null || headerParams.isEmpty()) {
            headerParams = new LinkedHashMap<String, Object>();
            // Two dash-free UUIDs give 64 hex characters; with the bar and the 15-digit stored
            // cuid the value is 80 characters long.
            headerParams.put("cuid", UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "") +
                    '|' + getOrCreateCuid());
            headerParams.put("os_ver", Build.VERSION.RELEASE);
            headerParams.put("device_id", getDeviceId2(appContext));
            headerParams.put("display", "json");
            headerParams.put("app_ver", "2.9.7");
            headerParams.put("channel", "mobile");
            headerParams.put("serv_ver", "2.9.7");
            headerParams.put("from", "android");
            headerParams.put("platform", Build.DEVICE.replace(" ", "_"));
        }
        return headerParams;
    }

    /**
     * Requests one page of orders from the start of the previous day up to the current day, with
     * the filter fields sent empty.
     */
    public Observable<BaiduApiBean<QueryOrderResult>> fetchOrderList(final int pageSize, final int page) {
        return Observable.create(new Observable.OnSubscribe<BaiduApiBean<QueryOrderResult>>() {
            @Override
            public void call(Subscriber<? super BaiduApiBean<QueryOrderResult>> subscriber) {
                Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
                // Both ends are formatted as yyyy-MM-dd, so the range is the previous calendar day
                // through the current one, whatever the time of day.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                paramsMap.put("start_time", dateFormat.format(cal.getTime()));
                paramsMap.put("is_asap", "");
                paramsMap.put("end_time", dateFormat.format(new Date()));
                paramsMap.put("cancel_reason_status", "");
                paramsMap.put("ak", "");
                paramsMap.put("pay_type", "");
                paramsMap.put("sn", "");

                // 仅在非 Global.enabled 模式下按状态过滤
                if (!Global.enabled) {
                    // The status filter is added only when Global.enabled is false; otherwise the
                    // field is left out of the form entirely.
                    paramsMap.put("order_status", "5");
                }
                paramsMap.put("keyword", "");
                paramsMap.put("page_size", pageSize);
                paramsMap.put("page", page);
                // getHeaderParams supplies the cached query values, unlike checkLogin2, which
                // builds new ones.
                Call<BaiduApiBean<QueryOrderResult>> call = getOrderApi().getOrderList(paramsMap, getHeaderParams());
                Response<BaiduApiBean<QueryOrderResult>> response = executeCall(call);
                BaiduApiBean<QueryOrderResult> responseObj = parseResponse(call, response);

                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(responseObj);
            }
        });
    }


    /**
     * Queries the login state using only query parameters; it depends on session cookies already
     * in the shared client's cookie jar.
     */
    public Observable<BaiduApiBean<CheckLoginBean>> checkLogin2() {
        return Observable.create(new Observable.OnSubscribe<BaiduApiBean<CheckLoginBean>>() {
            @Override
            public void call(Subscriber<? super BaiduApiBean<CheckLoginBean>> subscriber) {

                // A fresh map each time, so every check sends a new random cuid prefix.
                Map<String, Object> requestParams = buildRequestHeaders();
                Call<BaiduApiBean<CheckLoginBean>> call = getOrderApi().checkLogin(requestParams);
                Response<BaiduApiBean<CheckLoginBean>> response = executeCall(call);
                BaiduApiBean<CheckLoginBean> responseObj = parseResponse(call, response);
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(responseObj);
            }
        });
    }

    /**
     * Throws HttpException for any non-2xx status or empty body after logging the URL and status
     * code; a successful body is returned even when its errno is nonzero, so callers must inspect
     * errno themselves.
     */
    private static <T> T parseResponse(Call call, Response<T> response) {
        if (!response.isSuccessful() || response.body() == null) {
            LogUtils.logError("BHttp", call.request().url().toString(), "http code=>"
                    + response.code());
            throw new HttpException("网路请求失败，请稍后重试");
        }

        T body = response.body();
        // Only bodies of type BaiduApiBean carry errno; others, such as the raw captcha body, skip
        // the check.
        if (body instanceof BaiduApiBean) {
            BaiduHttp.checkErrorCode(call, (BaiduApiBean) body);
        }
        return response.body();
    }

    /**
     * 对API返回的实体的errno进行检查，如果errno不为0且不在已知错误码中，则报警
     */
    private static void checkErrorCode(Call call, BaiduApiBean object) {
        // Errno 0 means success; a nonzero value is reported with the request URL and the bean's
        // text only when it is absent from BaiduErrorCode.errorCodes, and it is never thrown.
        if (object.errno != 0) {
            boolean isExisited = false;
            for (int i = 0; i < BaiduErrorCode.errorCodes.length; i++) {
                if (object.errno == BaiduErrorCode.errorCodes[i]) {
                    isExisited = true;
                    break;
                }
            }
            if (!isExisited) {
                ReportAlarmService.getInstance().report(call.request().url(), object.toString());
            }

        }

    }

    /**
     * Holds the same keys and constant values as getHeaderParams, but it is neither cached nor
     * ordered, and its cuid comes from newRequestId.
     */
    private Map<String, Object> buildRequestHeaders() {
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("cuid", newRequestId());
        headers.put("os_ver", Build.VERSION.RELEASE);
        headers.put("device_id", getDeviceId2(appContext));
        headers.put("display", "json");
        headers.put("app_ver", "2.9.7");
        headers.put("channel", "mobile");
        headers.put("serv_ver", "2.9.7");
        headers.put("from", "android");
        headers.put("platform", Build.DEVICE.replace(" ", "_"));
        return headers;
    }

    /**
     * Produces the same 80-character form as the cached header cuid: 64 random hex characters, a
     * bar, then the stored 15-digit cuid.
     */
    private String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "") +
                UUID.randomUUID().toString().replace("-", "") +
                '|' + getOrCreateCuid();
    }
}
