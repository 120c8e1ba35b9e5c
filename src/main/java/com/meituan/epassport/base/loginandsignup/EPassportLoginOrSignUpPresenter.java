/*
 * Drives a combined mobile login-or-sign-up flow. Sending an SMS or voice code also tells the
 * server to report whether the mobile already has an account, and that reply sets loginStep to 1
 * (login) or 2 (sign up). A later login call then picks the matching request from that step. Each
 * request is built on the IO scheduler, delivered on the main thread and added to one
 * CompositeSubscription. Failures first go to VerifyTransform.handleVerify along with a callback
 * that reissues the same request. When thirdPartyLogin is set, a successful login or sign-up is
 * followed by a bind call carrying authCode before the token reaches the view.
 */
package com.meituan.epassport.base.loginandsignup;

import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportLoginOrSignUpPresenter implements IEPassportLoginOrSignUpPresenter{
    /**
     * Every result and loading state goes through this view, so the constructor refuses null
     * rather than failing on a later call.
     */
    public IEPassportLoginOrSignUpView view;

    //微信绑定账号部分
    public boolean thirdPartyLogin;
    /**
     * Set only by loginWithThirdPartyCode and never cleared, so a later plain SMS login still
     * passes the old value to onMobileLoginResult.
     */
    public String authCode;
    //登录流程必要参数
    public int loginStep;
    /**
     * The number the last code was requested for; login compares its argument against this to
     * detect a changed number.
     */
    public String mobile;

    /**
     * Holds every request started here so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public EPassportLoginOrSignUpPresenter(IEPassportLoginOrSignUpView view) {
        if (view != null) {
            this.view = view;
        } else {
            throw new NullPointerException("IEPassportLoginOrSignUpView is null");
        }
    }


    /**
     * 发送短信验证码
     *
     * @param interCode 国际化编码
     * @param mobile    手机号
     */
    public void sendSmsCode(int interCode, String mobile) {
        if (LifecycleUtils.isActivityFinishing(view.getContext())) return;
        // Recorded before the request so login can tell whether the user edits the number after
        // the code is sent.
        this.mobile = mobile;
        Map<String, String> postMap = SmsInfo.createInfo(interCode, mobile).createPostMap();
        //增加登录或注册环节内的短信校验标识
        postMap.put("isLoginAndSignUp", String.valueOf(true));
        requestSmsCode(postMap);
    }

    /**
     * 发送语音验证码
     *
     * @param interCode 国际化编码
     * @param mobile    手机号
     */
    public void sendVoiceCode(int interCode, String mobile) {
        if (LifecycleUtils.isActivityFinishing(view.getContext())) return;
        this.mobile = mobile;
        Map<String, String> postMap = SmsInfo.createInfo(interCode, mobile).createPostMap();
        //增加登录或注册环节内的短信校验标识
        postMap.put("isLoginAndSignUp", String.valueOf(true));
        requestVoiceCode(postMap);
    }

    /**
     * 发送登录请求
     *
     * @param interCode  国际化编码
     * @param mobile     手机号
     * @param smsCode    短信验证码
     * @param speechCode 语音验证码
     */
    public void loginWithSmsCode(int interCode, String mobile, String smsCode, String speechCode) {
        if (LifecycleUtils.isActivityFinishing(view.getContext())) return;
        // Cleared so the success handlers deliver the token straight to the view instead of
        // starting a bind call.
        thirdPartyLogin = false;
        login(interCode, mobile, smsCode, speechCode);
    }

    public void loginWithThirdPartyCode(int interCode, String mobile, String smsCode, String speechCode, String code) {
        if (LifecycleUtils.isActivityFinishing(view.getContext())) return;
        // Both values must be set before login, because the success handlers read them when the
        // response arrives.
        this.authCode = code;
        thirdPartyLogin = true;
        login(interCode, mobile, smsCode, speechCode);
    }

    /**
     * 首先我们会判断用户是否存在，如果存在，则发起登录请求，如果不存在，则发起注册请求
     *
     * @param interCode  国际化编码
     * @param mobile     手机号
     * @param smsCode    短信验证码
     * @param speechCode 语音验证码
     */
    private void login(int interCode, String mobile, String smsCode, String speechCode) {
        // Example: a code sent to A sets mobile=A and loginStep=1; calling login with B stores B
        // and resets the step to 0, so the user is told to fetch a code. An empty argument keeps
        // the stored number.
        if(TextUtils.isEmpty(this.mobile)){
            this.mobile = mobile;
        }else if(!TextUtils.isEmpty(mobile) && !this.mobile.equals(mobile)){
            this.mobile = mobile;
            this.loginStep = 0;
        }
        // Any step other than 0, 1 or 2 does nothing.
        switch (loginStep) {
            case 0: {
                ToastUtil.showToast(view.getContext(), "请获取手机号验证码");
                break;
            }
            case 1: {
                //验证码登录
                MobileInfoNew mobileInfo = new MobileInfoNew(interCode, this.mobile, smsCode, speechCode, false);
                requestMobileLogin(mobileInfo.createPostMap());
                break;
            }
            case 2: {
                Map<String, String> postMap = new HashMap<>();
                postMap.put("interCode", String.valueOf(interCode));
                postMap.put("mobile", this.mobile);
                postMap.put("smsCode", smsCode);
                // The speech code is sent under the key verifyType.
                postMap.put("verifyType", speechCode);
                requestSignUp(postMap);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 发送登录请求
     *
     * @param postMap 登录请求参数
     */
    private void requestMobileLogin(final Map<String, String> postMap) {
        // The loading shown here is hidden by whichever handler ends the chain.
        view.showLoading();
        // Server errors go to verifyMobileLoginError, which may return a replacement stream. The
        // two filters can drop a response, and handleMobileLoginResponse then never runs. Errors
        // that still come through go to handleMobileLoginError.
        Subscription subscription = EpassportBaseApiService.getInstance()
                .mobileLogin(postMap)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.responseMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> EPassportLoginOrSignUpPresenter.this.verifyMobileLoginError(postMap, throwable))
                .filter(this::filterTokenResponse)
                .filter(this::filterAccountResponse)
                .subscribe(this::handleMobileLoginResponse, throwable -> EPassportLoginOrSignUpPresenter.this.handleMobileLoginError(postMap, throwable));
        subscriptions.add(subscription);
    }

    private Observable<EPassportApiResponse<MobileSwitchResponse>> verifyMobileLoginError(Map postMap, Throwable throwable) {
        // Loading is hidden first because the retry callback calls requestMobileLogin again, and
        // that shows loading anew.
        view.hideLoading();
        return VerifyTransform.handleVerify(view.getContext(), throwable, postMap, (map)-> EPassportLoginOrSignUpPresenter.this.requestMobileLogin(map));
    }

    private Boolean filterTokenResponse(EPassportApiResponse response) {
        // Its Boolean decides whether the response passes on; view.onLoginTokenReceived is the
        // callback given for token delivery.
        return RxTransformer.handleTokenResponse(view, response, data -> view.onLoginTokenReceived(data));
    }

    private Boolean filterAccountResponse(EPassportApiResponse response) {
        // Second check on the same response with the same delivery callback, applied after
        // filterTokenResponse.
        return RxTransformer.checkTokenResponse(view, response, data -> view.onLoginTokenReceived(data));
    }

    /**
     * Plain login with a token: save the token, hide loading, then deliver it. Third-party login
     * with a token: start the bind call first and leave loading up until it finishes. Missing data
     * or access token: hide loading and save anyway; in the third-party case nothing more is
     * delivered.
     */
    private void handleMobileLoginResponse(EPassportApiResponse response){
        String tokenNew = null;
        if (response.getData() != null && ((MobileSwitchResponse)response.getData()).getAccessToken() != null) {
            tokenNew = ((MobileSwitchResponse)response.getData()).getAccessToken().getAccessToken();
            if (thirdPartyLogin) {
                requestThirdPartyToken(tokenNew, (TokenBaseModel)response.getData());
            }
        } else {
            view.hideLoading();
        }

        // 存储登录信息
        EPassportPersistUtil.saveTokenBaseModel((TokenBaseModel) response.getData());
        //没有微信绑定
        if(!thirdPartyLogin){
            view.hideLoading();
            view.onLoginTokenReceived((TokenBaseModel) response.getData());
        }
    }


    private void handleMobileLoginError(Map postMap, Throwable throwable){
        view.hideLoading();
        // Code 1046 with MobileSwitchResponse data is passed to the view with the original request
        // rebuilt as MobileInfoNew, plus the third-party flag and code. Every other error goes to
        // onLoginError.
        if (throwable instanceof ServerException
                && ((ServerException)throwable).code == 1046
                && ((ServerException)throwable).getData() instanceof MobileSwitchResponse) {
            view.onMobileLoginResult(new MobileInfoNew((Map<String, String>)postMap), (MobileSwitchResponse)((ServerException)throwable).getData(), thirdPartyLogin,authCode);
        } else {
            view.onLoginError(throwable);
        }
    }

    /**
     * Sign-up chain, like the login chain but with no response filters.
     */
    private void requestSignUp(final Map<String, String> signUpMap) {
        view.showLoading();
        Subscription subscription = EpassportBaseApiService.getInstance()
                .accountSignUp(signUpMap)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.responseMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> EPassportLoginOrSignUpPresenter.this.verifySignUpError(signUpMap, throwable))
                .subscribe(this::handleSignUpResponse, this::handleSignUpError);
        subscriptions.add(subscription);
    }

    private Observable<EPassportApiResponse<TokenBaseModel>> verifySignUpError(Map postMap, Throwable throwable){
        view.hideLoading();
        return VerifyTransform.handleVerify(view.getContext(), throwable, postMap, (map)-> EPassportLoginOrSignUpPresenter.this.requestSignUp(map));
    }

    /**
     * Same branching as handleMobileLoginResponse, applied to a TokenBaseModel returned by
     * sign-up.
     */
    private void handleSignUpResponse(EPassportApiResponse response) {
        String tokenNew = null;
        if (response.getData() != null && ((TokenBaseModel)response.getData()).getAccessToken() != null) {
            tokenNew = ((TokenBaseModel)response.getData()).getAccessToken().getAccessToken();
            if (thirdPartyLogin) {
                requestThirdPartyToken(tokenNew, (TokenBaseModel)response.getData());
            }
        } else {
            view.hideLoading();
        }

        // 存储登录信息
        EPassportPersistUtil.saveTokenBaseModel((TokenBaseModel) response.getData());
        if(!thirdPartyLogin){
            view.hideLoading();
            view.onLoginTokenReceived((TokenBaseModel) response.getData());
        }
    }

    /**
     * Sign-up has no code 1046 case; every error goes to onLoginError.
     */
    private void handleSignUpError(Throwable throwable){
        view.hideLoading();
        view.onLoginError(throwable);
    }

    /**
     * 发送短信验证码METHOD
     *
     * @param postMap 请求参数
     */
    private void requestSmsCode(Map<String, String> postMap) {
        view.showLoading();
        Subscription subscription = EpassportBaseApiService.getInstance()
                .sendLoginSmsCode(postMap)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> verifySmsCodeError(postMap, throwable))
                .subscribe(this::handleSmsCodeResponse, this::handleSmsCodeError);

        subscriptions.add(subscription);
    }

    private Observable<EPassportApiResponse<NormalResponse>> verifySmsCodeError(Map postMap, Throwable throwable){
        view.hideLoading();
        return VerifyTransform.handleVerify(view.getContext(), throwable, postMap, (map)-> EPassportLoginOrSignUpPresenter.this.requestSmsCode(map));
    }

    /**
     * The isExist flag picks the next step. A null response or null data leaves loginStep
     * unchanged, but the sent notice is still shown.
     */
    private void handleSmsCodeResponse(EPassportApiResponse response){
        if(null != response){
            if (response.getData() != null) {
                if (((NormalResponse)response.getData()).isExist()) {
                    loginStep = 1;
                } else {
                    loginStep = 2;
                }
            }
        }
        view.hideLoading();
        view.showSmsCodeSent();
    }

    /**
     * loginStep is left as it was, so a failed resend keeps any step set by an earlier success.
     */
    private void handleSmsCodeError(Throwable throwable){
        view.hideLoading();
        view.onSendCodeError(throwable);
    }

    /**
     * 发送语音验证码METHOD
     *
     * @param postMap 请求参数
     */
    private void requestVoiceCode(Map<String, String> postMap) {
        // Mirrors requestSmsCode but calls the voice endpoint; its retry callback reissues a voice
        // request.
        view.showLoading();
        Subscription subscription = EpassportBaseApiService.getInstance()
                .sendLoginVoiceCode(postMap)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> verifyVoiceCodeError(postMap, throwable))
                .subscribe(this::handleVoiceCodeResponse, this::handleVoiceCodeError);
        subscriptions.add(subscription);
    }

    private Observable<EPassportApiResponse<NormalResponse>> verifyVoiceCodeError(Map postMap, Throwable throwable){
        view.hideLoading();
        return VerifyTransform.handleVerify(view.getContext(), throwable, postMap, (map)-> EPassportLoginOrSignUpPresenter.this.requestVoiceCode(map));
    }

    /**
     * Sets loginStep by the same isExist rule as the SMS handler, so either kind of code leads to
     * the same login or sign-up choice.
     */
    private void handleVoiceCodeResponse(EPassportApiResponse response){
        if(null != response){
            if (response.getData() != null) {
                if (((NormalResponse)response.getData()).isExist()) {
                    loginStep = 1;
                } else {
                    loginStep = 2;
                }
            }
        }
        view.hideLoading();
        // The same sent notice is shown for voice codes.
        view.showSmsCodeSent();
    }

    private void handleVoiceCodeError(Throwable throwable){
        view.hideLoading();
        view.onSendCodeError(throwable);
    }
    //微信第三方登录相关接口，不进行校验
    private void requestThirdPartyToken(String token, final TokenBaseModel model) {
        // Returns before any view call, so loading shown by the login request is not hidden here.
        if (LifecycleUtils.isActivityFinishing(view.getContext())) return;
        // Without a code there is nothing to bind, so the token is delivered as a plain login's.
        if (TextUtils.isEmpty(authCode)) {
            view.hideLoading();
            view.onLoginTokenReceived(model);
            return;
        }
        // The freshly issued access token and the stored authCode go together, along with the app
        // id read from the manifest.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("code", authCode);
        params.put("appid", EPManifestUtil.getAppId(view.getContext()));
        params.put("thirdCategory", "WECHAT_MOBILE_APP");
        // Errors go straight to onTokenError.
        Subscription subscription = ThirdPartyHelper.getInstance().bindThirdParty(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((r) -> EPassportLoginOrSignUpPresenter.this.onTokenSuccess(model, r), (t) -> EPassportLoginOrSignUpPresenter.this.onTokenError(model, t));
        subscriptions.add(subscription);
    }

    /**
     * The bind reply is not inspected; the login token is delivered and then the flow is reported
     * finished.
     */
    private void onTokenSuccess(TokenBaseModel model, EPassportApiResponse r) {
        view.hideLoading();
        view.onLoginTokenReceived(model);
        view.onLoginFinished();
    }

    /**
     * A failed bind still delivers the login token, which was already saved. The bind error is
     * then reported separately through onMobileCheckError.
     */
    private void onTokenError(TokenBaseModel model, Throwable t) {
        view.hideLoading();
        view.onLoginTokenReceived(model);
        view.onMobileCheckError(t);
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // clear unsubscribes every pending request, so no handler touches the view after
        // destruction; the composite can still accept new subscriptions afterwards.
        subscriptions.clear();
    }

    @Override
    public void checkMobile(boolean disableViewWhenChanged) {

    }
}
