/*
 * Requests the forgot-password SMS for a login and reports to a VerifyAccountContract.View.
 * sendSmsByLogin builds the form and calls sendSms. A failed request is passed through
 * onErrorResumeNext to retryOnError, which hands it to VerifyTransform.handleError with a
 * callback. That callback runs resendSms, which starts a fresh sendSms with the same params and no
 * loading indicator. Every attempt, retries included, is added to one CompositeSubscription, and
 * unsubscribe cancels it.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.VerifyAccountContract;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifyAccountPresenter {

    public VerifyAccountContract.View view;

    public CompositeSubscription subscriptions;

    public EPassportVerifyAccountPresenter(VerifyAccountContract.View view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Hides the loading indicator first so it is not left on while handleError deals with the
     * failure. The observable that handleError returns replaces the failed stream, so its items or
     * errors reach the same subscriber.
     */
    private Observable<EPassportApiResponse<NormalResponse>> retryOnError(Map<String, String> param, Throwable t) {
        view.hideLoading();
        return VerifyTransform.handleError(view.getFragmentActivity(), t, param, (res) -> resendSms(param, res));
    }

    public void sendSmsByLogin(String login) {
        Map<String, String> params = new HashMap<>();
        // partType is read from ParamsManager and turned into a string, and partKey is always "0",
        // matching the reset-by-login request.
        params.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        params.put("partKey", "0");
        params.put("login", login);
        sendSms(params, true);
    }

    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * needLoading is true for the first attempt and false for resends. A resend therefore calls
     * updateLoading(false), which hides the indicator instead of showing it.
     */
    private void sendSms(Map<String, String> param, boolean needLoading) {
        subscriptions.add(ManagerApiService.getInstance()
                .findPasswordSendSms(param)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(t -> this.retryOnError(param, t))
                .doOnSubscribe(() -> updateLoading(needLoading))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideLoading();
                        view.showError(t);
                    }
                }))
        );
    }

    // Resends with the original parameters, without the loading indicator
    private void resendSms(Map<String, String> param, Map<String, String> smsParams) {
        sendSms(param, false);
    }

    /**
     * Hides rather than leaving the indicator alone when needLoading is false, so a resend never
     * starts with the indicator still shown.
     */
    private void updateLoading(boolean needLoading) {
        if (needLoading) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }
}
