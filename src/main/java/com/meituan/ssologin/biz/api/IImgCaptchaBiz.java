/*
 * Declares image-captcha calls as RxJava Observables. One fetches a login captcha from a request
 * object, two fetch and answer an IAM captcha keyed by ssoid, and one check takes a scene,
 * username and ssoid.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

import io.reactivex.Observable;

public interface IImgCaptchaBiz {
    Observable<LoginImgCaptchaResponse> fetchLoginCaptcha(CaptchaRequest captchaRequest);

    Observable<IamImgCaptchaResponse> fetchIamCaptcha(String ssoid);

    Observable<IamBaseResponse> submitIamCaptcha(String ssoid, String challengeAnswer);

    Observable<CheckCaptchaResponse> checkCaptcha(String scene, String username, String ssoid);
}
