/*
 * Runs the login screen's network calls. Each public entry checks the activity, builds a post map
 * from an info object, records the third-party flow in shared fields, and starts an RxJava request
 * whose outcome goes back to the view. Account and mobile logins use the same pipeline: io thread,
 * token mapping, main thread, a verification handler then a single-sign-on handler that can
 * reissue the request, then two filters. On success the token is saved. For the WeChat or nation
 * flow, a bind request follows using the stored code or ticket. All requests share one composite,
 * so unsubscribeAll cancels them together.
 */
package com.meituan.epassport.base.login;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.IThirdPartyInterface;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 登陆业务
 */
public class EPassportLoginPresenter implements IEPassportLoginPresenter {

    /**
     * Receives every result. It must be non-null, as the constructor enforces, because the methods
     * dereference it without further checks.
     */
    public IEPassportLoginView view;
    /**
     * Holds every request started here, and unsubscribeAll clears it. Each retry through an error
     * handler adds another subscription rather than replacing the old one.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public IEpassportBaseApi api;
    /**
     * Null when third-party support is off, as the one-argument constructor decides. The two bind
     * methods then return without sending a request.
     */
    public IThirdPartyInterface thirdPartyInterface;
    /**
     * WeChat code saved by the WeChat entry points. It is read after login for the bind request,
     * or when the server requires a mobile switch.
     */
    public String wxCode;
    /**
     * Names the third-party flow the current login belongs to: THIRDPARTY_DEFAULT, THIRDPARTY_WX
     * or THIRDPARTY_NATION. Only these literals are ever assigned, so equals on it never meets
     * null. Entry methods set it before the request and callbacks read it when the answer arrives,
     * so callbacks see the value of the latest entry call.
     */
    public String thirdPartyType = "THIRDPARTY_DEFAULT";
    /**
     * Nation ticket saved by the nation entry points. It is sent in the nation bind request and
     * passed to the view on a mobile switch.
     */
    public String nationTicket;

    public EPassportLoginPresenter(final IEPassportLoginView iEPassportLoginView) {
        // Uses the shared api singleton. A third-party interface is passed only when
        // ThirdPartyHelper reports it enabled, otherwise null.
        this(iEPassportLoginView, EpassportBaseApiService.getInstance(),
                ThirdPartyHelper.isThirdPartyEnabled() ? ThirdPartyHelper.getThirdPartyInterface() : null);
    }

