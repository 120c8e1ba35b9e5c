/*
 * Sends SMS codes and submits account-recovery verification data, running each call as an RxJava
 * request on the io scheduler and observing it on the Android main thread. Each public method
 * builds a parameter map, calls ManagerApiService, passes the response through
 * RxTransformer.responseTransformer, and reports loading, success or error to the view. All
 * subscriptions go into one CompositeSubscription created with the presenter. SMS errors are first
 * handed to VerifyTransform, which can rerun sendSmsCode with the same parameters; submission
 * errors go straight to showSubmitError.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountVerficationPhonePresenter implements IFindAccountVerficationPhonePresenter {
    private IFindAccountVerficationPhoneView view;
    /**
     * Holds each request subscription this presenter starts, one added per call.
     */
    private CompositeSubscription subscriptions;

    public FindAccountVerficationPhonePresenter(IFindAccountVerficationPhoneView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Builds a string-only map because sendSmsCode and the VerifyTransform retry share one
     * Map<String, String>; countryCode is turned into text, so 86 is sent as "86" under interCode.
     */
    @Override
    public void sendVerificationCode(String accountId, String findCategory, int countryCode, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("interCode", String.valueOf(countryCode));
        params.put("mobile", phone);
        sendSmsCode(params);
    }

    private void sendSmsCode(Map<String, String> params) {
        // doOnSubscribe sits after subscribeOn, so showLoading runs on the thread that calls
        // subscribe, not on io; onErrorResumeNext comes after responseTransformer, so errors
        // raised by that transformer also reach handleSmsError.
        this.subscriptions.add(
                ManagerApiService.getInstance().sendCustomerSmsCode(params)
                        .compose(RxTransformer.<NormalResponse>responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .onErrorResumeNext(throwable -> handleSmsError(params, throwable))
                        .subscribe(new SelfSafeSubscriber<>(
                                new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                                    @Override
                                    public void onNext(EPassportApiResponse<NormalResponse> t) {
                                        onSmsSent(t);
                                    }

                                    private void onSmsSent(EPassportApiResponse<NormalResponse> t) {
                                        view.hideLoading();
                                        view.onSendCodeSuccess();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        // Reached only when the observable returned by
                                        // handleSmsError itself errors, so hideLoading has already
                                        // run once on this path.
                                        view.hideLoading();
                                        view.onSendCodeError(t);
                                    }
                                })));
    }


    // Lets the verification flow handle the error; a passed verification resends the code with the same params
    @SuppressWarnings("unchecked")
    private Observable handleSmsError(final Map params, Throwable throwable) {
        // Hides loading as soon as an error arrives, whatever VerifyTransform then does.
        view.hideLoading();
        return VerifyTransform.handleVerifyError(view.getHostActivity(), throwable, params, o -> {
            // The retry is a fresh sendSmsCode call, which adds a new subscription and shows
            // loading again.
            sendSmsCode(((Map) o));
        });
    }


    @Override
    public void submitLegalPersonVerification(String accountId, String findCategory, String code, int countryCode, String phone, String name, String idCard) {

        // Object-valued map, unlike the SMS path, since submitVerifiyInfo takes Map<String,
        // Object>; the country code is still sent as a string under legalPersonInterCode.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("smsCode", code);
        params.put("legalPersonInterCode", String.valueOf(countryCode));
        params.put("legalPersonMobile", phone);
        params.put("legalPersonName", name);
        params.put("legalPersonIDNumber", idCard);
        // No onErrorResumeNext here, so any failure, including one raised by responseTransformer,
        // goes straight to onError without a verification retry.
        this.subscriptions.add(
                ManagerApiService.getInstance().submitVerifiyInfo(params)
                        .compose(RxTransformer.<NormalResponse>responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(new SelfSafeSubscriber<>(
                                new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                                    @Override
                                    public void onNext(EPassportApiResponse<NormalResponse> t) {
                                        onSubmitSuccess(t);
                                    }

                                    private void onSubmitSuccess(EPassportApiResponse<NormalResponse> t) {
                                        view.hideLoading();

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        view.hideLoading();
                                        view.showSubmitError(t);

                                    }
                                })));
    }

    /**
     * Same request pipeline as the legal-person submission, but sends only the person's name and
     * ID number, with no SMS code or phone.
     */
    @Override
    public void submitPersonalVerification(String accountId, String findCategory,
                                           String name, String idCard) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("findCategory", findCategory);
        params.put("personName", name);
        params.put("personIDNumber", idCard);

        this.subscriptions.add(
                ManagerApiService.getInstance().submitVerifiyInfo(params)
                        .compose(RxTransformer.<NormalResponse>responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(new SelfSafeSubscriber<>(
                                new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                                    @Override
                                    public void onNext(EPassportApiResponse<NormalResponse> t) {
                                        onSubmitSuccess(t);
                                    }

                                    private void onSubmitSuccess(EPassportApiResponse<NormalResponse> t) {
                                        view.hideLoading();

                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        view.hideLoading();
                                        view.showSubmitError(t);

                                    }
                                })));
    }


}
