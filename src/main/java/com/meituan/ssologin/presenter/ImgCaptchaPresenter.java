/*
 * Fetches and checks image captchas through one of two backends, chosen by the captchaType fixed
 * at construction: the unified-login endpoints when it equals
 * ImgAuthCodeFragment.TYPE_LOGIN_CAPTCHA, otherwise the IAM endpoints keyed by device id.
 * requestCaptcha and checkCaptcha only dispatch. Each worker builds an Rx chain through
 * ImgCaptchaBiz, adds its Disposable to the inherited disposables, and maps the reply onto
 * ICaptchaView callbacks. A reply code of 20034 sends every path to needDegraded. Only the login
 * check separates a wrong answer (1000) from a refresh request (121019).
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.biz.api.IImgCaptchaBiz;
import com.meituan.ssologin.biz.impl.ImgCaptchaBiz;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.ICaptchaView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;

import io.reactivex.disposables.Disposable;

/**
 * 图形验证码的业务逻辑类
 */

public class ImgCaptchaPresenter extends BasePresenter {

    /**
     * Created once in the constructor as ImgCaptchaBiz; every fetch and check in this class goes
     * through it.
     */
    public IImgCaptchaBiz imgCaptchaBiz;
    public ICaptchaView view;

    /**
     * Read by both requestCaptcha and checkCaptcha, so fetching and checking always use the same
     * backend family; any value other than TYPE_LOGIN_CAPTCHA selects the IAM endpoints.
     */
    public int captchaType;

    public ImgCaptchaPresenter(ICaptchaView view, int captchaType) {
        this.view = view;
        this.captchaType = captchaType;
        this.imgCaptchaBiz = new ImgCaptchaBiz();
    }

    /**
     * 请求验证码
     */
    public void requestCaptcha(RiskRuleLoginContext riskRuleLoginContext) {
        // Example: with captchaType equal to TYPE_LOGIN_CAPTCHA the risk context is forwarded to
        // the login fetch; any other type ignores the context and uses the AppInfo singleton's
        // device id instead.
        if (captchaType == ImgAuthCodeFragment.TYPE_LOGIN_CAPTCHA) {
            requestLoginCaptcha(riskRuleLoginContext);
        } else {
            requestImgCaptcha(AppInfo.getInstance().getDeviceId());
        }
    }

    //请求验证码
    private void requestImgCaptcha(String deviceId) {
        imgCaptchaBiz.fetchIamCaptcha(deviceId)
                .compose(RxHelper.<IamImgCaptchaResponse>singleModeThread())
                .subscribe(new KNetObserver<IamImgCaptchaResponse>() {
                    @Override
                    public void onResult(IamImgCaptchaResponse iamImgCaptchaResponse) {
                        handleImgCaptchaResponse(iamImgCaptchaResponse);
                    }

                    @Override
                    public void onStart (Disposable disposable) {
                        // The subscription is added to the presenter's inherited disposables;
                        // inside the anonymous observer this name resolves to the outer field.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        view.onLoadCaptchaFailed("获取验证码失败，请重试");
                    }

                    //处理请求验证码的网络请求结果onResult()
                    public void handleImgCaptchaResponse(IamImgCaptchaResponse imgCaptchaResponse) {
                        // IAM replies report success through getStatus() and carry the failure
                        // reason in getError().getCode(), whereas the login flow reads a single
                        // getCode().
                        if (imgCaptchaResponse.getStatus() == 200) {//请求图形验证码成功
                            view.loadCaptcha(imgCaptchaResponse.getData().getCaptcha());
                        } else if (imgCaptchaResponse.getError().getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onLoadCaptchaFailed("获取验证码失败，请重试");
                        }
                    }

                });
    }

