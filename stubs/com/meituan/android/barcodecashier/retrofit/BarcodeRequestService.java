/* Stand-in for the pay code library's request service (its class is missing here): the pay
 * server's pay code requests, as the pay code screens call them. The pay server stand-in
 * (com.meituan.android.payserver.BarcodeRoutes) answers them. */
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

public interface BarcodeRequestService {

    /** The pay code page: the codes to show and the ways to pay; opens pay codes with the password. */
    @FormUrlEncoded
    @POST("api/barcode/info")
    Call<BarcodePageInfo> getBarcodeInfo(@FieldMap Map<String, String> params, @Field("pay_password") String payPassword,
            @Field("fingerprint") String fingerprint);

    /** The order that a scanned pay code made, if any. */
    @FormUrlEncoded
    @POST("api/barcode/query_pay")
    Call<OrderInfo> queryPay(@Field("query_token") String queryToken);

    /** Where binding a card to pay with goes on. */
    @FormUrlEncoded
    @POST("api/barcode/bindcard_start")
    Call<GenUrlResponse> bindCardStart(@Field("scene") String scene);

    /** Pauses the pay codes. */
    @FormUrlEncoded
    @POST("api/barcode/close")
    Call<Object> closePayCodeNoPass(@Field("fingerprint") String fingerprint);

    /** The pay code settings (WeChat no-password pay). */
    @FormUrlEncoded
    @POST("api/barcode/setting")
    Call<PaySettingInfo> startPayCodeSetting(@Field("ext_param") String extParam);
}
