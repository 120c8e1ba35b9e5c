/* Stand-in for the pay account library's request service (its package is missing here): the pay
 * server's account requests, as the account screens call them. The pay server stand-in
 * (com.meituan.android.payserver.PayAccountRoutes) answers them. */
package com.meituan.android.payaccount.retrofit;

import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailChangeInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailCloseInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailPage;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PresetPasswordResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.meituan.android.payaccount.balance.bean.BalancePage;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.bean.DepositConfirm;
import com.meituan.android.payaccount.balance.bean.RefreshCardList;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardDetail;
import com.meituan.android.payaccount.bankcardmanager.bean.UnbindBankCardInfo;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.paymanager.bean.NoPassPayListResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementCallbackInfo;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintPageData;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import java.util.Map;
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

    /** The balance page: the amount and its notes. */
    @POST("api/balance/page")
    Call<BalancePage> balancePage();

    /** Where depositing goes on (the cards to pay with). */
    @POST("api/balance/deposit_route")
    Call<BalanceRoute> depositRoute();

    /** Where withdrawing goes on (the cards to withdraw to). */
    @POST("api/balance/withdraw_route")
    Call<BalanceRoute> withdrawRoute();

    @FormUrlEncoded
    @POST("api/balance/deposit_cards")
    Call<RefreshCardList> refreshDepositCardList(@Field("bankcard_id") long bankcardId);

    @FormUrlEncoded
    @POST("api/balance/withdraw_cards")
    Call<RefreshCardList> refreshWithdrawCardList(@Field("bankcard_id") long bankcardId);

    @FormUrlEncoded
    @POST("api/balance/deposit")
    Call<DepositConfirm> confirmDeposit(@Field("amount") String amount, @Field("bankcard_id") String bankcardId);

    /** One of the user's cards. */
    @FormUrlEncoded
    @POST("api/bankcard/detail")
    Call<BankCardDetail> getBankCardDetail(@Field("bankcard_id") int bankcardId);

    /** What unbinding the card asks of the user first. */
    @FormUrlEncoded
    @POST("api/bankcard/pre_unbind")
    Call<UnbindBankCardInfo> preUnbindBankCard(@Field("bankcard_id") String bankcardId);

    @FormUrlEncoded
    @POST("api/bankcard/unbind")
    Call<UnbindBankCardResponse> unbindBankCard(@Field("bankcard_id") String bankcardId,
                                                @Field("pay_password") String payPassword, @Field("scene") String scene);

    /** The texts of the password check before changing the pay password. */
    @POST("api/password/pre_modify")
    Call<PasswordPageText> getPreModifyPasswordPageTip();

    /** The user's no-password pay settings. */
    @FormUrlEncoded
    @POST("api/nopasspay/list")
    Call<NoPassPayListResponse> getNoPassPayList(@Field("system_info") String systemInfo, @Field("config") String config);

    /** The user agrees to the supplementary agreement. */
    @FormUrlEncoded
    @POST("api/agreement/supplement_confirm")
    Call<SupplementAgreementCallbackInfo> startSupplementAgreementConfirm(@FieldMap Map<String, String> params);

    /** The voiceprint settings page. */
    @POST("api/voiceprint/detail")
    Call<VoicePrintPageData> getVoicePrintVerifyDetail();

    @FormUrlEncoded
    @POST("api/voiceprint/close")
    Call<Object> closeVoicePrintVerify(@Field("type") int type, @Field("pay_token") String payToken,
                                       @Field("verify_no") String verifyNo);

    /** One automatic deduction. */
    @FormUrlEncoded
    @POST("api/deductpay/detail")
    Call<DeductDetailPage> getDeductPayDetailPage(@Field("type") String type, @Field("deduct_code") String deductCode);

    /** Ends an automatic deduction; its result is "true" when it ended. */
    @FormUrlEncoded
    @POST("api/deductpay/close")
    Call<DeductDetailCloseInfo> closeDeductPay(@Field("type") String type, @Field("deduct_code") String deductCode);

    /** The cards that a deduction may be paid with. */
    @FormUrlEncoded
    @POST("api/deductpay/cards")
    Call<MtPaymentListPage> getDeductPayBankCardList(@Field("type") String type, @Field("deduct_code") String deductCode);

    /** Pays a deduction with another card; its result is "true" when it changed. */
    @FormUrlEncoded
    @POST("api/deductpay/change")
    Call<DeductDetailChangeInfo> changeDeductPay(@Field("type") String type, @Field("deduct_code") String deductCode,
                                                 @Field("pay_type") String payType, @Field("bankcard_id") String bankcardId);
}
