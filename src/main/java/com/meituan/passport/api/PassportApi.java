package com.meituan.passport.api;

import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.LoginABTest;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.pojo.response.SmsVerifyResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The passport server's login calls. */
public interface PassportApi {
    /** Password login: the signed-in user with its token. */
    @FormUrlEncoded
    @POST("v1/user/login")
    Observable<User> login(@FieldMap Map<String, Object> params);

    /** Login with the token of the account another app on the phone is signed in with. */
    @FormUrlEncoded
    @POST("v1/user/sso/login")
    Observable<User> ssoLogin(@FieldMap Map<String, Object> params);

    /** What a mobile number logs in with: the request code of a code login, or none (password). */
    @FormUrlEncoded
    @POST("v1/user/mobile/check")
    Observable<SmsRequestCode> requestCode(@FieldMap Map<String, Object> params);

    /** Texts (or tells by voice call) a code to the mobile. */
    @FormUrlEncoded
    @POST("v1/user/sms/send")
    Observable<SmsResult> sendSmsCode(@FieldMap Map<String, Object> params);

    /** Checks a texted code. */
    @FormUrlEncoded
    @POST("v1/user/sms/verify")
    Observable<SmsVerifyResult> verifySmsCode(@FieldMap Map<String, Object> params);

    /** Login with a texted code. */
    @FormUrlEncoded
    @POST("v1/user/mobile/login")
    Observable<User> mobileLogin(@FieldMap Map<String, Object> params);

    /** Changes the signed-in user's name: the user as changed. */
    @FormUrlEncoded
    @POST("v1/user/username/modify")
    Observable<User> modifyUserName(@Field("token") String token, @Field("username") String username);

    /** Sets or changes the signed-in user's password: the user with the new password level. */
    @FormUrlEncoded
    @POST("v1/user/password/modify")
    Observable<User> modifyPassword(@Field("token") String token, @FieldMap Map<String, Object> params);

    /** Binds a third-party account (type, access token, openId) to the signed-in user; "confirm" 1 takes it from another account. */
    @FormUrlEncoded
    @POST("v1/user/oauth/bind")
    Observable<BindStatus> bind(@FieldMap Map<String, ?> params);

    /** Binds the WeChat account of the code (appid: the app's WeChat id) to the signed-in user ("token", "confirm", "userTicket"). */
    @FormUrlEncoded
    @POST("v1/user/oauth/bind/code")
    Observable<BindStatus> bindOauthCode(@Field("type") String type, @Field("code") String code, @Field("appid") String appId,
                                         @FieldMap Map<String, Object> params);

    /** Binds the QQ account of the access token to the signed-in user, as bindOauthCode does. */
    @FormUrlEncoded
    @POST("v1/user/oauth/bind/token")
    Observable<BindStatus> bind(@Field("type") String type, @Field("openid") String openId, @Field("accesstoken") String accessToken,
                                @Field("client") String clientId, @FieldMap Map<String, Object> params);

    /** Unbinds a third-party account ("type": weixin, tencent) from the signed-in user ("token"). */
    @FormUrlEncoded
    @POST("v1/user/oauth/unbind")
    Observable<Result> unbind(@FieldMap Map<String, Object> params);

    /** Asks to sign up a mobile: the request code for checking it. */
    @FormUrlEncoded
    @POST("v1/user/signup/apply")
    Observable<YodaCodeInfo> signUpApply(@Field("mobile") String mobile, @Field("requestCode") String requestCode,
                                         @Field("responseCode") String responseCode, @Query("version") int versionCode);

    /** Signs up the checked mobile with a password: the new user. */
    @FormUrlEncoded
    @POST("v1/user/signup")
    Observable<User> mobileSignUp(@FieldMap Map<String, Object> params, @Field("yodaRequestCode") String requestCode,
                                  @Field("yodaResponseCode") String responseCode, @Query("version") int versionCode);

    /**
     * The risk check before the signed-in user's mobile changes. The server answers it as error 0
     * whose data holds the ticket, with the request code of a further check when one is due.
     */
    @FormUrlEncoded
    @POST("v1/user/mobile/rebind/check")
    Observable<Ticket> riskCheck(@Field("token") String token, @Field("yodaRequestCode") String requestCode,
                                 @Field("yodaResponseCode") String responseCode);

