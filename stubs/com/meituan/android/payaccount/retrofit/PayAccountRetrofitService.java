/* Stand-in for the pay account library's request service (its package is missing here): the pay
 * server's account requests, as the account screens call them. The pay server stand-in
 * (com.meituan.android.payserver.PayAccountRoutes) answers them. */
package com.meituan.android.payaccount.retrofit;

import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PresetPasswordResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface PayAccountRetrofitService {

    /** The user's automatic deductions, grouped, or what to show when there are none. */
    @POST("api/deductpay/page")
    Call<DeductPage> getDeductPayPage();

    /** The pay limits of one of the user's cards. */
    @FormUrlEncoded
    @POST("api/bankcard/pay_limit")
    Call<BankCardPayLimit> getBankCardPayLimit(@Field("bankcard_id") int bankcardId);

    /** Sends a code to the user's phone, to set the pay password with. */
    @FormUrlEncoded
    @POST("api/password/sms_send")
    Call<Object> sendSmsToSetPsw(@Field("scene") String scene);

    /** Checks the code; answers the texts of the set-password pages. */
    @FormUrlEncoded
    @POST("api/password/sms_verify")
    Call<PresetPasswordResponse> verifySmsToSetPsw(@Field("verifycode") String smsCode, @Field("scene") String scene);
}
