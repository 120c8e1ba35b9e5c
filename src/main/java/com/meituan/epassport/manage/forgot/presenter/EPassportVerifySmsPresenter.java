/*
 * Runs the SMS step of account recovery: `sendSmsCode` asks the server to send a code to a phone
 * number, and `verifySmsCode` submits that code and gets back the matching account list. Both
 * build a parameter map with the country code, mobile number and the global part type, then run
 * the call on the io scheduler and deliver results to the view on the Android main thread. Every
 * request is added to one shared `CompositeSubscription`, so a single `unsubscribe` call cancels
 * all pending work. Send failures go through `VerifyTransform.handleError` with a callback that
 * re-runs the send request without the loading indicator.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.VerifySmsContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifySmsPresenter {

    /**
     * Receives loading state, success and error callbacks; all of them are called on the main
     * thread because `observeOn` comes before the subscriber.
     */
    private VerifySmsContract.View view;

    /**
     * Collects every request this presenter starts so that `unsubscribe` can cancel them together.
     */
    private CompositeSubscription subscription;


    public EPassportVerifySmsPresenter(VerifySmsContract.View verifySmsView) {
        view = verifySmsView;
        subscription = new CompositeSubscription();
    }

    public void sendSmsCode(String countryCode, String phoneNumber) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("intercode", countryCode);
        paramsMap.put("mobile", phoneNumber);
        // The numeric part type is turned into a string by appending an empty string, because the
        // map holds only strings.
        paramsMap.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        requestSendSms(paramsMap, true);
    }

    public void verifySmsCode(String countryCode, String phoneNumber, String verifyCode) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("intercode", countryCode);
        paramsMap.put("mobile", phoneNumber);
        paramsMap.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        // The same fields as `sendSmsCode` plus the entered code, so the server can check the code
        // against that phone number.
        paramsMap.put("smsCode", verifyCode);
        queryAccountList(paramsMap);
    }


    /**
     * `displayLoading` true shows the loading indicator when the request is subscribed, and false
     * hides it, which is what a resend uses.
     */
    private void requestSendSms(Map<String, String> params, boolean displayLoading) {
        // `onErrorResumeNext` comes after `observeOn`, so `onSendSmsError` runs on the main thread
        // and can touch the view; whatever `Observable` it returns replaces the failed stream
        // before the subscriber sees it.
        subscription.add(
                ManagerApiService.getInstance()
                        .findAccAndPasswordSendSms(params)
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext((Throwable throwable) -> onSendSmsError(params, throwable))
                        .doOnSubscribe(() -> setLoading(displayLoading))
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> normalResponse) {
                                view.hideLoading();
                                view.showSendSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.showError(e);
                            }
                        }))
        );

    }

    /**
     * Hides loading first, then hands the error, the activity and the original params to
     * `handleError`, passing `resendSms` as the retry action.
     */
    private Observable onSendSmsError(final Map params, Throwable e) {
        view.hideLoading();
        return VerifyTransform.handleError(view.getFragmentActivity(), e, params, s -> resendSms(params, s));
    }

    // Sends the request again without showing the loading indicator.
    private void resendSms(Map params, Map map) {
        // The map passed in by `handleError` is ignored; the original params are sent again
        // unchanged.
        requestSendSms(params, false);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * Has no `onErrorResumeNext`, so any failure goes straight to `showSendError`, and the loading
     * indicator is always shown on subscribe.
     */
    private void queryAccountList(Map<String, String> params) {
        subscription.add(
                ManagerApiService.getInstance()
                        .findAccAndPasswordGetAccountList(params)
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<AccInfo>>() {
                            @Override
                            public void onNext(EPassportApiResponse<AccInfo> normalResponse) {
                                view.hideLoading();
                                // Only the `data` payload of the response reaches the view.
                                view.showAccInfo(normalResponse.getData());
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.showSendError(e);
                            }
                        }))
        );

    }

    private void showLoading() {
        view.showLoading();
    }

    /**
     * Once a `CompositeSubscription` is unsubscribed, RxJava 1 immediately unsubscribes anything
     * added later, so this presenter cannot start new requests afterwards.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
