package com.meituan.android.cashier.retrofit;

import com.meituan.android.cashier.model.bean.PayResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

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
}
