/*
 * Drives third-party login on the account-choice screen: each login entry point builds a post map
 * from the ticket plus the mobile info and sends it through one shared mobileLogin pipeline tagged
 * with a login type. Errors first go to the verify handler and then to the SSO handler, and both
 * can resubmit the request through the same pipeline. Responses that pass two switch-response
 * filters are persisted and reported to the view. For the wechat and nation types a bind call
 * follows, using the code saved in a field before the request. All subscriptions share one
 * composite that is cleared in onDestroy.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 账号选择页实现
 */
public final class EPassportChooseAccountPresenter implements IEPassportChooseAccountPresenter {

    /**
     * Receives every callback; it also supplies the activity used for the lifecycle checks and the
     * error handlers.
     */
    public IEPassportChooseAccountView view;
    /**
     * Holds the login, retry and bind subscriptions so that onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions;
    /**
     * Set by loginWithWechat before the request and read only after a successful wechat response;
     * a second wechat login replaces it, so the latest code wins.
     */
    public String wechatCode;
    /**
     * Same role as wechatCode, for the nation login type.
     */
    public String nationCode;

    public EPassportChooseAccountPresenter(IEPassportChooseAccountView view) {
        this.view = view;
        // Created once per presenter; because onDestroy uses clear rather than unsubscribe, the
        // composite can still accept new subscriptions afterwards.
        subscriptions = new CompositeSubscription();
    }

