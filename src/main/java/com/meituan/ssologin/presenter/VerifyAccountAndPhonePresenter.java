/*
 * Drives the account-and-phone verification screen: each public method builds a request, sends it
 * through a biz object on an RxJava stream, and turns the response into a callback on the view.
 * routeLoginChannel first asks for the account's login channel. Unless the view takes over a
 * redirect or a forgot-password path, it then falls through to checkPhoneAndMis, which can be
 * called again later with a captcha. Every subscription's Disposable goes into the inherited
 * disposables collection. Each method first asks PatchProxy whether a patch applies; if one does,
 * the patch runs and the method body is skipped.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.biz.api.IVerifyAccountAndPhoneBiz;
import com.meituan.ssologin.biz.impl.LoginBiz;
import com.meituan.ssologin.biz.impl.VerifyAccountAndPhoneBiz;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.IVerifyAccountAndPhoneView;

import io.reactivex.disposables.Disposable;

/**
 * @ClassName VerifyAccountAndPhonePresenter
 * @Description 验证手机号和mis的控制层
 **/
public class VerifyAccountAndPhonePresenter extends BasePresenter {
    /**
     * Patch hook shared by every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every result callback; accountLogin and routeLoginChannel also pass it to
     * RxHelper.singleModeThread, while the other two calls use the no-argument variant.
     */
    private IVerifyAccountAndPhoneView view;
    private IVerifyAccountAndPhoneBiz verifyBiz;
    private LoginBiz loginBiz;