    /**
     * 统一登录请求验证码
     */
    private void requestLoginCaptcha(final RiskRuleLoginContext riskRuleLoginContext) {
        // The request is built from the risk context alone; no device id is sent on this path.
        CaptchaRequest captchaRequest = new CaptchaRequest(riskRuleLoginContext);
        imgCaptchaBiz.fetchLoginCaptcha(captchaRequest).compose(RxHelper.<LoginImgCaptchaResponse>singleModeThread())
                .subscribe(new KNetObserver<LoginImgCaptchaResponse>() {
                    @Override
                    public void onResult(LoginImgCaptchaResponse loginCaptchaResponse) {
                        handleLoginImgCaptchaResponse(loginCaptchaResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        ImgCaptchaPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String message) {
                        view.onLoadCaptchaFailed("获取验证码失败，请重试");
                    }

                    //处理图形验证码获取的 网络请求 结果onResult()
                    void handleLoginImgCaptchaResponse(LoginImgCaptchaResponse response) {
                        // Same three-way split as the IAM fetch (200 loads the image, 20034
                        // degrades, anything else shows the fixed retry text), but every code
                        // comes from getCode().
                        if (response.getCode() == 200) {//请求图形验证码成功
                            view.loadCaptcha(response.getData().getCaptcha());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onLoadCaptchaFailed("获取验证码失败，请重试");
                        }
                    }

                });
    }


    /**
     * 校验验证码
     */
    public void checkCaptcha(String accountChannel, String captcha, String encryptionKey) {
        // Example: a view created with TYPE_LOGIN_CAPTCHA calls checkCaptcha(channel, answer, key)
        // and reaches verifyLoginCaptcha with all three values; any other type drops
        // accountChannel and passes the key on as the IAM captcha token.
        if (captchaType == ImgAuthCodeFragment.TYPE_LOGIN_CAPTCHA) {
            verifyLoginCaptcha(accountChannel, captcha, encryptionKey);
        } else {
            verifyCaptcha(captcha, encryptionKey);
        }
    }

    //校验验证码
    public void verifyCaptcha(String captcha, String captchaToken) {
        // Unlike the two fetch chains, both check chains pass the view to singleModeThread.
        imgCaptchaBiz.submitIamCaptcha(captcha, captchaToken).compose(RxHelper.<IamBaseResponse>singleModeThread(view))
                .subscribe(new KNetObserver<IamBaseResponse>() {

                    @Override
                    public void onResult(IamBaseResponse imgCaptchaCheckResponse) {
                        handleIamBaseResponse(imgCaptchaCheckResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String message) {
                        view.onCheckCaptchaFailed("验证码校验失败，请重试");
                    }

                    //处理校验图形验证码的网络请求结果onResult()
                    void handleIamBaseResponse(IamBaseResponse imgCaptchaCheckResponse) {
                        if (imgCaptchaCheckResponse.getStatus() == 200) {//校验成功
                            view.onCheckCaptchaSuccess();
                        } else if (imgCaptchaCheckResponse.getError().getCode() == 20034) {
                            view.needDegraded();
                        } else {//校验出错，显示错误信息
                            // Other IAM check errors show the server's own message, whereas fetch
                            // errors always show the fixed retry text.
                            view.onCheckCaptchaFailed(imgCaptchaCheckResponse.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * 统一登录校验验证码
     */
    public void verifyLoginCaptcha(String accountChannel, String captcha, String encryptionKey) {
        imgCaptchaBiz.checkCaptcha(accountChannel, captcha, encryptionKey).compose(RxHelper.<CheckCaptchaResponse>singleModeThread(view))
                .subscribe(new KNetObserver<CheckCaptchaResponse>() {


                    @Override
                    public void onResult(CheckCaptchaResponse checkCaptchaResponse) {
                        handleCheckCaptchaResponse(checkCaptchaResponse);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        ImgCaptchaPresenter.this.disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String message) {
                        view.onCheckCaptchaFailed("验证码校验失败，请重试");
                    }

                    //处理登录校验验证码结果onResult()
                    void handleCheckCaptchaResponse(CheckCaptchaResponse checkCaptchaResponse) {
                        if (checkCaptchaResponse.getCode() == 200) {//校验成功
                            view.onCheckCaptchaSuccess();
                        } else if (checkCaptchaResponse.getCode() == 1000) {//验证码错误
                            view.onCheckCaptchaFailed("验证码校验失败，请重试");
                        } else if (checkCaptchaResponse.getCode() == 121019) {//请求刷新验证码
                            view.needRefreshCaptcha(checkCaptchaResponse.getMsg());
                        } else if (checkCaptchaResponse.getCode() == 20034) {
                            view.needDegraded();
                        } else {//校验出错，显示错误信息
                            view.onCheckCaptchaFailed(checkCaptchaResponse.getMsg());
                        }
                    }
                });
    }

}