    public EPassportLoginPresenter(
            final IEPassportLoginView view,
            final IEpassportBaseApi api,
            final IThirdPartyInterface thirdPartyInterface) {
        // Rejecting a null view here fails at construction instead of later inside an async
        // callback.
        if (view == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        this.view = view;
        this.api = api;
        this.thirdPartyInterface = thirdPartyInterface;
    }

    /**
     * Required by the interface; there is nothing to start here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public void loginWithAccount(
            final String account,
            final String pwd,
            final boolean rememberPassword,
            final int loginType) {
        // Wraps the inputs so createPostMap can build the request body. loginType is passed
        // straight through.
        AccountInfoNew accountInfo = new AccountInfoNew(account, pwd, rememberPassword, loginType);
        loginAccount(accountInfo);
    }

    private void loginAccount(final AccountInfoNew accountInfo) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // Resets the flow to plain account login, so a WeChat or nation value left by an earlier
        // call does not trigger a bind after this login. The reset happens before the null check,
        // so even a null info leaves the type reset.
        thirdPartyType = "THIRDPARTY_DEFAULT";
        if (accountInfo == null) {
            return;
        }
        Map<String, String> map = accountInfo.createPostMap();
        requestAccountLogin(accountInfo, map);
    }

    private void requestAccountLogin(final AccountInfoNew accountInfo, final Map<String, String> map) {
        // The tag 1 marks the account flow in the login logs; the mobile flow uses 2.
        LogUtils.logLoginStart(1);
        // Loading is shown here and hidden in every outcome: onNext, onError, or either error
        // handler before it hands off.
        view.showLoading();
        // subscribeOn moves the network call to the io scheduler wherever it sits in the chain.
        // observeOn comes before the handlers and filters, so they and the subscriber run on the
        // main thread, where they touch the view and activity. The two onErrorResumeNext steps run
        // in order: an error first reaches the verification handler, and only an error emitted by
        // the Observable that handler returns reaches the single-sign-on handler. A response
        // reaches onNext only if both filters return true.
        subscriptions.add(api.accountLogin(map)
                .compose(RxTransformer.handleResponse())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.create())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> verifyAccountLoginError(map, accountInfo, throwable))
                .onErrorResumeNext(throwable -> ssoAccountLoginError(map, accountInfo, throwable))
                .filter(response -> filterVerifyResponse(response))
                .filter(response -> filterSsoResponse(response))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {

                    @Override
                    public void onNext(EPassportApiResponse<TokenBaseModel> response) {
                        LogUtils.logLoginSuccess(1);
                        view.hideLoading();
                        // A response carrying a token triggers the bind request of the current
                        // flow with the new access token; THIRDPARTY_DEFAULT sends no bind. The
                        // view gets onAccountLoginSuccess only when the server also marks the
                        // account as needing a bound mobile.
                        if (response.getData() != null && response.getData().getAccessToken() != null) {
                            String accessToken = response.getData().getAccessToken().getAccessToken();
                            if (thirdPartyType.equals("THIRDPARTY_WX")) {
                                loginWithWechatToken(accessToken);
                            } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
                                loginWithNationToken(accessToken);
                            }
                            if (response.getData().getNeedChange() != null
                                && response.getData().getNeedChange().isNeedBindMobile()) {
                                view.onAccountLoginSuccess(accountInfo, accessToken);
                            }
                        }
                        // The model is saved whether or not a token was present. Saving happens
                        // before onLoginSuccess, so the stored model is already in place when the
                        // view reacts.
                        EPassportPersistUtil.saveTokenBaseModel(response.getData());
                        // Remembering the password stores login and password in history.
                        // Unchecking it deletes any stored entry for that login, so an older saved
                        // password does not linger.
                        if (accountInfo.isRememberPassword()) {
                            EPassportPersistUtil.saveHistoryAccount(accountInfo.getLogin(), accountInfo.getPassword());
                        } else {
                            EPassportPersistUtil.removeHistoryAccount(accountInfo.getLogin());
                        }
                        view.onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reaching here are those that neither error handler turned into a
                        // response.
                        LogUtils.logLoginFailure(1, e);
                        view.hideLoading();
                        view.onAccountError(e);
                    }

                })));
    }

    /**
     * Hides loading before handing off, since a retry calls requestAccountLogin again, which shows
     * it afresh. The retry callback receives params from the handler, and those become the new
     * request body.
     */
    private Observable<EPassportApiResponse<TokenBaseModel>> verifyAccountLoginError(Map map, AccountInfoNew accountInfo, Throwable throwable) {
        //隐藏loading
        view.hideLoading();
        return VerifyTransform.handleError(view.getActivity(), throwable, map,
                params -> retryAccountLogin(accountInfo, (Map) params));
    }

    /**
     * Restarts from requestAccountLogin with the same AccountInfoNew. The remember-password choice
     * and success handling stay as in the first attempt, while the body comes from params.
     */
    private void retryAccountLogin(AccountInfoNew accountInfo, Map params) {
        requestAccountLogin(accountInfo, params);
    }

    /**
     * Second error stage. It receives only errors that the verification stage's returned
     * Observable emitted.
     */
    private Observable<EPassportApiResponse<TokenBaseModel>> ssoAccountLoginError(Map map, AccountInfoNew accountInfo, Throwable throwable) {
        //隐藏loading
        view.hideLoading();
        return SSOTransform.handleError(view.getActivity(), throwable, map,
                params -> resumeAccountLogin(accountInfo, (Map) params));
    }

    /**
     * Same restart as retryAccountLogin, reached from the single-sign-on stage.
     */
    private void resumeAccountLogin(AccountInfoNew accountInfo, Map params) {
        requestAccountLogin(accountInfo, params);
    }

    /**
     * Both filters are given view::onLoginSuccess as a callback. When one returns false, the
     * response stops before onNext, so saving the token and history is skipped for it.
     */
    private Boolean filterVerifyResponse(EPassportApiResponse<TokenBaseModel> response) {
        return RxTransformer.checkTokenResponse(view, response, view::onLoginSuccess);
    }

    private Boolean filterSsoResponse(EPassportApiResponse<TokenBaseModel> response) {
        return RxTransformer.handleTokenResponse(view, response, view::onLoginSuccess);
    }


    @Override
    public void loginWithMobile(
            final int countryCode,
            final String mobile,
            final String smsCode,
            final String voiceCode) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // Resets to the plain mobile flow. loginWithMobileAndType and verifyMobileCode take the
        // same path with WX or NATION set instead.
        thirdPartyType = "THIRDPARTY_DEFAULT";
        MobileInfoNew mobileInfo = new MobileInfoNew(countryCode, mobile, smsCode, voiceCode,false);
        Map<String, String> map = mobileInfo.createPostMap();
        requestMobileLogin(map);
    }

