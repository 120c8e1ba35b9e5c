package com.meituan.android.barcodecashier.retrofit;

import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.push.entity.OrderInfo;
import com.meituan.android.barcodecashier.setting.PaySettingInfo;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/** The pay-code (barcode) screens' requests to the pay server. */
public interface BarcodeRequestService {

    /** The user's pay code and the ways to pay with it; the pay password opens it. */
    @FormUrlEncoded
    @POST("api/barcode/info")
    Call<BarcodePageInfo> getBarcodeInfo(@FieldMap Map<String, String> params, @Field("pay_password") String payPassword,
                                         @Field("extra") String extra);

    /** The order that a shop made with the shown code, once there is one. */
    @FormUrlEncoded
    @POST("api/barcode/query")
    Call<OrderInfo> queryPay(@Field("query_token") String queryToken);

    /** Where binding a card for the pay code starts. */
    @FormUrlEncoded
    @POST("api/barcode/bind_card")
    Call<GenUrlResponse> bindCardStart(@Field("scene") String scene);

    /** Pauses the pay code. */
    @FormUrlEncoded
    @POST("api/barcode/close")
    Call<Object> closePayCodeNoPass(@Field("fingerprint") String fingerprint);

    /** The pay code's settings. */
    @FormUrlEncoded
    @POST("api/barcode/setting")
    Call<PaySettingInfo> startPayCodeSetting(@Field("param") String param);
}
