/*
 * Drives the authentication-method screen by turning view actions into requests on LoginBiz or
 * VerifyAccountAndPhoneBiz and routing each response code back to IAuthListView callbacks. Each
 * request subscribes a KNetObserver: onStart adds the Disposable to the inherited disposables,
 * onResult casts the response and branches on its code, and onFailure in most cases shows error -1
 * with a network message. The assisted flow shares state across calls: checkAssisted stores a
 * successful response in assistedResponse, which isAssistedSuccess reads and loginAssisted needs
 * for its ticket, so checkAssisted must succeed first. The three login methods copy values from
 * the RenewalSsoidInstance singleton when it reports a renewal in progress.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.RenewalSsoidInstance;
import com.meituan.ssologin.biz.api.IVerifyAccountAndPhoneBiz;
import com.meituan.ssologin.biz.impl.LoginBiz;
import com.meituan.ssologin.biz.impl.VerifyAccountAndPhoneBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IAuthListView;

import io.reactivex.disposables.Disposable;

/**
 * @Description 认证方式 Presenter
 */
public class AuthListPresenter extends BasePresenter {
    /**
     * Handed to each PatchProxy check below; whenever isSupport answers true, accessDispatch runs
     * instead and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every result, always from inside an observer callback after its request completes,
     * never directly from the calling method.
     */
    public IAuthListView view;

    public LoginBiz loginBiz;

    public IVerifyAccountAndPhoneBiz verifyBiz;

    /**
     * Last assisted-status response that came back with code 200, written only by checkAssisted;
     * it stays null until such a response arrives, and a later non-200 response leaves the earlier
     * value in place.
     */
    public AssociateAssistedRequestCodeResponseVO assistedResponse;