    /**
     * Passes the list straight to the view, with no filtering or copying here.
     */
    public void showAcctSwitch(List<NeedAcctSwitch> accounts) {
        view.showSwitchableAccounts(accounts);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume(final boolean fromFindPwd) {
    }


    /**
     * 使用三方登录code 进行登录
     */
    public void loginThirdPartyDefault(MobileInfoNew mobileInfoNew, String token) {
        // Returns without any view callback, so the caller gets no loading or error signal when
        // the activity is gone.
        if (LifecycleUtils.isActivityInvalid(view.getFragmentActivity())) {
            return;
        }
        Map<String, String> postMap = new HashMap<>();
        postMap.put("ticket", token);
        // putAll runs after the ticket is put, so a "ticket" key in the mobile info map would
        // replace the token.
        postMap.putAll(mobileInfoNew.createPostMap());
        // The type string chooses the follow-up step in handleLoginResponse; this type starts no
        // bind call.
        mobileLogin2(postMap, "THIRDPARTY_DEFAULT");
    }

    public void loginWithWechat(MobileInfoNew mobileInfoNew, String accessToken, String code) {
        if (LifecycleUtils.isActivityInvalid(view.getFragmentActivity())) {
            return;
        }
        // Saved before the request because the bind step runs later, inside the response callback,
        // and reads this field.
        wechatCode = code;
        Map<String, String> postMap = new HashMap<>();
        postMap.put("ticket", accessToken);
        postMap.putAll(mobileInfoNew.createPostMap());
        mobileLogin2(postMap, "THIRDPARTY_WX");
    }

    public void loginWithNation(MobileInfoNew mobileInfoNew, String accessToken, String code) {
        if (LifecycleUtils.isActivityInvalid(view.getFragmentActivity())) {
            return;
        }
        // Like wechatCode, saved before the request so that loginWithCtDid can read it after the
        // response.
        nationCode = code;
        Map<String, String> postMap = new HashMap<>();
        postMap.put("ticket", accessToken);
        postMap.putAll(mobileInfoNew.createPostMap());
        mobileLogin2(postMap, "THIRDPARTY_NATION");
    }

    /**
     * Builds the login stream: the request, the shared response transformer, subscription on the
     * io scheduler, token mapping before the switch to the main thread, then error recovery,
     * filtering and delivery. Both retry paths call this method again with loginType unchanged, so
     * a retried wechat or nation login still gets its bind step. Each call adds a new subscription
     * to the same composite.
     */
    private void mobileLogin2(final Map<String, String> requestMap, final String loginType) {
        subscriptions.add(EpassportBaseApiService.getInstance()
                .mobileLogin(requestMap)
                .compose(RxTransformer.<MobileSwitchResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.<MobileSwitchResponse>responseMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<EPassportApiResponse<MobileSwitchResponse>>>() {
                    @Override
                    public Observable<EPassportApiResponse<MobileSwitchResponse>> call(Throwable throwable) {
                        // The first recovery step: whatever observable VerifyTransform returns
                        // takes the place of the failed stream, and its callback may send an
                        // updated map through retryMobileLogin.
                        return verifyOnError(requestMap, loginType, throwable);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<EPassportApiResponse<MobileSwitchResponse>>>() {
                    @Override
                    public Observable<EPassportApiResponse<MobileSwitchResponse>> call(Throwable throwable) {
                        // This step only sees errors from the observable that verifyOnError
                        // returned, because the first onErrorResumeNext has already consumed the
                        // errors from the request itself.
                        return ssoOnError(requestMap, loginType, throwable);
                    }
                })
                .filter(new Func1<EPassportApiResponse<MobileSwitchResponse>, Boolean>() {
                    @Override
                    public Boolean call(EPassportApiResponse<MobileSwitchResponse> mobileSwitchResponseEPassportApiResponse) {
                        // A false result drops the response, so neither the second filter nor
                        // handleLoginResponse runs for it; the helper may instead report a token
                        // through the callback.
                        return filterSwitchResponse(mobileSwitchResponseEPassportApiResponse);
                    }
                })
                .filter(new Func1<EPassportApiResponse<MobileSwitchResponse>, Boolean>() {
                    @Override
                    public Boolean call(EPassportApiResponse<MobileSwitchResponse> response) {
                        // The second check runs only on responses that passed the first, and
                        // follows the same pattern: false stops delivery.
                        return filterLoginResponse(response);
                    }
                })
                .subscribe(new Action1<EPassportApiResponse<MobileSwitchResponse>>() {
                    @Override
                    public void call(EPassportApiResponse<MobileSwitchResponse> response) {
                        // Runs on the main thread, because observeOn comes before the filters and
                        // the subscriber.
                        handleLoginResponse(loginType, response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Gets errors that neither recovery step turned into a value.
                        onLoginError(throwable);
                    }
                }));
    }

    private Observable<EPassportApiResponse<MobileSwitchResponse>> verifyOnError(
            final Map<String, String> requestMap, final String loginType, Throwable throwable) {
        // Passes the activity, the error and the original request map; the helper decides whether
        // to emit a value, re-throw the error, or call back with a new map.
        return VerifyTransform.handleError(view.getFragmentActivity(), throwable, requestMap, new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> phoneLoginRequest) {
                retryMobileLogin(loginType, phoneLoginRequest);
            }
        });
    }

    /**
     * Resubmitting through mobileLogin2 starts a new request rather than resubscribing to the
     * failed one.
     */
    private void retryMobileLogin(String loginType, Map<String, String> phoneLoginRequest) {
        mobileLogin2(phoneLoginRequest, loginType);
    }

    private Observable<EPassportApiResponse<MobileSwitchResponse>> ssoOnError(
            final Map<String, String> requestMap, final String loginType, Throwable throwable) {
        return SSOTransform.handleError(view.getFragmentActivity(), throwable, requestMap, new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> phoneLoginRequest) {
                retrySsoLogin(loginType, phoneLoginRequest);
            }
        });
    }

    private void retrySsoLogin(String loginType, Map<String, String> phoneLoginRequest) {
        mobileLogin2(phoneLoginRequest, loginType);
    }

    private Boolean filterSwitchResponse(EPassportApiResponse<MobileSwitchResponse> mobileSwitchResponseEPassportApiResponse) {
        // Both filters report tokens through view.onTokenReceived, the same callback the normal
        // success path uses.
        return RxTransformer.handleMobileSwitchResponse(view, mobileSwitchResponseEPassportApiResponse, new Action1<TokenBaseModel>() {
            @Override
            public void call(TokenBaseModel tokenBaseModel) {
                view.onTokenReceived(tokenBaseModel);
            }
        });
    }

    private Boolean filterLoginResponse(EPassportApiResponse<MobileSwitchResponse> response) {
        // The only difference from filterSwitchResponse is the RxTransformer helper it calls.
        return RxTransformer.checkMobileSwitchResponse(view, response, new Action1<TokenBaseModel>() {
            @Override
            public void call(TokenBaseModel tokenBaseModel) {
                view.onTokenReceived(tokenBaseModel);
            }
        });
    }

