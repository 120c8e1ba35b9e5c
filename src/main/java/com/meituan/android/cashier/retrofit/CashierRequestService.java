package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.model.bean.MTPaymentURL;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.bean.RouteInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The pay server's cashier requests.
 */
public interface CashierRequestService {

    /** Sends a new SMS code to the user's phone. */
    @POST("api/cashier/sendsms")
    Call<Object> sendSMS();

    /** Pays the order with the chosen way, the pay password or SMS code in the parameters. */
    @FormUrlEncoded
    @POST("api/cashier/directpay")
    Call<PayResult> startDirectPay(@FieldMap Map<String, String> params, @Field("pay_password") String password,
                                   @Field("ext_param") String extraParam);

    /** Asks which cashier shows the order (web, flash pay or the cashier page) and its page. */
    @FormUrlEncoded
    @POST("api/cashier/dispatcher")
    Call<RouteInfo> startRouting(@Field("trade_no") String tradeNo, @Field("pay_token") String payToken,
                                 @Field("is_root") String isRoot, @Field("installed_apps") String installedApps,
                                 @Field("callback_url") String callbackUrl, @Field("action") String action,
                                 @Field("ext_param") String extraParam, @Field("upsepay_info") String upsePayInfo);

    /** Whether the order is paid. */
    @FormUrlEncoded
    @POST("api/cashier/queryorder")
    Call<OrderResult> queryOrder(@Field("trade_no") String tradeNo, @Field("pay_token") String payToken,
                                 @Field("query_type") String queryType);

    /** Tells the server what the user did with the WeChat no-password offer (1 declined, 2 opened). */
    @FormUrlEncoded
    @POST("api/cashier/wxnpaction")
    Call<Object> sendWxnpAction(@Field("trade_no") String tradeNo, @Field("pay_token") String payToken,
                                @Field("action") String action, @Field("ext_param") String extraParam);

    /** Asks for the wallet pay page of a payment, at the path the server named. */
    @FormUrlEncoded
    @POST
    Call<MTPaymentURL> goHelloPay(@Url String path, @FieldMap Map<String, String> params,
                                  @Field("ext_param") String extraParam);
}
