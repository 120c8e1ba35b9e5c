/*
 * Loads legal-person info for a request code, verifies a submitted name, identity number and
 * phone, and submits the chosen account. Each request method builds an Rx chain on
 * ManagerApiService that runs on the io scheduler, delivers on the Android main thread, shows the
 * loading indicator when subscribed and hides it on both success and error. Every subscription
 * joins one CompositeSubscription that unsubscribe clears, and the subscribe and
 * onVisibilityChanged hooks do nothing, so work starts only when the view calls a request method.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OperatorAuthenticationPresenter implements IOperatorAuthenticationPresenter {

    private IOperatorAuthenticationView view;
    /**
     * Holds every in-flight request so unsubscribe can cancel them together; it is created once in
     * the constructor and never replaced.
     */
    private CompositeSubscription subscriptions;

    public OperatorAuthenticationPresenter(IOperatorAuthenticationView view) {
        // Created before the view is stored and kept for the presenter's whole life.
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * CompositeSubscription.clear unsubscribes all held requests but leaves the composite usable,
     * so new requests can still be added after this call.
     */
    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void loadLegalPerson(String requestCode) {
        // Unlike the other two requests, the request code is passed directly rather than inside a
        // body map.
        Subscription subscription = ManagerApiService.getInstance()
                .getLegalPersonInfo(requestCode)
                .compose(RxTransformer.<LegalPersonInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<LegalPersonInfo>>(new
                                                                                                 AbstractSubscriber<EPassportApiResponse<LegalPersonInfo>>() {
                                                                                                     @Override
                                                                                                     public void onNext(EPassportApiResponse<LegalPersonInfo> managerSetting) {
                                                                                                         view.hideLoading();
                                                                                                         // A null response or null data shows a toast in
                                                                                                         // place of the legal-person info, after the
                                                                                                         // indicator has already been hidden.
                                                                                                         if (managerSetting == null || managerSetting.getData() == null) {
                                                                                                             ToastUtil.showToast(view.getFragmentActivity(), "");
                                                                                                         } else {
                                                                                                             view.showLegalPerson(managerSetting.getData());
                                                                                                         }
                                                                                                     }

                                                                                                     @Override
                                                                                                     public void onError(Throwable e) {
                                                                                                         // Load failures go to showLoadError, which is kept
                                                                                                         // separate from verification failures.
                                                                                                         view.hideLoading();
                                                                                                         view.showLoadError(e);
                                                                                                     }
                                                                                                 }
                ));

        subscriptions.add(subscription);
    }

    @Override
    public void verifyLegalPerson(String requestCode, String name, String identityId, String phone) {
        // The four identity fields are sent as strings under fixed keys, and null arguments become
        // null map values.
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("requestCode", requestCode);
        bodyMap.put("name", name);
        bodyMap.put("identityId", identityId);
        bodyMap.put("phone", phone);
        // Mirrors loadLegalPerson and differs only in endpoint, result type and the view callbacks
        // it reaches.
        Subscription subscription = ManagerApiService.getInstance()
                .verifyLegalPersonInfo(bodyMap)
                .compose(RxTransformer.<LegalPersonResultInfo>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<LegalPersonResultInfo>>(new
                                                                                                       AbstractSubscriber<EPassportApiResponse<LegalPersonResultInfo>>() {
                                                                                                           @Override
                                                                                                           public void onNext(EPassportApiResponse<LegalPersonResultInfo> managerSetting) {
                                                                                                               view.hideLoading();
                                                                                                               // Handles nulls the same way as the load: missing
                                                                                                               // data means a toast rather than a call to
                                                                                                               // showVerifyResult.
                                                                                                               if (managerSetting == null || managerSetting.getData() == null) {
                                                                                                                   ToastUtil.showToast(view.getFragmentActivity(), "");
                                                                                                               } else {
                                                                                                                   view.showVerifyResult(managerSetting.getData());
                                                                                                               }
                                                                                                           }

                                                                                                           @Override
                                                                                                           public void onError(Throwable e) {
                                                                                                               // Verification failures are routed to
                                                                                                               // showVerifyError.
                                                                                                               view.hideLoading();
                                                                                                               view.showVerifyError(e);
                                                                                                           }
                                                                                                       }
                ));

        // Added so unsubscribe can cancel a pending verification.
        subscriptions.add(subscription);
    }

    @Override
    public void submitInfo(String accountId, String requestCode, String responseCode, int customerType, boolean resetPassword) {
        // Builds the same body as the account lookup presenter's submitInfo: customerType as a
        // string and resetPassword as a Boolean.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("requestCode", requestCode);
        map.put("responseCode", responseCode);
        map.put("customerType", String.valueOf(customerType));
        map.put("resetPassword", resetPassword);
        // Subscribes with method references rather than a SelfSafeSubscriber, so results land in
        // the two private handlers below.
        Subscription subscription = ManagerApiService.getInstance().infoSubmit(map)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(this::onSubmitResponse, this::onSubmitError);

        subscriptions.add(subscription);
    }

    /**
     * The response is not read, and any emitted item triggers onSubmitSuccess.
     */
    private void onSubmitResponse(EPassportApiResponse response) {
        view.hideLoading();
        view.onSubmitSuccess();
    }

    /**
     * Hides the indicator and passes the throwable to onSubmitFailed.
     */
    private void onSubmitError(Throwable error) {
        view.hideLoading();
        view.onSubmitFailed(error);
    }

    /**
     * Empty body, so subscribing the presenter starts no request.
     */
    @Override
    public void subscribe() {
    }

    /**
     * Visibility changes are ignored, and they neither pause nor cancel requests.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
    }
}