    /**
     * Builds its own LoginBiz and VerifyAccountAndPhoneBiz, so each presenter works with fresh
     * business objects; none of this runs when PatchProxy takes the call.
     */
    public AuthListPresenter(IAuthListView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2526983)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2526983);
            return;
        }
        this.view = view;
        loginBiz = new LoginBiz();
        verifyBiz = new VerifyAccountAndPhoneBiz();
    }

    /**
     * Null-safe: false when nothing is stored yet or the stored response has no data, and true
     * only when the stored status equals 1.
     */
    public boolean isAssistedSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15319041)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15319041);
        }
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }

    /**
     * 查询协助状态
     *
     * @param isRegister 为 true 时只记录结果，不通知界面
     */
    public void checkAssisted(String ssoid, boolean isRegister) {
        // The boolean reaches PatchProxy as byte 1 or 0 inside the argument array.
        if (PatchProxy.isSupport(new Object[]{ssoid, isRegister ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 15207724)) {
            PatchProxy.accessDispatch(new Object[]{ssoid, isRegister ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 15207724);
            return;
        }
        // Silent mode: the stream is composed without the view, a 200 response is only stored for
        // isAssistedSuccess, other codes are just logged and network failures are ignored, so the
        // user sees nothing.
        if (isRegister) {
            loginBiz.checkAssisted2(ssoid).compose(RxHelper.singleModeThread())
                    .subscribe(new KNetObserver() {
                        @Override
                        public void onResult(Object response) {
                            handleAssistedResponse((AssociateAssistedRequestCodeResponseVO) response);
                        }

                        private void handleAssistedResponse(AssociateAssistedRequestCodeResponseVO response) {
                            if (response.getCode() == 200) {
                                assistedResponse = response;
                            } else {
                                Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        public void onStart(Disposable d) {
                            // Keeping the subscription in the inherited disposables ties it to the
                            // presenter rather than leaving it unreferenced.
                            disposables.add(d);
                        }
                    });
        } else {
            // Interactive mode: on code 200 the response is stored and its data URL is opened in a
            // web page; any other code is shown with its server message.
            loginBiz.checkAssisted2(ssoid).compose(RxHelper.singleModeThread(view))
                    .subscribe(new KNetObserver() {
                        @Override
                        public void onResult(Object response) {
                            handleAssistedResponse((AssociateAssistedRequestCodeResponseVO) response);
                        }

                        private void handleAssistedResponse(AssociateAssistedRequestCodeResponseVO response) {
                            if (response.getCode() == 200) {
                                assistedResponse = response;
                                // Assumes a 200 response always carries data; a null data object
                                // would throw here after assistedResponse has already been
                                // replaced.
                                view.openCommonWeb(response.getData().getUrl());
                            } else {
                                view.showError(response.getCode(), response.getMsg());
                                Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A transport failure has no server code, so -1 and a fixed
                            // network-error text are shown instead.
                            view.showError(-1, "网络异常");
                        }

                        @Override
                        public void onStart(Disposable d) {
                            disposables.add(d);
                        }
                    });
        }
    }

    /**
     * Sends the username, the risk context and the ticket taken from the stored assisted response;
     * it must follow a successful checkAssisted, because a null assistedResponse or null data
     * throws NullPointerException on this line.
     */
    public void loginAssisted(String username, RiskRuleLoginContext context) {
        if (PatchProxy.isSupport(new Object[]{username, context}, this, changeQuickRedirect, 12983871)) {
            PatchProxy.accessDispatch(new Object[]{username, context}, this, changeQuickRedirect, 12983871);
            return;
        }
        LoginUserVO loginUserVO = new LoginUserVO(context, username, assistedResponse.getData().getTicket());
        // Only while a renewal is in progress are the renewal values from the singleton copied
        // onto the request; otherwise the request goes out as constructed.
        if (RenewalSsoidInstance.instance.getRenewing()) {
            loginUserVO.setAuthStyle(RenewalSsoidInstance.instance.renewalUrl);
            loginUserVO.setClientId(RenewalSsoidInstance.instance.tgc);
            loginUserVO.setTgc(RenewalSsoidInstance.instance.ssoid);
        }
        loginBiz.loginAssist(loginUserVO).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object response) {
                        handleLoginResponse((LoginResponse) response);
                    }

                    // Code 200 reports login success; 200242 opens the device-check page, where a
                    // null getTodoCheckUrl() becomes openDeviceWeb(""), so the view never receives
                    // null; any other code is shown with its message.
                    private void handleLoginResponse(LoginResponse response) {
                        Utils.log(this, "loginAssisted code=" + response.getCode() + "&msg=" + response.getMsg());
                        if (response.getCode() == 200) {
                            view.onLoginSuccess(response);
                        } else if (response.getCode() == 200242) {
                            view.openDeviceWeb(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showError(-1, "网络异常");
                    }

                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Asks for a verification request code for the given path and context; type is never sent to
     * the server but captured by the observer and handed back unchanged with the code.
     */
    public void getYodaCode(String path, RiskRuleLoginContext context, int type) {
        if (PatchProxy.isSupport(new Object[]{path, context, Integer.valueOf(type)}, this, changeQuickRedirect, 13977375)) {
            PatchProxy.accessDispatch(new Object[]{path, context, Integer.valueOf(type)}, this, changeQuickRedirect, 13977375);
            return;
        }
        loginBiz.requestYodaCode(path, context).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object response) {
                        handleYodaCodeResponse((YodaCodeResponse) response);
                    }

                    private void handleYodaCodeResponse(YodaCodeResponse response) {
                        Utils.log(this, "getYodaCode code=" + response.getCode() + "&msg=" + response.getMsg());
                        if (response.getCode() == 200) {
                            // On success the request code and the same type passed in both reach
                            // onYodaVerify, for example type 2 in gives type 2 out.
                            Utils.log(this, "getYodaCode code=" + response.getData().getRequestCode() + "&type" + type);
                            view.onYodaVerify(response.getData().getRequestCode(), type);
                        } else {
                            // A non-200 reply never calls onYodaVerify; the view only gets the
                            // code and message through showError.
                            view.showError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "getYodaCode code=" + response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showError(-1, "网络异常");
                    }

                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Password login sent through checkYodaResponse, with the same renewal copying and the same
     * 200, 200242 and error branching as loginAssisted.
     */
    public void login(String username, String password, String uuid, RiskRuleLoginContext context) {
        if (PatchProxy.isSupport(new Object[]{username, password, uuid, context}, this, changeQuickRedirect, 11244599)) {
            PatchProxy.accessDispatch(new Object[]{username, password, uuid, context}, this, changeQuickRedirect, 11244599);
            return;
        }
        LoginUserVO loginUserVO = new LoginUserVO(username, password, uuid, context);
        if (RenewalSsoidInstance.instance.getRenewing()) {
            loginUserVO.setAuthStyle(RenewalSsoidInstance.instance.renewalUrl);
            loginUserVO.setClientId(RenewalSsoidInstance.instance.tgc);
            loginUserVO.setTgc(RenewalSsoidInstance.instance.ssoid);
        }
        loginBiz.checkYodaResponse(loginUserVO).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object response) {
                        handleLoginResponse((LoginResponse) response);
                    }

                    private void handleLoginResponse(LoginResponse response) {
                        // Every reply is logged with its code and message before branching,
                        // including successful ones.
                        Utils.log(this, "checkYodaCode code=" + response.getCode() + "&msg=" + response.getMsg());
                        if (response.getCode() == 200) {
                            view.onLoginSuccess(response);
                        } else if (response.getCode() == 200242) {
                            view.openDeviceWeb(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showError(-1, "网络异常");
                    }

                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Builds the same request as login but sends it through checkDeviceYodaResponse, and code 200
     * is reported as onDeviceTrustSuccess instead of onLoginSuccess.
     */
    public void loginDirect(String username, String password, String uuid, RiskRuleLoginContext context) {
        if (PatchProxy.isSupport(new Object[]{username, password, uuid, context}, this, changeQuickRedirect, 10935135)) {
            PatchProxy.accessDispatch(new Object[]{username, password, uuid, context}, this, changeQuickRedirect, 10935135);
            return;
        }
        LoginUserVO loginUserVO = new LoginUserVO(username, password, uuid, context);
        if (RenewalSsoidInstance.instance.getRenewing()) {
            loginUserVO.setAuthStyle(RenewalSsoidInstance.instance.renewalUrl);
            loginUserVO.setClientId(RenewalSsoidInstance.instance.tgc);
            loginUserVO.setTgc(RenewalSsoidInstance.instance.ssoid);
        }
        loginBiz.checkDeviceYodaResponse(loginUserVO).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object response) {
                        handleLoginResponse((LoginResponse) response);
                    }

                    private void handleLoginResponse(LoginResponse response) {
                        if (response.getCode() == 200) {
                            view.onDeviceTrustSuccess(response);
                        } else if (response.getCode() == 200242) {
                            // The 200242 path matches login, so a device check can be asked for
                            // again from this call as well.
                            view.openDeviceWeb(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            view.showError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showError(-1, "网络异常");
                    }

                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Checks that the mobile number and account belong together; the captcha, when present, goes
     * with the same request.
     */
    public void checkPhoneAndMis(String mobile, String account, RiskRuleLoginContext context, String codeMessage) {
        if (PatchProxy.isSupport(new Object[]{mobile, account, context, codeMessage}, this, changeQuickRedirect, 3499540)) {
            PatchProxy.accessDispatch(new Object[]{mobile, account, context, codeMessage}, this, changeQuickRedirect, 3499540);
            return;
        }
        CheckedPhoneAndMisRequest request = new CheckedPhoneAndMisRequest();
        request.setAccount(account);
        request.setMobile(mobile);
        // TextUtils.isEmpty treats null and zero length alike, so the captcha is left unset for
        // either and only a typed value is sent.
        if (!TextUtils.isEmpty(codeMessage)) request.setCaptcha(codeMessage);
        request.setContext(context);
        verifyBiz.checkAccountAndPhone(request).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver() {
                    @Override
                    public void onResult(Object response) {
                        handleCheckedResponse((CheckedPhoneAndMisResponse) response);
                    }

                    private void handleCheckedResponse(CheckedPhoneAndMisResponse response) {
                        Utils.log(this, "checkedPhoneAndMis code=" + response.getCode() + "&msg=" + response.getMsg());
                        // Codes map to callbacks: 200 is a match, 20020 or 20024 ask for an image
                        // code, 20034 calls needDegraded, and 20025, 20026 and any other code all
                        // end in onPhoneMismatch with the server message.
                        if (response.getCode() == 200) {
                            view.onPhoneMatched();
                        } else if (response.getCode() == 20020 || response.getCode() == 20024) {
                            view.onNeedImageCode();
                        } else if (response.getCode() == 20025 || response.getCode() == 20026) {
                            view.onPhoneMismatch(response.getMsg());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onPhoneMismatch(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Unlike the other requests, a network failure is reported as a mismatch
                        // carrying the failure text rather than as error -1.
                        view.onPhoneMismatch(msg);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

}
