/*
 * Sends and verifies SMS codes for the login and IAM flows, implementing ISmsCaptchaBiz. Sending
 * login codes, verifying them, trusted-device login and SMS login take requests built by the
 * caller and go through getService(). The IAM send and verify calls build their own request
 * objects and go through getBackupService(). No method transforms a response.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.biz.api.ISmsCaptchaBiz;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

import io.reactivex.Observable;

/**
 * 短信验证码相关Biz
 */
public class SmsCaptchaBiz extends BaseBiz implements ISmsCaptchaBiz {
    /**
     * 获取短信验证码
     *
     * @param sendSmsCodeRequest sendSmsCodeRequest
     * @return 短信验证码
     */
    @Override
    public Observable<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest sendSmsCodeRequest) {
        return getService().sendLoginSmsCode(sendSmsCodeRequest);
    }

    /**
     * 原生发送短信验证码（登录继续校验）
     *
     * @param requestDTO 登录request
     * @return 短信验证码
     */
    @Override
    public Observable<SendSmsCodeResponse> sendNativeSmsCode(NativeCommonSmsCodeRequestDTO requestDTO) {
        return getService().sendCommonSmsCode(requestDTO);
    }

    /**
     * 提交短信验证码
     *
     * @param verifySmsCaptchaRequest 短信验证码-登录Request
     * @return 短信验证结果
     */
    @Override
    public Observable<LoginResponse> verifySmsCaptcha(VerifySmsCaptchaRequest verifySmsCaptchaRequest) {
        return getService().verifySmsCaptcha(verifySmsCaptchaRequest);
    }

    /**
     * 原生短信验证码（登录继续校验）
     *
     * @param requestDTO 校验requestDTO
     * @return 短信验证结果
     */
    @Override
    public Observable<LoginResponse> loginTrustedDevice(NativeTrustedDeviceDTO requestDTO) {
        // Calls the service's verifyCommonCaptcha with the DTO. This is the check step that
        // matches sendNativeSmsCode, which calls sendCommonSmsCode.
        return getService().verifyCommonCaptcha(requestDTO);
    }


    /**
     * 获取短信验证码
     *
     * @param ssoId 账户ID
     * @return 短信验证码
     */
    @Override
    public Observable<IamBaseResponse> sendSmsCaptcha(String ssoId,String phone,String countryCode) {
        // The request constructor takes the phone, then the country code, then the ssoId, which
        // differs from this method's parameter order. Keep that order when changing either
        // signature.
        return getBackupService().sendIamSmsCaptcha(new SendIamSmsCaptchaRequest(phone,countryCode,ssoId));
    }

    /**
     * 校验短信验证码
     * @param ssoId 账户ID
     * @param captcha 验证码
     * @param phone 手机号
     */
    @Override
    public Observable verifySmsCode(String ssoId, String captcha, String phone) {
        // The arguments are reordered to ssoId, phone, captcha for the request, unlike the
        // method's ssoId, captcha, phone. The returned Observable is raw, so its item type is
        // unchecked.
        return getBackupService().verifyIamSmsCaptcha(new VerifyIamSmsCaptchaRequest(ssoId,phone, captcha));
    }

    /**
     * 短信登录
     */
    @Override
    public Observable loginBySms(SmsLoginRequest smsLoginRequest) {
        // Returns a raw Observable, like verifySmsCode, and passes the login request through
        // unchanged.
        return getService().smsLogin(smsLoginRequest);
    }

}