    private void handleLoginResponse(String loginType, final EPassportApiResponse<MobileSwitchResponse> response) {
        // A bind is started only when the type matches and both the data and its access token are
        // non-null. For example, a wechat response with a null access token skips the bind but
        // still reaches the save below.
        if (loginType.equals("THIRDPARTY_WX") && response.getData() != null
                && response.getData().getAccessToken() != null) {
            loginWithWechatCode(response.getData().getAccessToken().getAccessToken(), wechatCode);
        } else if (loginType.equals("THIRDPARTY_NATION") && response.getData() != null
                && response.getData().getAccessToken() != null) {
            loginWithCtDid(response.getData().getAccessToken().getAccessToken(), nationCode);
        }
        // Runs for every login type after the optional bind has been started. The bind is
        // asynchronous, so the token is saved and reported before the bind result comes back.
        EPassportPersistUtil.saveTokenBaseModel(response.getData());
        view.onTokenReceived(response.getData());
    }

    private void onLoginError(Throwable throwable) {
        view.onTokenError(throwable);
    }


    private void loginWithWechatCode(String token, String code) {
        if (LifecycleUtils.isActivityInvalid(view.getFragmentActivity())) {
            return;
        }
        // An empty or null code skips the bind without telling the view, while the login itself
        // has already been reported as successful.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        final Map<String, String> loginRequest = new HashMap<>();
        loginRequest.put("accessToken", token);
        loginRequest.put("code", code);
        // The appid here is read from the manifest, while the nation bind takes it from
        // ParamsManager.
        loginRequest.put("appid", EPManifestUtil.getAppId(view.getFragmentActivity()));
        loginRequest.put("thirdCategory", "WECHAT_MOBILE_APP");
        // Uses the same response transformer and thread switching as the login, with the generic
        // Object type because the response body is not read.
        subscriptions.add(com.meituan.epassport.base.thirdparty.ThirdPartyHelper.getInstance()
                .bindWechat(loginRequest)
                .compose(RxTransformer.<Object>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EPassportApiResponse<Object>>() {
                    @Override
                    public void call(EPassportApiResponse<Object> response) {
                        onThirdPartyLoginSuccess(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onThirdPartyLoginError(throwable);
                    }
                }));
    }

    private void onThirdPartyLoginSuccess(EPassportApiResponse<Object> response) {
        // The bind response body is ignored; success only hides the choose-account loading
        // indicator.
        view.hideChooseLoading();
    }

    private void onThirdPartyLoginError(Throwable throwable) {
        // Wechat bind failures go to the account-list error callback, while nation bind failures
        // go to onSwitchError.
        view.onAccountListError(throwable);
    }


    private void loginWithCtDid(String accessToken, String code) {
        if (LifecycleUtils.isActivityInvalid(view.getFragmentActivity())) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        final Map<String, String> loginRequest = new HashMap<>();
        loginRequest.put("accessToken", accessToken);
        // Here the saved nation code is sent under "ticket", while the wechat bind sends its code
        // under "code".
        loginRequest.put("ticket", code);
        // appid and orgId are turned into strings with String.valueOf, as the request map only
        // holds strings.
        loginRequest.put("appid", String.valueOf(ParamsManager.INSTANCE.getParams().getAppId()));
        loginRequest.put("orgId", String.valueOf(ParamsManager.INSTANCE.getParams().getOrgId()));
        loginRequest.put("thirdCategory", "CT_DID_APP");
        subscriptions.add(ThirdPartyHelper.getInstance()
                .bindCtDid(loginRequest)
                .compose(RxTransformer.<Object>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EPassportApiResponse<Object>>() {
                    @Override
                    public void call(EPassportApiResponse<Object> response) {
                        onLoginSuccess(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoginFailure(throwable);
                    }
                }));
    }

    private void onLoginSuccess(EPassportApiResponse<Object> response) {
        view.hideChooseLoading();
    }

    private void onLoginFailure(Throwable throwable) {
        // Bind failures reach the view through this callback; the login token has already been
        // saved and reported.
        view.onSwitchError(throwable);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes all in-flight logins, retries and binds, so no callback reaches a destroyed
        // view.
        subscriptions.clear();
    }
}
