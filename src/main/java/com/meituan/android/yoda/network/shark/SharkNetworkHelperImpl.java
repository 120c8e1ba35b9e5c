/*
 * Sends Yoda verification requests through an NV network service and hands each outcome to a
 * listener callback on the Android main thread. initContext builds the shared networkService once,
 * and every method that sends a request reads it, so initContext (or init) must run first.
 * Relative API paths get the YodaPlugins base URL in front and are sent as UTF-8 form POSTs or
 * image GETs. Image responses are decoded to BitmapInfo on an io thread. JSON responses are parsed
 * into YodaResult, where status 1 means success and anything else is turned into an error for the
 * listener.
 */
package com.meituan.android.yoda.network.shark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.model.interceptor.Interceptor;
import com.meituan.android.yoda.network.NetSSLDecorator;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.util.CatMonitorUtil;
import com.meituan.android.yoda.util.MFLog;
import com.meituan.android.yoda.util.Utils;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * shark网络实现
 */
public final class SharkNetworkHelperImpl extends NetworkHelper {

    /**
     * Log tag shared by every log line in this class, including the debug interceptor and the
     * static decode helpers.
     */
    public static final String TAG = SharkNetworkHelperImpl.class.getSimpleName();

    /**
     * Application context that initContext stores. It is volatile so a value written on one thread
     * is seen by later readers on other threads.
     */
    public volatile Context context;
    /**
     * Built once by initNetworkService and read by every request method. It stays null until
     * initContext has run.
     */
    public volatile NVNetworkService networkService;

    @Override
    public NetworkHelper init(Context context) {
        // Delegates to initContext. Returning the same instance lets callers chain init(...)
        // straight into a request.
        return this.initContext(context);
    }

    /**
     * Each call returns a fresh, uninitialised helper. initContext must run on it before any
     * request.
     */
    public static SharkNetworkHelperImpl create() {
        return new SharkNetworkHelperImpl();
    }

    /**
     * Returns this, so create().initContext(ctx) yields a ready helper.
     */
    public SharkNetworkHelperImpl initContext(Context context) {
        // The service is built only while context or networkService is still null. A second call
        // with a different Context keeps the first application context and the first service.
        if (this.context == null || networkService == null) {
            // Storing the application context rather than the caller's context means this
            // long-lived helper does not keep an Activity alive.
            this.context = context.getApplicationContext();
            initNetworkService();
        }
        return this;
    }

    private void initNetworkService() {
        // The Interceptor passed to the builder carries a form-urlencoded UTF-8 Content-Type
        // header. That matches the params(..., "UTF-8") bodies built by postForYodaResult and
        // postForRequestCode.
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context)
                .b(true)
                .a(new Interceptor.Builder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                        .build());

