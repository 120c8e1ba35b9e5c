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
import com.meituan.android.payaccount.balance.bean.WithdrawConfirmResult;
import com.meituan.android.payaccount.balance.bean.WithdrawResendSmsResult;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardDetail;
import com.meituan.android.payaccount.bankcardmanager.bean.UnbindBankCardInfo;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.paymanager.bean.NoPassPayListResponse;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.SetNoPassPayResponse;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardList;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCompaignResponse;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.payaccount.paymanager.bean.BiometricPageData;
import com.meituan.android.payaccount.paymanager.bean.TouchPayPageData;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.paybase.fingerprint.bean.SoterVerifyInfo;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.password.bean.WalletIsFingerprintPayAllowedResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementCallbackInfo;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintPageData;
import com.meituan.android.payaccount.voiceprint.bean.InitRecordingData;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintOpenResponse;
import com.meituan.android.payaccount.voiceprint.bean.VoiceUploadResponse;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintRequestResult;
import com.sankuai.meituan.retrofit2.http.Url;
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
    Call<DepositConfirm> confirmDeposit(@Field("bankcard_id") String bankcardId, @Field("amount") String amount);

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

    /** Confirms a withdrawal with the pay password; answers its result page, or the SMS step. */
    @FormUrlEncoded
    @POST("api/balance/withdraw_confirm")
    Call<WithdrawConfirmResult> confirmWithdraw(@Field("bankcard_id") String cardId, @Field("amount") String amount,
            @Field("rate") String rate, @Field("pay_password") String payPassword, @Field("withdraw_no") String withdrawNo);

    /** Sends the withdrawal's SMS code again. */
    @FormUrlEncoded
    @POST("api/balance/withdraw_sms_resend")
    Call<WithdrawResendSmsResult> resendSmsWithdraw(@Field("withdraw_no") String withdrawNo);

    /** Checks the withdrawal's SMS code; answers its result page. */
    @FormUrlEncoded
    @POST("api/balance/withdraw_sms_verify")
    Call<WithdrawConfirmResult> verifySmsWithdraw(@Field("withdraw_no") String withdrawNo, @Field("verifycode") String smsCode);

    /** The pay manager page: the password, no-password pay and fingerprint pay settings. */
    @FormUrlEncoded
    @POST("api/paymanager/setting_info")
    Call<PayPassResponse> getMTPaySettingInfo(@Field("system_info") String systemInfo, @Field("fingerprint_info") String fingerprintInfo,
            @Field("soter_info") String soterInfo, @Field("fingerprint_process") String process, @Field("device_fingerprint") String fingerprint);

    /** Whether fingerprint pay may be opened or closed now. */
    @FormUrlEncoded
    @POST("api/fingerprint/status")
    Call<WalletIsFingerprintPayAllowedResponse> getFingerprintPayStatus(@Field("operation") String operation, @Field("device_fingerprint") String fingerprint);

    /** Closes fingerprint pay. */
    @FormUrlEncoded
    @POST("api/fingerprint/close")
    Call<WalletOperateFingerprintPayResponse> closeFingerprintPay(@Field("device_fingerprint") String fingerprint);

    /** The texts of the password page before no-password pay is set. */
    @POST("api/nopasspay/pre_set_tip")
    Call<PasswordPageText> getPreSetNoPassPayPageTip();

    /** The fingerprint pay cell of the fingerprint settings page. */
    @FormUrlEncoded
    @POST("api/fingerprint/touch_item")
    Call<TouchPayPageData> getTouchItem(@Field("system_info") String systemInfo, @Field("fingerprint_info") String fingerprintInfo,
            @Field("soter_info") String soterInfo, @Field("fingerprint_process") String process, @Field("device_fingerprint") String fingerprint);

    /** The rows of the biometric pay settings page. */
    @FormUrlEncoded
    @POST("api/paymanager/biometric")
    Call<BiometricPageData> getBiometricPageItems(@Field("system_info") String systemInfo, @Field("fingerprint_info") String fingerprintInfo,
            @Field("soter_info") String soterInfo, @Field("fingerprint_process") String process, @Field("device_fingerprint") String fingerprint);

    /** Opens fingerprint pay with the pay password; the Soter way answers a challenge to sign first. */
    @FormUrlEncoded
    @POST("api/fingerprint/open")
    Call<WalletOperateFingerprintPayResponse> verifyPswToOpenFingerprintPay(@Field("pay_password") String password,
            @Field("finger_type") String fingerType, @Field("device_fingerprint") String fingerprint);

    /** Sends the signed Soter challenge that opens Soter fingerprint pay. */
    @FormUrlEncoded
    @POST("api/fingerprint/soter_verify")
    Call<SoterVerifyInfo> verifySoterInfo(@FieldMap Map<String, Object> verifyResult, @Field("device_fingerprint") String fingerprint);

    /** Checks the pay password before it is changed; answers the texts of the new password page. */
    @FormUrlEncoded
    @POST("api/password/verify_to_modify")
    Call<PresetPasswordResponse> verifyPswToModifyPsw(@Field("pay_password") String password, @Field("scene") String scene);

    /** Checks the pay password before no-password pay is set; answers the no-password settings. */
    @FormUrlEncoded
    @POST("api/nopasspay/verify_psw")
    Call<WalletNoPswPayIdentifyResponse> verifyPswToSetNoPassPay(@Field("pay_password") String password, @Field("system_info") String systemInfo);

    /** The pages of recording a voice print: agreement, noise check, the two texts to read. */
    @POST("api/voiceprint/record_init")
    Call<InitRecordingData> startVoicePrintRecord();

    /** The page of trying the recorded voice print. */
    @FormUrlEncoded
    @POST("api/voiceprint/try_verify")
    Call<VoicePrintRequestResult> tryVerifyVoice(@Field("verify_no") String verifyNo, @Field("partner_id") int partnerId,
            @Field("scene") int scene);

    /** Uploads one of the two recordings to the address the record pages gave. */
    @FormUrlEncoded
    @POST
    Call<VoiceUploadResponse> uploadVoicePrint(@Url String url, @Field("db") int db, @Field("read_text") String readText,
            @Field("voice") String voice, @Field("step") int step);

    /** Opens voice print pay with the pay token of the password check. */
    @FormUrlEncoded
    @POST
    Call<VoicePrintOpenResponse> openVoicePrint(@Url String url, @Field("pay_token") String payToken,
            @Field("verify_no") String verifyNo);

    /** The user's bound cards, by kind. */
    @POST("api/bankcard/list")
    Call<BankCardList> getBankcardList();

    /** The pay page address that binds a new card. */
    @FormUrlEncoded
    @POST("api/bankcard/bind_url")
    Call<GenUrlResponse> getBindCardUrl(@Field("scene") String scene, @Field("ext_dim_stat") String extra,
            @Field("no_credit") String noCredit, @Field("support_type") String supportType,
            @Field("iph_pay_merchant_no") String merchantNo);

    /** The campaign shown after a card is bound. */
    @FormUrlEncoded
    @POST("api/bankcard/campaign")
    Call<BankCompaignResponse> getBindCardCampaign(@Field("scene") String scene);

    /** Opens, closes or changes no-password pay and flash pay. */
    @FormUrlEncoded
    @POST("api/nopasspay/set")
    Call<SetNoPassPayResponse> setNoPassPay(@Field("operation") String operation, @Field("quota") String quota,
            @Field("old_quota") String oldQuota, @Field("device_info") String deviceInfo,
            @Field("flash_pay_operation") String flashPayOperation, @Field("operate_type") String operateType);

    /** Sends why the user closed flash pay. */
    @FormUrlEncoded
    @POST("api/nopasspay/feedback")
    Call<Object> sendUserFeedback(@Field("feedback_id") String feedbackId, @Field("type") String type);
}
