/*
 * Runs the two verification steps for a chosen account. requestCode sends the given id to
 * ManagerApiService off the main thread and shows loading when subscribed. It then passes the
 * returned request code, or the error, to the view on the main thread, hiding loading in both
 * cases. verifyWithYoda opens Yoda's confirm flow for an id and forwards its result or error to
 * the view. Network subscriptions are collected so that onDestroy can drop them.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyPresenter implements IVerifyRequest {
    public IVerifyView view;

    /**
     * Collects pending requests so onDestroy can unsubscribe them, which stops callbacks from
     * reaching a view that is gone.
     */
    public CompositeSubscription subscriptions;

    public VerifyPresenter(IVerifyView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void requestCode(final String accountId) {
        Map<String, String> params = new HashMap<>();
        // The value is sent under the key "accountId", whatever the caller names it.
        params.put("accountId", accountId);
        // subscribeOn moves the network call to the io pool, and observeOn delivers both the
        // result and the error on the main thread, where the view's methods are called.
        subscriptions.add(ManagerApiService.getInstance()
                .getRequestCode(params)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new Action1<EPassportApiResponse<CustomerAccountInfo>>() {
                               @Override
                               public void call(EPassportApiResponse<CustomerAccountInfo> customerAccountInfo) {
                                   handleRequestCodeResponse(customerAccountInfo);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);

                            }
                        }));
    }

    /**
     * Loading is hidden first so that it also ends when the response or its data is null; in that
     * case the view gets neither a code nor an error.
     */
    private void handleRequestCodeResponse(EPassportApiResponse<CustomerAccountInfo> accountInfo) {
        view.hideLoading();
        if (accountInfo == null || accountInfo.getData() == null) {
            return;
        }
        view.showRequestCode(accountInfo.getData().getRequestCode());
    }

    /**
     * Also hides loading, so a failed request ends the loading state as well.
     */
    private void handleError(Throwable e) {
        view.hideLoading();
        view.onRequestError(e);
    }

    @Override
    public void verifyWithYoda(final String uuid) {
        // Fixed title applied to Yoda's confirm page through registerBusinessUIConfig.
        String title = "更换绑定手机号";
        try {
            // The success callback drops its own uuid argument and passes only v on. A cancel does
            // nothing, so the view is not told when the user backs out.
            YodaConfirm.getInstance(view.getFragmentActivity(), new YodaResponseListener() {
                @Override
                public void onYodaResponse(String uuid, String v) {
                    view.onYodaResult(v);
                }

                @Override
                public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                    view.onYodaError();
                }

                @Override
                public void onCancel(String s) {

                }
            }).registerBusinessUIConfig(YodaUIConfig.a().a(title)).startConfirm(uuid);
        } catch (Exception e) {
            Observable.error(e);
        }
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes every request added so far but leaves the composite usable, so a
        // later requestCode still works.
        subscriptions.clear();
    }

    @Override
    public void onRestore(boolean isRestore) {

    }

    @Override
    public void onCreate() {

    }
}
