/*
 * Retrofit declaration of the HTTP endpoints the SSO login code calls. Each method maps one
 * relative path, sends a request object as its body or plain values as query parameters and Cookie
 * headers, and returns an RxJava Observable of the parsed response. The password, texted-code,
 * Yoda check, assisted, channel, to-do and trusted-device calls all answer with LoginResponse, the
 * type SmsCaptchaPresenter.handleLogin reads. Password reset and the IAM code sends and checks
 * answer with IamBaseResponse, and the device calls with DeviceBaseResponse wrapping their own
 * data.
 */
package com.meituan.ssologin.retrofit;

import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.AccountChannelRequestDTO;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The SSO login service (getSsoUrl) and the IAM service (getIamServiceUrl); JSON in and out. */
public interface NetService {
    /**
     * The password login and the encryption-key request take the same PwdLoginRequest body.
     */
    @POST("login/password")
    Observable<LoginResponse> pwdLogin(@Body PwdLoginRequest request);

    @POST("login/encryption-key")
    Observable<EncryptionKeyResponse> getEncryptionKey(@Body PwdLoginRequest request);

    /**
     * Takes no parameters at all.
     */
    @GET("login/degraded")
    Observable<DegradedResponse> getDegradedMethod();

    /**
     * The three yoda paths share the LoginUserVO body. Only the two checks below answer with
     * LoginResponse.
     */
    @POST("yoda/request-code")
    Observable<YodaCodeResponse> getYodaRequestCode(@Body LoginUserVO request);

    @POST("yoda/check")
    Observable<LoginResponse> chechYodaResponse(@Body LoginUserVO request);

    @POST("yoda/check-device")
    Observable<LoginResponse> chechDeviceYodaResponse(@Body LoginUserVO request);

    /**
     * Takes the same LoginUserVO body as the Yoda calls.
     */
    @POST("login/assist")
    Observable<LoginResponse> loginAssistResponse(@Body LoginUserVO request);

    @POST("login/todo-check")
    Observable<LoginResponse> checkTodoLogin(@Body CheckTodoRequest request);

    @POST("login/channel")
    Observable<LoginResponse> checkThirdLogin(@Body AccountChannelLoginRequest request);

    /**
     * Answers with the type whose url and ticket SmsCaptchaPresenter reads for the assisted login.
     */
    @POST("assist/request-code")
    Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted(@Body AssociateAssistedRequestCodeRequestDTO request);

    @POST("account/channel")
    Observable<AccountChannelResponseVO> getAccountChannelInfo(@Body AccountChannelRequestDTO request);

    @POST("account/check-phone")
    Observable<CheckedPhoneAndMisResponse> checkedPhoneAndMis(@Body CheckedPhoneAndMisRequest request);

    @POST("auth/password")
    Observable<LoginResponse> pwdAuth(@Body PwdAuthRequest request);

    /**
     * Mixes a body with ticket and account query parameters, which Retrofit appends to the URL.
     */
    @POST("ssoid")
    Observable<TgcLoginResponse> getSsoId(@Body TgcLoginRequest request, @Query("ticket") String ticket,
                                          @Query("account") String account);

    @POST("ssoid/auth")
    Observable<TgcLoginResponse> getSsoIdAuth(@Body TgcLoginRequest request);

    @POST("captcha/login")
    Observable<LoginImgCaptchaResponse> getLoginImgCaptcha(@Body CaptchaRequest request);

    /**
     * As a GET, it carries account and captcha in the query string and the caller's cookie value
     * in a Cookie header.
     */
    @GET("captcha/check")
    Observable<CheckCaptchaResponse> checkCaptcha(@Query("account") String account, @Query("captcha") String captcha,
                                                  @Header("Cookie") String cookieTgc);

    /**
     * sms/send and sms/send-common both answer with SendSmsCodeResponse, the type whose codes
     * sendSmsCaptcha sorts.
     */
    @POST("sms/send")
    Observable<SendSmsCodeResponse> sendLoginSmsCode(@Body SendSmsCodeRequest request);

    /**
     * sms/verify and sms/login both answer with LoginResponse, so one handler can read either
     * outcome.
     */
    @POST("sms/verify")
    Observable<LoginResponse> verifySmsCaptcha(@Body VerifySmsCaptchaRequest request);

    @POST("sms/login")
    Observable<LoginResponse> smsLogin(@Body SmsLoginRequest request);

    @POST("sms/send-common")
    Observable<SendSmsCodeResponse> sendCommonSmsCode(@Body NativeCommonSmsCodeRequestDTO request);

    /**
     * This trusted-device code check answers as a login, unlike the IAM checks, which answer with
     * IamBaseResponse.
     */
    @POST("sms/trust-device")
    Observable<LoginResponse> verifyCommonCaptcha(@Body NativeTrustedDeviceDTO request);

    @POST("password/reset")
    Observable<IamBaseResponse> resetPassword(@Body ResetPasswordRequest request);

    /**
     * Takes only a Cookie header and answers with IamImgCaptchaResponse.
     */
    @GET("captcha/image")
    Observable<IamImgCaptchaResponse> getIamImgCaptcha(@Header("Cookie") String cookieTgc);

    @POST("captcha/image/verify")
    Observable<IamBaseResponse> verifyIamImgCaptcha(@Body VerifyIamImgCaptchaRequest request);

    @POST("sms/iam/send")
    Observable<IamBaseResponse> sendIamSmsCaptcha(@Body SendIamSmsCaptchaRequest request);

    /**
     * The device list is reached with the cookie alone, as a header.
     */
    @GET("devices")
    Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices(@Header("Cookie") String cookie);

    /**
     * devId travels as a query parameter beside the Cookie header, on a POST without a body.
     */
    @POST("devices/delete")
    Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(@Header("Cookie") String cookie, @Query("devId") String devId);

    /**
     * The IAM texted-code check answers with the same IamBaseResponse as its send.
     */
    @POST("sms/iam/verify")
    Observable<IamBaseResponse> verifyIamSmsCaptcha(@Body VerifyIamSmsCaptchaRequest request);
}
