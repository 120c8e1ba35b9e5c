/*
 * Drives the texted-code screen through RxJava requests whose answers go to the ISmsCaptchaView.
 * The code send branches on its own response codes. Texted login, code verification and the
 * assisted re-login all pass through login, whose verify flag picks the failure callback, and
 * handleLogin turns each response code into one view call. requestAssist stores the granted
 * assisted login in assisted, which loginAfterAssist needs, so that call has to follow a
 * successful requestAssist.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.biz.impl.LoginBiz;
import com.meituan.ssologin.biz.impl.SmsCaptchaBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ISmsCaptchaView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Texted-code screen's presenter: sends the code, logs in with it (from type 0) or verifies it for
 * the other flows (1 forgotten password and 3 password change, which go on to the new password; 2
 * second factor and 4 device trust, whose check ends the login), and asks a colleague's help
 * (assisted login) when the phone is out of reach.
 */
public class SmsCaptchaPresenter extends BasePresenter {
    public ISmsCaptchaView view;
    /**
     * Read only by handleLogin, and only for a successful verification.
     */
    public int fromType;
    public SmsCaptchaBiz smsBiz = new SmsCaptchaBiz();
    public LoginBiz loginBiz = new LoginBiz();
    /** The assisted login that a colleague is asked to confirm. */
    public AssociateAssistedRequestCodeResponseVO assisted;

    public SmsCaptchaPresenter(ISmsCaptchaView view, int fromType) {
        this.view = view;
        this.fromType = fromType;
    }

    public void sendSmsCaptcha(String phone, String account, RiskRuleLoginContext context) {
        // A 200 answer reports the code as sent, and 20025 asks for an image captcha before
        // resending. 20034 calls needDegraded. Any other code reports the server message, and a
        // transport failure reports its error.
        smsBiz.sendSmsCode(new SendSmsCodeRequest(phone, account, context))
                .compose(RxHelper.<SendSmsCodeResponse>singleModeThread())
                .subscribe(new Observer<SendSmsCodeResponse>() {
                    @Override
                    public void onResult(SendSmsCodeResponse response) {
                        if (response.getCode() == 200) {
                            view.onCaptchaSent();
                        } else if (response.getCode() == 20025) {
                            view.showImgCaptchaForResend();
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onCaptchaSendFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        view.onCaptchaSendFailed(errMessage);
                    }
                });
    }

    public void smsLogin(String account, String phone, String code, RiskRuleLoginContext context) {
        // With verify false, a failure goes to onLoginFailed and a 200 answer is read as a login
        // result.
        login(smsBiz.loginBySms(new SmsLoginRequest(account, phone, code, context)), false);
    }

    public void verifySmsCaptcha(String account, String phone, String code, RiskRuleLoginContext context) {
        // With verify true, a failure goes to onCaptchaVerifyFailed. For fromType 1 or 3, a 200
        // answer opens the password reset instead of ending the login.
        login(smsBiz.verifySmsCaptcha(new VerifySmsCaptchaRequest(account, phone, code, context)), true);
    }

    public boolean isAssistEnabled() {
        SsoLoginAgent.Builder builder = SsoLoginAgent.instance.getBuilder();
        // Assisted login is offered only when the agent has a builder whose assist help map has at
        // least one entry.
        return builder != null && !builder.getAssistHelpMap().isEmpty();
    }

    /** Asks for an assisted login and opens its page; quiet (the screen opened on it) shows no error. */
    public void requestAssist(String account, final boolean quiet) {
        SsoLoginAgent.Builder builder = SsoLoginAgent.instance.getBuilder();
        loginBiz.checkAssisted2(builder == null ? "" : builder.getAppKey())
                .compose(RxHelper.<AssociateAssistedRequestCodeResponseVO>singleModeThread(view))
                .subscribe(new Observer<AssociateAssistedRequestCodeResponseVO>() {
                    @Override
                    public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                        // Any answer hides the progress. A code other than 200 leaves assisted as
                        // it was, so an earlier grant stays usable.
                        view.hideProgress();
                        if (response.getCode() == 200) {
                            // Kept for loginAfterAssist, which takes the ticket from its data.
                            assisted = response;
                            view.openHelpPage(response.getData().getUrl());
                        } else if (!quiet) {
                            view.showErrorToast(response.getCode(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        if (!quiet) {
                            view.showErrorToast(-1, errMessage);
                        }
                    }
                });
    }

    /** Logs in again once the colleague confirmed the assisted login. */
    public void loginAfterAssist(String account, RiskRuleLoginContext context) {
        // Without a granted assisted login there is no ticket. The view gets a failed login with
        // an empty message, and no request is sent.
        if (assisted == null || assisted.getData() == null) {
            view.onLoginFailed("");
            return;
        }
        login(loginBiz.loginAssist(new LoginUserVO(context, account, assisted.getData().getTicket())), false);
    }

    void login(Observable<LoginResponse> request, final boolean verify) {
        request.compose(RxHelper.<LoginResponse>singleModeThread(view))
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse response) {
                        view.hideProgress();
                        handleLogin(response, verify);
                    }

                    @Override
                    public void onFailure(String errMessage) {
                        if (verify) {
                            view.onCaptchaVerifyFailed(errMessage);
                        } else {
                            view.onLoginFailed(errMessage);
                        }
                    }
                });
    }

    void handleLogin(LoginResponse response, boolean verify) {
        Utils.log(this, "sms login code=" + response.getCode() + "&msg=" + response.getMsg());
        String msg = response.getMsg();
        switch (response.getCode()) {
            case 200:
                LoginResponse.Data data = response.getData();
                // Example: a verification (verify true) from fromType 3 that returns 200 goes to
                // navigateToResetPassword whatever the data type. The same answer from fromType 2
                // reaches the type checks, so type auth asks for a second factor with the given
                // way and factor list.
                if (verify && (fromType == 1 || fromType == 3)) {
                    view.navigateToResetPassword();
                } else if ("auth".equals(data.getType())) {
                    view.onSecondaryAuthRequired(data.getAuthWay(), data.getFactorList());
                } else if ("lock".equals(data.getType())) {
                    // A 200 answer of type lock shows the same locked dialog as code 20026.
                    view.showAccountLockedDialog(msg);
                } else {
                    view.onLoginSuccess(response);
                }
                break;
            // Both codes show the change-password dialog with the server's message.
            case 20003:
            case 20022:
                view.showChangePasswordDialog(msg);
                break;
            case 20025:
                view.showImgCaptchaForVerify();
                break;
            case 20026:
                view.showAccountLockedDialog(msg);
                break;
            case 20027:
                view.showImageCaptchaWarning(msg);
                break;
            case 20034:
                view.needDegraded();
                break;
            default:
                // Any other code reports the server message through the same verify split that
                // login uses for transport failures.
                if (verify) {
                    view.onCaptchaVerifyFailed(msg);
                } else {
                    view.onLoginFailed(msg);
                }
        }
    }

    /** Keeps each request's subscription so that clearing the presenter cancels it. */
    abstract class Observer<T> extends KNetObserver<T> {
        @Override
        public void onStart(Disposable disposable) {
            disposables.add(disposable);
        }
    }
}