        // The logging interceptor is added only in debug mode, so release requests never have
        // their bodies copied into a string.
        if (MFLog.isDebug()) {
            builder.a(new RxInterceptor() {

                @Override
                public Observable<Response> a(RxChain chain) {
                    // The same Request object is logged here and passed on unchanged at the end,
                    // whatever happens while its body is read.
                    final Request request = chain.a();
                    if (MFLog.isDebug()) {
                        String url = request.d();
                        MFLog.log(TAG, "intercept url:" + url);
                        // The body stream is read in full for logging. It has to be rewound with
                        // reset afterwards, or the request would be passed on with its body
                        // already consumed.
                        InputStream is = request.i();
                        try {
                            char[] buf = new char[1024];

                            StringBuilder stringBuilder = new StringBuilder();
                            Reader reader = new InputStreamReader(is, "UTF-8");

                            int n;

                            // read returns -1 at end of stream, which ends the loop. A
                            // 2500-character body takes three reads of 1024, 1024 and 452
                            // characters.
                            while ((n = reader.read(buf, 0, buf.length)) >= 0) {
                                stringBuilder.append(buf, 0, n);
                            }
                            try {
                                reader.close();
                            } catch (Exception ignore) {
                                // do nothing.
                            }
                            MFLog.log(TAG, "intercept data:" + stringBuilder.toString());
                            // Rewinds the body stream so its bytes are available again once the
                            // request continues down the chain.
                            is.reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any read or decode failure the stream is still rewound, and a
                            // failing reset is ignored, so logging never stops the request.
                            try {
                                is.reset();
                            } catch (Exception ignore) {
                                // do nothing.
                            }
                        }
                    }

                    return chain.a(request);
                }
            });
        }
        // networkService is assigned only after the builder has finished, so initContext's null
        // check keeps seeing null until a service actually exists.
        networkService = builder.a();
    }

    @Override
    public void getPageData(String requestCode, IRequestListener<YodaResult> listener) {
        // Capacity 4 for two entries. source is fixed at "4" for page data, unlike the other calls
        // where the caller passes it in.
        HashMap<String, String> urlParams = new HashMap<>(4);
        urlParams.put("requestCode", requestCode);
        urlParams.put("source", String.valueOf(4));
        // requestCode is sent both as a form parameter and as the code passed back to the
        // listener.
        postForYodaResult("getPageData", "v2/ext_api/page_data", requestCode, urlParams, listener);
    }

    @Override
    public void getCaptchaBitmap(String requestCode, String code, IRequestListener<BitmapInfo> listener) {
        // The query is concatenated without URL-encoding and uses the inherited feVersion.
        // requestCode "r1" with code "3" gives "v2/captcha?request_code=r1&action=3&feVersion="
        // followed by that value.
        final String url = "v2/captcha?request_code=" + requestCode + "&action=" + code + "&feVersion=" + feVersion;
        getBitmap("captchaBitmap", url, requestCode, listener);
    }

    /**
     * 下载相应图片
     */
    @Override
    public void postForBitmap(final String url, final IRequestListener<BitmapInfo> listener) {
        // The URL is used exactly as given, with no base URL in front, unlike getBitmap.
        final Request request = NetSSLDecorator.decorate(new Request.Builder()
                .url(url)
                .method("GET")).build();

        // Both the request and the bitmap decode in map run on io threads. Only the listener
        // callbacks move to the main thread.
        networkService.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> toBitmapInfo((Response) response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BitmapInfo>() {

                    @Override
                    public void onNext(BitmapInfo bitmap) {
                        handleBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MFLog.log(TAG, " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Listeners of this method always get a null request code, on errors and
                        // on success.
                        listener.onError(null, Utils.createBitmapError());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // A null BitmapInfo means the response failed, was empty or could not be
                    // decoded. It is reported with the same bitmap error as a stream failure.
                    private void handleBitmap(BitmapInfo bitmap) {
                        MFLog.log(TAG, " postForBitmap bitmap:" + bitmap);
                        if (bitmap != null) {
                            listener.onSuccess(null, bitmap);
                        } else {
                            listener.onError(null, Utils.createBitmapError());
                        }
                    }

                });
    }

    /**
     * Returns null unless the response succeeded, carries bytes and those bytes decode to a
     * Bitmap. Throwable is caught so decode failures, including errors such as OutOfMemoryError,
     * also end as null.
     */
    private static BitmapInfo toBitmapInfo(Response response) {
        // A response error is only logged here. The null return below is what reaches the
        // listener.
        if (response != null && response.error() != null) {
            MFLog.log(TAG, "postForBitmap error:" + response.error());
        }

        if (response != null && response.isSuccess() && response.result() != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.result(), 0, response.result().length);
                if (bitmap != null) {
                    BitmapInfo bitmapInfo = new BitmapInfo();
                    bitmapInfo.bitmap = bitmap;
                    //Picinfo
                    if (response.headers() != null) {
                        // The optional Picinfo header is parsed into picInfo. If there are no
                        // headers at all, picInfo stays unset.
                        bitmapInfo.picInfo = Utils.parsePicInfo((String) response.headers().get("Picinfo"));
                    }
                    return bitmapInfo;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public void requestInfo(String label, int source, String requestCode, String action, String validate,
                            HashMap<String, String> bizParams, IRequestListener<YodaResult> listener) {
        // buildParams is inherited. It merges source, action, validate and the business parameters
        // into the form fields.
        HashMap<String, String> urlParams = buildParams(source, action, validate, bizParams);
        // requestCode goes into the path, so "abc" posts to "v2/ext_api/abc/info". action, not
        // requestCode, is the code handed back to the listener.
        postForYodaResult(label, "v2/ext_api/" + requestCode + "/info", action, urlParams, listener);
    }

    @Override
    public void requestVerify(String label, int source, String requestCode, String action, String validate,
                              HashMap<String, String> bizParams, IRequestListener<YodaResult> listener) {
        HashMap<String, String> urlParams = buildParams(source, action, validate, bizParams);
        postForYodaResult(label, "v2/ext_api/" + requestCode + "/verify", action, urlParams, listener);
    }

    @Override
    public void requestVerifyFragment(String label, int source, String requestCode, String action, String validate,
                                      HashMap<String, String> bizParams, IFragmentSwitchListener listener) {
        HashMap<String, String> urlParams = buildParams(source, action, validate, bizParams);
        // Same endpoint and parameters as requestVerify. The outcome goes through
        // IFragmentSwitchListener, which can branch to a response code or to the next verify
        // method.
        postForRequestCode(label, "v2/ext_api/" + requestCode + "/verify", action, urlParams, listener);

    }

    @Override
    public void uploadFile(String label, int source, String responseCode, String action, String url, File file,
                           final String lable, HashMap<String, String> bizParams, IFragmentSwitchListener listener) {
        HashMap<String, String> urlParams = buildParams(source, action, url, bizParams);
    }

    @Override
    public void postRaw(String requestCode, String api, IRequestListener<ResponseBody> listener) {
        postRequest(requestCode, api, listener);
    }

    private void postRequest(String requestCode, String api, IRequestListener<ResponseBody> listener) {
        // The API string is used as the full URL with no base URL and no parameters. Decoration is
        // applied to the built Request, not to the builder.
        final Request request = NetSSLDecorator.decorateRequest(new Request.Builder()
                .url(api)
                .method("POST")
                .build());

        networkService.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are wrapped by Utils.createError and tagged with the
                        // caller's requestCode.
                        listener.onError(requestCode, Utils.createError(e));
                    }

                    @Override
                    public void onNext(Response response) {

                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    private void handleResponse(Response response) {
                        listener.onError(requestCode, Utils.createDefaultError());
                    }
                });
    }

    private void getBitmap(final String label, final String uri, final String requestCode,
                           final IRequestListener<BitmapInfo> listener) {
        // The base URL from YodaPlugins is prefixed to the relative uri, so the captcha path
        // resolves against the configured host.
        final Request request = NetSSLDecorator.decorate(new Request.Builder()
                .url(YodaPlugins.getInstance().getBaseUrl() + uri)
                .method("GET")).build();

        // Same threading as postForBitmap: request and decode on io threads, listener calls on the
        // main thread, each tagged with label and requestCode.
        networkService.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> toBitmapInfoAlt((Response) response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BitmapInfo>() {

                    @Override
                    public void onNext(BitmapInfo bitmap) {
                        handleBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MFLog.log(TAG, label + " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Failures during the request or the decode both reach the listener as the
                        // bitmap error, tagged with requestCode.
                        listener.onError(requestCode, Utils.createBitmapError());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    private void handleBitmap(BitmapInfo bitmap) {
                        MFLog.log(TAG, label + " postForBitmap bitmap:" + bitmap);
                        if (bitmap != null) {
                            listener.onSuccess(requestCode, bitmap);
                        } else {
                            listener.onError(requestCode, Utils.createBitmapError());
                        }
                    }

                });
    }

    /**
     * Same decoding rules as toBitmapInfo: null for failed, empty or undecodable responses, with
     * optional Picinfo parsing.
     */
    private static BitmapInfo toBitmapInfoAlt(Response response) {
        if (response != null && response.error() != null) {
            MFLog.log(TAG, "postForBitmap error:" + response.error());
        }

        if (response != null && response.isSuccess() && response.result() != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.result(), 0, response.result().length);
                if (bitmap != null) {
                    BitmapInfo bitmapInfo = new BitmapInfo();
                    bitmapInfo.bitmap = bitmap;

                    if (response.headers() != null) {
                        bitmapInfo.picInfo = Utils.parsePicInfo((String) response.headers().get("Picinfo"));
                    }
                    return bitmapInfo;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * yodaResult解析
     */
    private void postForYodaResult(final String label, final String api, final String requestCode,
                                   HashMap<String, String> params, final IRequestListener<YodaResult> listener) {
        // Parameters are form-encoded as UTF-8 in a POST to the base URL plus api.
        final Request request = NetSSLDecorator.decorate(new Request.Builder()
                .url(YodaPlugins.getInstance().getBaseUrl() + api)
                .params(params, "UTF-8")
                .method("POST")).build();

        // Start time for the latency reported to CatMonitorUtil once a result parses.
        final long startTime = System.currentTimeMillis();

        // There is no io observeOn here, so body-to-string conversion and Gson parsing run on the
        // main thread.
        networkService.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {

                    @Override
                    public void onError(Throwable e) {
                        MFLog.log(TAG, label + " postForYodaResult onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        listener.onError(requestCode, Utils.createError(e));
                    }

                    @Override
                    public void onNext(Response response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    private void handleResponse(Response response) {
                        // Logs the raw body and the error before any decision is made.
                        MFLog.log(TAG, label + " postForYodaResult post response:"
                                + (response == null ? null : " result:" + (response.result() == null ? null : Utils.bytesToString(response.result()))
                                + " ,error:" + response.error()));
                        if (response != null) {
                            if (response.isSuccess() && response.result() != null) {
                                String data = Utils.bytesToString(response.result());
                                YodaResult result = parseYodaResult(data);
                                if (result != null) {
                                    // Monitoring is reported only for parsed results. The elapsed
                                    // milliseconds are cast to int, for example 350 ms for a call
                                    // taking 350 ms.
                                    CatMonitorUtil.report(CatMonitorUtil.getCommand(api),
                                            response.statusCode(), 0, response.result().length,
                                            (int) (System.currentTimeMillis() - startTime), result, api);
                                    // status 1 is success. Another status with an error object
                                    // reports that error. Another status without one falls through
                                    // to the default error below.
                                    if (result.status == 1) {
                                        listener.onSuccess(requestCode, result);
                                        return;
                                    }
                                    if (result.error != null) {
                                        listener.onError(requestCode, result.error);
                                        return;
                                    }
                                }
                            } else if (response.error() != null) {
                                listener.onError(requestCode, Utils.createError(response.error()));
                                return;
                            }
                        }
                        // Fallback for every path not handled above: null response, unparseable
                        // JSON, a non-1 status without an error, or a failure without an error
                        // object.
                        listener.onError(requestCode, Utils.createDefaultError());
                    }
                });
    }


    private void postForRequestCode(final String label, final String api, final String requestCode,
                                    HashMap<String, String> params, final IFragmentSwitchListener listener) {
        // Same request shape as postForYodaResult, but with no latency monitoring.
        final Request request = NetSSLDecorator.decorate(new Request.Builder()
                .url(YodaPlugins.getInstance().getBaseUrl() + api)
                .params(params, "UTF-8")
                .method("POST")).build();

        networkService.exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {

                    @Override
                    public void onError(Throwable e) {
                        MFLog.log(TAG, label + " postForRequestCode onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        listener.onError(requestCode, Utils.createError(e));
                    }

                    @Override
                    public void onNext(Response response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    private void handleResponse(Response response) {
                        MFLog.log(TAG, label + " postForRequestCode response:"
                                + (response == null ? null : "result:" + (response.result() == null ? null : Utils.bytesToString(response.result()))
                                + " ,error:" + response.error()));

                        if (response != null) {
                            if (response.isSuccess() && response.result() != null) {
                                String data = Utils.bytesToString(response.result());
                                YodaResult result = parseYodaResult(data);
                                if (result != null) {
                                    // With status 1, response_code is checked before
                                    // nextVerifyMethodId. If status is 1 and neither key is
                                    // present, the default error below is reported.
                                    if (result.status == 1 && result.data != null) {
                                        Object response_code = result.data.get("response_code");
                                        if (response_code != null) {
                                            // toString passes the value on whatever JSON type it
                                            // was parsed as.
                                            listener.onYodaResponse(requestCode, response_code.toString());
                                            return;
                                        }

                                        Object nextVerifyType = result.data.get("nextVerifyMethodId");
                                        if (nextVerifyType != null) {
                                            // The raw value is turned into a method id by
                                            // Utils.parseVerifyMethodId. The third argument is
                                            // always null here.
                                            listener.onNextVerify(requestCode, Utils.parseVerifyMethodId(nextVerifyType.toString()), null);
                                            return;
                                        }
                                    } else if (result.error != null) {
                                        listener.onError(requestCode, result.error);
                                        return;
                                    }

                                }
                            } else if (response.error() != null) {
                                listener.onError(requestCode, Utils.createError(response.error()));
                                return;
                            }
                        }
                        // Covers null responses, unparseable bodies, status 1 results with no
                        // usable data key, and failures without an error object.
                        listener.onError(requestCode, Utils.createDefaultError());
                    }
                });
    }

    @Override
    public NetworkHelper getInstance() {
        // Returns this object rather than a shared singleton, so each instance from create() stays
        // separate.
        return this;
    }

    /**
     * 反序列化
     */
    private YodaResult parseYodaResult(String data) {
        try {
            // A new Gson is built on each call. Pretty printing and HTML escaping only affect
            // serialization, so parsing here is unchanged by them.
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            return gson.fromJson(data, new TypeToken<YodaResult>() {
            }.getType());
        } catch (Exception e) {
            // On parse failure the raw body is recorded with this helper. The null return makes
            // both callers fall through to their default error.
            StatisticsModel.ErrorStorage.getInstance()
                    .record("解析YodaResult失败", this, data);
            e.printStackTrace();
        }
        return null;
    }

}
