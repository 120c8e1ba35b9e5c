/*
 * Sends alarm messages to a server as form posts through one shared instance. init takes an
 * EnvironmentProvider: its base URL builds the Retrofit service, and its common params go with
 * every message. report formats a timestamped line and queues it without waiting. Before init,
 * service is null and report sends nothing. Both callbacks are empty, so neither a response nor a
 * failure reaches the caller.
 */
package com.meituan.peisong.paotui.capture;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.banma.errand.common.net.ErrandCallFactory;
import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.errand.common.net.utils.OnlineLoggingInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * description: 告警消息发送
 */

public class ReportAlarmService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    public static ReportAlarmService instance = new ReportAlarmService();
    public Service service;
    public EnvironmentProvider environmentProvider;
    public SimpleDateFormat dateFormat;
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    @SuppressLint("SimpleDateFormat")
    public ReportAlarmService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2204c64ead2e79f233d058ce33f6889", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2204c64ead2e79f233d058ce33f6889");
        } else {
            // The pattern puts the time, down to milliseconds, inside square brackets at the start
            // of each message.
            dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]");
        }
    }

    /**
     * CaptureFactory.getPlatform calls this on every call, so each call rebuilds the service and
     * replaces the provider with the one passed in.
     */
    public void init(Context context, EnvironmentProvider environmentProvider) {
        if (PatchProxy.isSupport(new Object[]{context, environmentProvider}, this, changeQuickRedirect, false, "a2e322444977231e605d4332728f4450", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, environmentProvider}, this, changeQuickRedirect, false, "a2e322444977231e605d4332728f4450");
        } else {
            this.environmentProvider = environmentProvider;
            service = new Retrofit.Builder().
                    baseUrl(environmentProvider.getBaseUrl()).
                    callFactory(ErrandCallFactory.getFactory()).
                    addInterceptor(TraceId.INTERCEPTOR).
                    addInterceptor(OnlineLoggingInterceptor.getInstance()).
                    build().
                    create(Service.class);
        }
    }

    /**
     * Retrofit turns sendMsg into a form-encoded POST to util/sendMsg, relative to the base URL.
     * Each entry of the common params map becomes a form field next to content.
     */
    private interface Service {
        /**
         * send alarm message
         *
         * @param commonParams common params
         * @param content      message content
         */
        @FormUrlEncoded
        @POST("util/sendMsg")
        Call<ResponseBody> sendMsg(@FieldMap Map<String, Object> commonParams, @Field("content") String content);
    }

    /**
     * Sends one alarm line: the time, the request URL and what went wrong. Nothing is sent before
     * init, and a failed send is dropped.
     */
    public void report(String url, String message) {
        // Reading service once into a local keeps the null check and the send on the same object,
        // even if init replaces the field in between.
        Service s = service;
        if (s == null) {
            return;
        }
        // For example, url "a/b" and message "timeout" give the time in brackets, then " a/b
        // timeout".
        String content = dateFormat.format(new java.util.Date()) + " " + url + " " + message;
        s.sendMsg(environmentProvider.getCommonParams(), content).enqueue(new com.sankuai.meituan.retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, com.sankuai.meituan.retrofit2.Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public void report(String url, Exception e) {
        // String.valueOf turns a null exception into "null" rather than throwing; otherwise it
        // uses the exception's toString.
        report(url, String.valueOf(e));
    }

    public static ReportAlarmService getInstance() {
        return instance;
    }
}