    /**
     * Mobile counterpart of requestAccountLogin, keyed only by the post map, with
     * MobileSwitchResponse as the result type.
     */
    private void requestMobileLogin(final Map<String, String> map) {

        LogUtils.logLoginStart(2);
        view.showLoading();

        // Same order of steps as the account chain, so the same threading and error-stage rules
        // apply, but on MobileSwitchResponse.
        subscriptions.add(api.mobileLogin(map)
                .compose(RxTransformer.handleResponse())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.create())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> verifyMobileLoginError(map, throwable))
                .onErrorResumeNext(throwable -> ssoMobileLoginError(map, throwable))
                .filter(response -> filterMobileResponse(response))
                .filter(response -> filterSwitchResponse(response))
                .subscribe(new SelfSafeSubscriber(
                        new AbstractSubscriber<EPassportApiResponse<MobileSwitchResponse>>() {

                            @Override
                            public void onNext(EPassportApiResponse<MobileSwitchResponse> response) {
                                LogUtils.logLoginSuccess(2);
                                view.hideLoading();
                                // Unlike the account flow, there is no history to save and no
                                // bind-mobile check. Only the bind for the current flow and the
                                // token save happen here.
                                if (response.getData() != null && response.getData().getAccessToken() != null) {
                                    String accessToken = response.getData().getAccessToken().getAccessToken();
                                    if (thirdPartyType.equals("THIRDPARTY_WX")) {
                                        loginWithWechatToken(accessToken);
                                    } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
                                        loginWithNationToken(accessToken);
                                    }
                                }
                                EPassportPersistUtil.saveTokenBaseModel(response.getData());
                                view.onLoginSuccess(response.getData());
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.logLoginFailure(2, e);
                                view.hideLoading();
                                // Example: code 1046 with MobileSwitchResponse data and
                                // thirdPartyType THIRDPARTY_WX calls onMobileSwitchRequired with
                                // wxCode as thirdCode. With THIRDPARTY_DEFAULT, thirdCode stays
                                // the empty string. Code 1004 shows the server message instead.
                                if (e instanceof ServerException) {
                                    ServerException exception = ((ServerException) e);
                                    if (exception.code == 1046) {
                                        // 1046 时服务端返回 MobileSwitchResponse
                                        if (exception.getData() instanceof MobileSwitchResponse) {
                                            String thirdCode = "";
                                            if (thirdPartyType.equals("THIRDPARTY_WX")) {
                                                thirdCode = wxCode;
                                            } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
                                                thirdCode = nationTicket;
                                            }
                                            // MobileInfoNew is rebuilt from this request's map.
                                            // After a retry that map is the handler's params, so
                                            // the view gets what was actually posted.
                                            view.onMobileSwitchRequired(
                                                    new MobileInfoNew(map),
                                                    (MobileSwitchResponse) exception.getData(),
                                                    thirdPartyType,
                                                    thirdCode
                                            );
                                        }
                                    } else if(exception.code == 1004) {
                                        view.showMessage(exception.getMessage());
                                    }

                                }
                                // Runs for every error, including after the 1046 and 1004
                                // branches, so in those cases the view receives both calls.
                                view.onAccountError(e);
                            }
                        }
                )));
    }

    /**
     * A retry calls requestMobileLogin directly with the new params, starting a new subscription
     * and loading indicator.
     */
    private Observable<EPassportApiResponse<MobileSwitchResponse>> verifyMobileLoginError(Map map, Throwable throwable) {
        //隐藏loading
        view.hideLoading();
        return VerifyTransform.handleError(view.getActivity(), throwable, map,
                params -> requestMobileLogin((Map) params));
    }

    private Observable<EPassportApiResponse<MobileSwitchResponse>> ssoMobileLoginError(Map map, Throwable throwable) {
        //隐藏loading
        view.hideLoading();
        return SSOTransform.handleError(view.getActivity(), throwable, map,
                params -> requestMobileLogin((Map) params));
    }

    /**
     * As with the account filters, a false result keeps the response from onNext, skipping the
     * bind and the token save.
     */
    private Boolean filterMobileResponse(EPassportApiResponse<MobileSwitchResponse> response) {
        return RxTransformer.checkMobileSwitchResponse(view, response, view::onLoginSuccess);
    }

    private Boolean filterSwitchResponse(EPassportApiResponse<MobileSwitchResponse> response) {
        return RxTransformer.handleMobileSwitchResponse(view, response, view::onLoginSuccess);
    }

    @Override
    public void loginWithAccountToken(
            final String account,
            final String pwd,
            final boolean rememberPassword,
            final int loginType,
            final String wxCode) {
        // Builds the same account info as loginWithAccount; only the stored WeChat code and the
        // flow type differ.
        AccountInfoNew accountInfo = new AccountInfoNew(account, pwd, rememberPassword, loginType);
        loginWithWechatCode(accountInfo, wxCode);
    }

    private void loginWithWechatCode(final AccountInfoNew accountInfo, final String code) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // Stored before the null check, like thirdPartyType. It is read after login by
        // loginWithWechatToken or by the 1046 branch.
        wxCode = code;
        thirdPartyType = "THIRDPARTY_WX";
        if (accountInfo == null) {
            return;
        }
        Map<String, String> map = accountInfo.createPostMap();
        requestAccountLogin(accountInfo, map);
    }

    @Override
    public void verifyAccountCode(String account, String pwd, boolean rememberPassword,
                                  int countryCode, String ticket) {
        AccountInfoNew accountInfo = new AccountInfoNew(account, pwd, rememberPassword, countryCode);
        loginWithNationTicket(accountInfo, ticket);
    }

    private void loginWithNationTicket(final AccountInfoNew accountInfo, final String ticket) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // Ticket and type are set before the request, so the success callback binds with this
        // ticket.
        nationTicket = ticket;
        thirdPartyType = "THIRDPARTY_NATION";
        if (accountInfo == null) {
            return;
        }
        Map<String, String> map = accountInfo.createPostMap();
        requestAccountLogin(accountInfo, map);
    }

    @Override
    public void loginWithMobileAndType(
            final int countryCode,
            final String mobile,
            final String smsCode,
            final String code,
            final String wxCode) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // The field is set from the parameter of the same name. The mobile request body does not
        // include it; only the later bind or a 1046 switch uses it.
        this.wxCode = wxCode;
        thirdPartyType = "THIRDPARTY_WX";
        MobileInfoNew mobileInfo = new MobileInfoNew(countryCode, mobile, smsCode, code,false);
        Map<String, String> map = mobileInfo.createPostMap();
        requestMobileLogin(map);
    }

    @Override
    public void verifyMobileCode(int countryCode, String mobile, String smsCode, String voiceCode, String ticket) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // Like loginWithMobileAndType but for the nation flow. The ticket is kept for the bind and
        // for a 1046 switch.
        this.nationTicket = ticket;
        thirdPartyType = "THIRDPARTY_NATION";
        MobileInfoNew mobileInfo = new MobileInfoNew(countryCode, mobile, smsCode, voiceCode,false);
        Map<String, String> map = mobileInfo.createPostMap();
        requestMobileLogin(map);
    }

    /**
     * Called from onNext after a successful login in the WeChat flow. An empty or null wxCode, or
     * a missing third-party interface, skips the bind silently, and login success is still
     * reported.
     */
    private void loginWithWechatToken(String accessToken) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        if (TextUtils.isEmpty(wxCode)) {
            return;
        }
        if (thirdPartyInterface == null) {
            return;
        }
        // Bind body: the new access token, the stored WeChat code, the app id read from the
        // manifest, and a fixed category string.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("code", wxCode);
        params.put("appid", EPManifestUtil.getWechatAppId(view.getActivity()));
        params.put("thirdCategory", "WECHAT_MOBILE_APP");
        // No loading indicator or logging here. The outcome goes only to onWechatBindSuccess or
        // onWechatBindError, independent of the login result, which onNext reports right after
        // starting this request.
        subscriptions.add(thirdPartyInterface.bindWechat(params)
                .compose(RxTransformer.handleResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber(
                        new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> response) {
                                view.onWechatBindSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.onWechatBindError(e);
                            }
                        })));
    }

    /**
     * Nation counterpart of loginWithWechatToken. It checks only the third-party interface, not
     * the ticket.
     */
    private void loginWithNationToken(String accessToken) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        if (thirdPartyInterface == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("ticket", nationTicket);
        // App and org ids come from ParamsManager and are sent as strings.
        params.put("appid", String.valueOf(ParamsManager.INSTANCE.getParams().getAppId()));
        params.put("orgId", String.valueOf(ParamsManager.INSTANCE.getParams().getOrgId()));
        params.put("thirdCategory", "CT_DID_APP");
        subscriptions.add(thirdPartyInterface.bindNation(params)
                .compose(RxTransformer.handleResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber(
                        new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> response) {
                                view.onNationBindSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.onNationBindError(e);
                            }
                        })));
    }

    @Override
    public void sendSmsCode(
            final int countryCode,
            final String mobile) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        // SmsInfo builds the same kind of body for SMS and voice codes; only the endpoint differs.
        SmsInfo smsInfo = SmsInfo.createInfo(countryCode, mobile);
        Map<String, String> map = smsInfo.createPostMap();
        requestSmsCode(map);
    }

    @Override
    public void sendVoiceCode(
            final int countryCode,
            final String mobile) {
        // activity是否已经销毁。销毁中断。
        if(LifecycleUtils.isActivityDestroyed(view.getActivity())) return;
        SmsInfo smsInfo = SmsInfo.createInfo(countryCode, mobile);
        Map<String, String> map = smsInfo.createPostMap();
        //请求语音验证码
        requestVoiceCode(map);
    }

    /**
     * Only a verification handler is chained here, with no single-sign-on stage. A verification
     * retry re-enters this method with the params the handler supplies.
     */
    private void requestSmsCode(Map<String, String> params) {
        view.showLoading();
        subscriptions.add(api.sendLoginSmsCode(params)
                .compose(RxTransformer.handleResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> verifySmsError(params, throwable))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // SMS sends are logged; the voice path has no logging.
                        LogUtils.logSmsSuccess();
                        view.hideLoading();
                        // Both SMS and voice success report onCaptchaSent, while their errors go
                        // to separate callbacks.
                        view.onCaptchaSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logSmsFailure(e);
                        view.hideLoading();
                        view.onSmsError(e);
                    }
                })));
    }

    /**
     * Hides loading first, since a retry through requestSmsCode shows it again.
     */
    private Observable verifySmsError(Map map, Throwable throwable) {
        //隐藏loading
        view.hideLoading();
        return VerifyTransform.handleError(view.getActivity(), throwable, map,
                params -> requestSmsCode((Map) params));
    }

    /**
     * Same shape as requestSmsCode against the voice endpoint, without logging.
     */
    private void requestVoiceCode(Map<String, String> params) {
        view.showLoading();
        subscriptions.add(api.sendLoginVoiceCode(params)
                .compose(RxTransformer.handleResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> verifyVoiceError(params, throwable))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.onCaptchaSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onVoiceError(e);
                    }
                })));
    }

    private Observable verifyVoiceError(Map map, Throwable throwable) {
        //隐藏loading
        view.hideLoading();
        return VerifyTransform.handleError(view.getActivity(), throwable, map,
                params -> requestVoiceCode((Map) params));
    }

    /**
     * destroy all subscriptions
     */
    @Override
    public void unsubscribeAll() {
        // clear() unsubscribes every pending request but leaves the composite usable, so the
        // presenter can start new requests afterwards. unsubscribe() would instead make it
        // unsubscribe any later additions at once.
        subscriptions.clear();
    }
}
