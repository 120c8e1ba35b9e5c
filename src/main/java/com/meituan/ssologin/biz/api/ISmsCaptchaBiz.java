/*
 * Declares SMS-code calls as RxJava Observables. Two take ssoid and scene strings and return
 * IamBaseResponse; the rest take request objects. Both send-code calls yield SendSmsCodeResponse,
 * while verifying a captcha, logging in by SMS and logging in from a trusted device each yield
 * LoginResponse, so callers can handle these login outcomes alike.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

import io.reactivex.Observable;

public interface ISmsCaptchaBiz {
    Observable<IamBaseResponse> sendSmsCaptcha(String ssoid, String sceneDescribe, String smsType);

    Observable<IamBaseResponse> verifySmsCode(String scene, String ssoid, String ticket);

    Observable<LoginResponse> verifySmsCaptcha(VerifySmsCaptchaRequest request);

    Observable<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest request);

    Observable<LoginResponse> loginBySms(SmsLoginRequest request);

    Observable<LoginResponse> loginTrustedDevice(NativeTrustedDeviceDTO nativeTrustedDeviceDTO);

    Observable<SendSmsCodeResponse> sendNativeSmsCode(NativeCommonSmsCodeRequestDTO request);
}
