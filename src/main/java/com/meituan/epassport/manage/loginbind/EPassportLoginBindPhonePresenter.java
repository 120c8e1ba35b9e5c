/*
 * Drives the bind-phone screen. It reads the account and token from the launching intent, requests
 * an SMS code, then submits the bind request with that code, and reports each outcome to the view.
 * Both network calls run on the io scheduler, deliver on the main thread and show loading on
 * subscribe. Each subscription is added to one CompositeSubscription, which unsubscribe clears. On
 * failure, VerifyTransform.handleError receives the host activity, the error, the same parameter
 * map and a callback that reissues the request. The Observable it returns replaces the error.
 */
package com.meituan.epassport.manage.loginbind;

import android.content.Intent;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 登录绑定手机
 */
public final class EPassportLoginBindPhonePresenter implements IEPassportLoginBindPhonePresenter {

    /**
     * Static hook checked by each PatchProxy.isSupport call below, each keyed by its own method
     * id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public IEPassportLoginBindPhoneView view;
    public IManagerApi api;
    public CompositeSubscription subscriptions;

    /**
     * Delegates to the two-argument constructor with the ManagerApiService instance, so the fields
     * are already set before this constructor's own patch check runs.
     */
    public EPassportLoginBindPhonePresenter(IEPassportLoginBindPhoneView view) {
        this(view, ManagerApiService.getInstance());
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6464871)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6464871);
            return;
        }
    }

    public EPassportLoginBindPhonePresenter(IEPassportLoginBindPhoneView view, IManagerApi api) {
        if (PatchProxy.isSupport(new Object[]{view, api}, this, changeQuickRedirect, 933200)) {
            PatchProxy.accessDispatch(new Object[]{view, api}, this, changeQuickRedirect, 933200);
            return;
        }
        // Must exist before any request, because postSmsCode and requestMobileBind add their
        // subscriptions to it.
        subscriptions = new CompositeSubscription();
        this.view = view;
        this.api = api;
    }

    @Override
    public void start() {

    }

    /**
     * clear() unsubscribes every pending request but keeps the composite usable, so requests made
     * after this are still added and run.
     */
    @Override
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9958953)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9958953);
            return;
        }
        // 解除rxjava的绑定
        subscriptions.clear();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {

    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public void onIntentReceived(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 9391764)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 9391764);
            return;
        }
        // Either extra comes back null if the intent lacks it; the values go to the view
        // unchecked, and a wrong extra type fails at this cast.
        AccountInfoNew account = (AccountInfoNew) intent.getSerializableExtra("INTENT_KEY_ACCOUNT_INFO");
        String token = intent.getStringExtra("INTENT_KEY_ACCOUNT_TOKEN");
        view.onAccountInfo(account, token);
    }

    /**
     * The country code travels as a string, for example 86 becomes "86", alongside the mobile
     * number.
     */
    public void sendSmsCode(int interCode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{interCode, mobile}, this, changeQuickRedirect, 13586581)) {
            PatchProxy.accessDispatch(new Object[]{interCode, mobile}, this, changeQuickRedirect, 13586581);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", mobile);
        postSmsCode(params);
    }

    private void postSmsCode(final Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 9408004)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 9408004);
            return;
        }
        // The subscription is added to subscriptions, so unsubscribe cancels it. Loading is shown
        // on subscribe and hidden on success, on error, or before verification handling.
        subscriptions.add(api.sendBindSmsCode(map)
                .compose(RxTransformer.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .onErrorResumeNext(throwable -> handleSendSmsError(map, throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.onSmsCodeSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onSendSmsCodeError(e);
                    }
                })));
    }

    /**
     * Hides loading first, because handleError may hand control to the host activity. Its callback
     * calls postSmsCode again with the map it returns, which adds a new subscription and shows
     * loading again.
     */
    private Observable handleSendSmsError(Map map, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{map, throwable}, this, changeQuickRedirect, 12639820)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{map, throwable}, this, changeQuickRedirect, 12639820);
        }
        view.hideLoading();
        // 验证通过后重新发送验证码
        return VerifyTransform.handleError(view.getHostActivity(), throwable, map, o -> postSmsCode((Map) o));
    }

    /**
     * The bind request reuses the SMS code sent for this number, and verifyType is always "SMS"
     * here.
     */
    public void bindMobile(String token, int interCode, String mobileNumber, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{token, interCode, mobileNumber, smsCode}, this, changeQuickRedirect, 10501971)) {
            PatchProxy.accessDispatch(new Object[]{token, interCode, mobileNumber, smsCode}, this, changeQuickRedirect, 10501971);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("interCode", String.valueOf(interCode));
        map.put("mobile", mobileNumber);
        map.put("smsCode", smsCode);
        map.put("verifyType", "SMS");
        requestMobileBind(map);
    }

    private void requestMobileBind(final Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 8989253)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 8989253);
            return;
        }
        subscriptions.add(api.mobileBind(map)
                .compose(RxTransformer.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .onErrorResumeNext(throwable -> handleBindMobileError(map, throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        // Success leads on to verification, passing the country code as a string
                        // read back from the request map, not the original int.
                        view.onVerifyRequired(map.get("interCode"), map.get("mobile"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onBindMobileError(e);
                    }
                })));
    }

    /**
     * Same pattern as handleSendSmsError, but the retry callback reissues requestMobileBind with
     * the map it returns.
     */
    private Observable handleBindMobileError(Map map, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{map, throwable}, this, changeQuickRedirect, 3224255)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{map, throwable}, this, changeQuickRedirect, 3224255);
        }
        view.hideLoading();
        // 验证通过后重新请求绑定
        return VerifyTransform.handleError(view.getHostActivity(), throwable, map, o -> requestMobileBind((Map) o));
    }

    /**
     * Only forwards to the view; the presenter keeps no step state.
     */
    public void onNextStep() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5821635)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5821635);
            return;
        }
        view.showNextStep();
    }
}
