/*
 * Sends the account id and new password as a two-entry map to the verifyPassword endpoint and
 * unwraps the reply with responseTransformer. The request runs on the io scheduler, and its
 * results are delivered on the main thread. Loading is shown when the request is subscribed and
 * hidden in both the success and error handlers before the view is told the outcome. Each request
 * is kept in a composite so unsubscribe can cancel any that are still running.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerResetPasswordPresenter implements ICustomerResetPasswordPresenter {

    public ICustomerResetPasswordView view;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public CustomerResetPasswordPresenter(ICustomerResetPasswordView view) {
        this.view = view;
    }

    @Override
    public void verifyPassword2(String accountId, String password) {
        HashMap<String, String> verifyMap = new HashMap<>();
        verifyMap.put("accountId", accountId);
        verifyMap.put("password", password);
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that subscribes.
        Subscription subscription =
                ManagerApiService.getInstance()
                        .verifyPassword(verifyMap)
                        .compose(RxTransformer.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(
                                this::onVerifySuccess,
                                this::onVerifyError
                        );
        subscriptions.add(subscription);
    }

    /**
     * The response body is not read; reaching this handler is enough to report success.
     */
    private void onVerifySuccess(EPassportApiResponse response) {
        view.hideLoading();
        view.onResetSuccess();
    }

    private void onVerifyError(Throwable throwable) {
        view.hideLoading();
        view.showError(throwable);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear cancels the held requests but leaves the composite usable for later ones.
        subscriptions.clear();
    }

    @Override
    public void loadData(boolean forceUpdate) {

    }
}