    /** Checks the new mobile ("0": first ask; "1": confirmed); the code check's request code comes as an error's data. */
    @FormUrlEncoded
    @POST("v1/user/mobile/rebind/new")
    Observable<String> checkNewMobile(@Field("token") String token, @Field("mobile") String mobile, @Field("confirm") String flag,
                                      @Field("yodaRequestCode") String requestCode, @Field("yodaResponseCode") String responseCode);

    /** Binds the checked new mobile to the signed-in user: the new session token. */
    @FormUrlEncoded
    @POST("v1/user/mobile/rebind")
    Observable<Result> rebindMobile(@Field("token") String token, @Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                    @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                    @Field("ticket") String ticket);

    /** The login A/B test of a mobile: type "A" with a request code, or another type. */
    @FormUrlEncoded
    @POST("v1/user/login/abtest")
    Observable<LoginABTest> loginABTest(@FieldMap Map<String, Object> params, @Field("appid") int appId,
                                        @Field("yodaRequestCode") String requestCode, @Field("yodaResponseCode") String responseCode);

    /** Texts a code to the mobile that a login's ticket (a login that needs one) is to be bound to. */
    @FormUrlEncoded
    @POST("v1/user/mobile/bind/sms")
    Observable<SmsResult> bindPhoneSendCode(@FieldMap Map<String, Object> params);

    /** Binds the mobile, with its texted code, to the ticket's login: the signed-in user. */
    @FormUrlEncoded
    @POST("v1/user/mobile/bind")
    Observable<User> bindPhone(@FieldMap Map<String, Object> params);

    /** Login with a third-party account's code (WeChat): the user that it is bound to. */
    @FormUrlEncoded
    @POST("v1/user/oauth/login/code")
    Observable<User> codeOauth(@FieldMap Map<String, Object> params, @Field("type") String type, @Field("appid") String appId,
                               @Field("code") String code, @Field("fingerprint") boolean withFingerprint,
                               @Field("yodaRequestCode") String requestCode, @Field("yodaResponseCode") String responseCode,
                               @Field("dfpid") String dfpId, @Field("mt") String mt, @Field("version") String versionName);

    /** Login with a third-party account's access token (QQ): the user that it is bound to. */
    @FormUrlEncoded
    @POST("v1/user/oauth/login/token")
    Observable<User> accessTokenOauth(@FieldMap Map<String, Object> params, @Field("type") String type,
                                      @Field("client") String clientId, @Field("accesstoken") String accessToken,
                                      @Field("fingerprint") boolean withFingerprint, @Field("yodaRequestCode") String requestCode,
                                      @Field("yodaResponseCode") String responseCode, @Field("dfpid") String dfpId,
                                      @Field("mt") String mt, @Field("version") String versionName);

    /** The third-party login again, after its risk check passed with the verification's ticket. */
    @FormUrlEncoded
    @POST("v1/user/oauth/login/verify")
    Observable<User> firstVerify(@FieldMap Map<String, Object> params, @Field("type") String type, @Field("ticket") String ticket,
                                 @Field("yodaRequestCode") String requestCode, @Field("checkRequestCode") String checkRequestCode,
                                 @Field("checkResponseCode") String checkResponseCode, @Field("version") String versionName);

    /** Sets the signed-in user's avatar to the third-party account's: the user's info. */
    @FormUrlEncoded
    @POST("v1/user/oauth/avatar")
    Observable<com.google.gson.JsonObject> updateOAuthAvatar(@FieldMap Map<String, Object> params);

    /**
     * Login with the carrier's token for the SIM's mobile (an account is made for a new mobile);
     * after a risk check, again with the check's codes and data.
     */
    @FormUrlEncoded
    @POST("v1/user/operator/login")
    Observable<User> chinamobileLogin(@Field("token") String token, @Field("sessionId") String sessionId,
                                      @Field("randomJson") String randomJson, @Field("ticket") String ticket,
                                      @Field("yodaRequestCode") String requestCode, @Field("yodaResponseCode") String responseCode,
                                      @Field("confirmData") String confirmData);
}
