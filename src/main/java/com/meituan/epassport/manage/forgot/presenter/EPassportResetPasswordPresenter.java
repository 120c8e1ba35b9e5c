/*
 * Sends a password reset through ManagerApiService by one of two routes and reports the outcome to
 * a ResetPasswordConstract.View. One route uses a login with an SMS code, and the other uses a
 * ticket. Each request goes through RxTransformer.responseTransformer, runs on the io scheduler,
 * delivers on the Android main thread and joins one shared CompositeSubscription. The loading
 * indicator is shown on subscribe and hidden in both onNext and onError before the result
 * callback. After unsubscribe, pending callbacks stop reaching the view. Any request added later
 * is unsubscribed at once, so the presenter is not reusable.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordConstract;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportResetPasswordPresenter {

    public ResetPasswordConstract.View view;

    public CompositeSubscription subscriptions;

    public EPassportResetPasswordPresenter(ResetPasswordConstract.View view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Builds the form map. partType comes from ParamsManager's global params and is turned into a
     * string by appending "", so a partType of 3 is sent as "3". partKey is always "0".
     */
    public void resetPasswordByLogin(String login, String smsCode, String password) {
        Map<String, String> param = new HashMap<>();
        param.put("login", login);
        param.put("partType", ParamsManager.INSTANCE.getParams().getPartType() + "");
        param.put("partKey", "0");
        param.put("smsCode", smsCode);
        param.put("password", password);

        // doOnSubscribe sits downstream of subscribeOn, so showLoading runs on the thread calling
        // subscribe, before the request is scheduled on io.
        subscriptions.add(ManagerApiService.getInstance()
                .findPasswordResetPassword(param)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showResetSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideLoading();
                        view.showError(t);
                    }
                }))
        );
    }

    /**
     * This route sends only the ticket and the new password, with no partType, partKey or SMS
     * code.
     */
    public void resetPasswordByTicket(String ticket, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("password", password);

        // The subscription joins the same CompositeSubscription as the login route, so one
        // unsubscribe call cancels both.
        subscriptions.add(ManagerApiService.getInstance().findAccAndPasswordResetPassword(params)
                .compose(RxTransformer.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onResetSuccess)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.showResetSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.hideLoading();
                        view.showError(t);
                    }
                })));
    }

    private void showLoading() {
        view.showLoading();
    }

    private void onResetSuccess() {
        view.showLoading();
    }

    /**
     * The null check is needed because subscriptions is a public, non-final field that callers
     * could reassign.
     */
    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