    public VerifyAccountAndPhonePresenter(IVerifyAccountAndPhoneView view) {
        Object[] args = {view};
        // When a patch handles the constructor, it returns early and none of the three fields
        // below are assigned here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5375646)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5375646);
            return;
        }
        this.view = view;
        // verifyBiz serves only checkPhoneAndMis; loginBiz serves the login and channel lookups.
        this.verifyBiz = new VerifyAccountAndPhoneBiz();
        this.loginBiz = new LoginBiz();

    }

    public void accountLogin(String account, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {account, riskRuleLoginContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4285159)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4285159);
            return;
        }
        // The app id is read from the global SsoLoginAgent builder, so the agent instance and its
        // builder must exist before this runs.
        AccountChannelLoginRequest accountChannelLoginRequest=new AccountChannelLoginRequest(account, SsoLoginAgent.instance.getBuilder().getAppId(),riskRuleLoginContext);
        loginBiz.checkThirdLogin2(accountChannelLoginRequest)
                .compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onResult(LoginResponse loginResponse) {
                handleLoginResponse(loginResponse);
            }

            private void handleLoginResponse(LoginResponse loginResponse) {
                // Only code 200 counts as success; any other code, for example 500, reaches
                // onCheckFailed with the server's msg text.
                if (loginResponse.getCode() == 200) {
                    view.onLoginSuccess(loginResponse);
                } else {
                    view.onCheckFailed(loginResponse.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport and stream errors arrive here already turned into text by
                // KNetObserver.onError.
                view.onCheckFailed(message);
            }
        });
    }

    public void queryAccountChannel(String account,String prefix, RiskRuleLoginContext riskRuleLoginContext){
        Object[] args = {account, prefix, riskRuleLoginContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12332927)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12332927);
            return;
        }
        // The first argument is an empty string, and account and prefix fill the next two slots;
        // routeLoginChannel instead passes account, prefix and mobile.
        loginBiz.fetchAccountChannelInfo("", account,prefix, riskRuleLoginContext)
                .compose(RxHelper.<AccountChannelResponseVO>singleModeThread())
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(AccountChannelResponseVO accountChannelResponse) {
                        handleChannelResponse(accountChannelResponse);
                    }

                    private void handleChannelResponse(AccountChannelResponseVO vo) {
                        // Only a 200 response with data routes the view; other codes change
                        // nothing, and the boolean that onLoginRoute returns is ignored here.
                        if (vo.getCode() == 200) {
                            if (vo.getData() != null) {
                                view.onLoginRoute(vo.getData().getLoginChannel(), vo.getData().getUrl(),vo.getData().getForgetPasswordChannel(),vo.getData().getPassport());
                            }
                        }
                    }

                    // Failures are dropped, so the view gets no callback when this lookup fails.
                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    public void routeLoginChannel(String account, String prefix, String mobile, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {account, prefix, mobile, riskRuleLoginContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10442937)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10442937);
            return;
        }
        loginBiz.fetchAccountChannelInfo(account,prefix, mobile, riskRuleLoginContext)
                .compose(RxHelper.<AccountChannelResponseVO>singleModeThread(view))
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(AccountChannelResponseVO accountChannelResponse) {
                        handleChannelResponse(accountChannelResponse);
                    }

                    private void handleChannelResponse(AccountChannelResponseVO vo) {
                        // A non-200 code or missing data skips both branches below and goes
                        // straight to the phone check.
                        if (vo.getCode() == 200 && vo.getData() != null) {
                            // A channel other than sso that also has a url is offered to the view;
                            // otherwise a DX forgot-password channel lets the view take over with
                            // the passport.
                            if (!"sso".equals(vo.getData().getLoginChannel()) && !TextUtils.isEmpty(vo.getData().getUrl())) {
                                // only continue with the phone check when the view reports true
                                if (!view.onLoginRoute(vo.getData().getLoginChannel(),vo.getData().getUrl(), vo.getData().getForgetPasswordChannel(), vo.getData().getPassport())) {
                                    return;
                                }
                            } else if ("DX".equals(vo.getData().getForgetPasswordChannel())
                                    && view.onForgetPasswordAccountFound(vo.getData().getPassport())) {
                                // A true result from onForgetPasswordAccountFound ends the flow
                                // here; false falls through to the phone check.
                                return;
                            }
                        }
                        // The mobile is sent as prefix, dash, number: prefix 86 and mobile
                        // 13800000000 become 86-13800000000. The captcha is null here, so the
                        // request carries none.
                        checkPhoneAndMis(prefix + "-" + mobile, account, riskRuleLoginContext, null);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed lookup reports the error and does not run the phone check.
                        view.onCheckFailed(message);
                    }
                });
    }

    public void checkPhoneAndMis(final String mobile, String account, RiskRuleLoginContext riskRuleLoginContext,
                                 String captcha) {
        Object[] args = {mobile, account, riskRuleLoginContext, captcha};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5445943)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5445943);
            return;
        }
        CheckedPhoneAndMisRequest checkedPhoneAndMisRequest = new CheckedPhoneAndMisRequest();
        checkedPhoneAndMisRequest.setAccount(account);
        checkedPhoneAndMisRequest.setMobile(mobile);
        // A null or empty captcha leaves the request field unset; a call with captcha text
        // attaches it.
        if (!TextUtils.isEmpty(captcha)) {
            checkedPhoneAndMisRequest.setCaptcha(captcha);
        }
        checkedPhoneAndMisRequest.setContext(riskRuleLoginContext);
        verifyBiz.checkAccountAndPhone(checkedPhoneAndMisRequest)
                .compose(RxHelper.<CheckedPhoneAndMisResponse>singleModeThread())
                .subscribe(new KNetObserver<CheckedPhoneAndMisResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onResult(CheckedPhoneAndMisResponse checkedPhoneAndMisResponse) {
                        handleCheckResponse(checkedPhoneAndMisResponse);
                    }

                    private void handleCheckResponse(CheckedPhoneAndMisResponse checkedPhoneAndMisResponse) {
                        // The codes are tested in this order, and each response fires exactly one
                        // view callback. For example, 20024 lands on onNeedImageCaptcha, while an
                        // unlisted code such as 20021 falls through to onCheckFailed with the
                        // server msg.
                        if (checkedPhoneAndMisResponse.getCode() == 200) {
                            view.onCheckPassed();
                        } else if(checkedPhoneAndMisResponse.getCode() == 20020 ||
                                checkedPhoneAndMisResponse.getCode() == 20024) {
                            view.onNeedImageCaptcha();
                        } else if(checkedPhoneAndMisResponse.getCode() == 20025 ||
                                checkedPhoneAndMisResponse.getCode() == 20026) {
                            view.onRiskWarning(checkedPhoneAndMisResponse.getMsg());
                        } else if(checkedPhoneAndMisResponse.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onCheckFailed(checkedPhoneAndMisResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Errors already converted by KNetObserver.onError are shown the same way
                        // as an unlisted response code.
                        view.onCheckFailed(message);
                    }
                });
    }
}
