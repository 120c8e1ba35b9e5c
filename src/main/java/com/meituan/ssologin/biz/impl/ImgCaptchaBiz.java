/*
 * Fetches and checks image captchas for two flows. Fetching and checking the login captcha go
 * through getService(), while fetching and submitting the IAM captcha go through
 * getBackupService(). Each method returns the service's Observable unchanged, so building requests
 * is the only work done here.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.biz.api.IImgCaptchaBiz;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

import io.reactivex.Observable;

/**
 * 图片验证码相关Biz
 */
public class ImgCaptchaBiz extends BaseBiz implements IImgCaptchaBiz {
    /**
     * 获取登录图形验证码
     *
     * @param captchaRequest 图片验证码Request
     * @return 图形验证码
     */
    @Override
    public Observable<LoginImgCaptchaResponse> fetchLoginCaptcha(CaptchaRequest captchaRequest) {
        return getService().getLoginImgCaptcha(captchaRequest);
    }

    /**
     * Checks a captcha entered for an account by forwarding the account, the captcha text and the
     * TGC cookie, in that order.
     */
    @Override
    public Observable<CheckCaptchaResponse> checkCaptcha(String account, String captcha, String cookieTGC) {
        return getService().checkCaptcha(account, captcha, cookieTGC);
    }

    /**
     * 获取响应IAM账号图形验证码
     *
     * @param cookieTGC cookie凭据
     * @return 验证码信息
     */
    @Override
    public Observable<IamImgCaptchaResponse> fetchIamCaptcha(String cookieTGC) {

        return getBackupService().getIamImgCaptcha(cookieTGC);
    }

    /**
     * 提交图形验证码
     *
     * @param captchaId   图形验证码ID
     * @param captchaCode 图形验证码Code
     * @return IAM响应结果
     */
    @Override
    public Observable<IamBaseResponse> submitIamCaptcha(String captchaId, String captchaCode) {

        // Submission is the only method here that wraps its arguments in a request object. The id
        // and code keep the order they were given in.
        return getBackupService().verifyIamImgCaptcha(new VerifyIamImgCaptchaRequest(captchaId, captchaCode));
    }
}
