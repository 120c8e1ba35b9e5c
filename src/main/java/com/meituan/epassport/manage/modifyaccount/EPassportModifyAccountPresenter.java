/*
 * Drives the change-login-name screen. loadAccountInfo fetches the current account with the SDK's
 * token, and modifyAccount posts the new name. Both go through one request helper that runs the
 * call on the IO scheduler, shows loading while it runs, and reports to the view on the main
 * thread. Every request joins one CompositeSubscription, which onDestroy cancels as a whole.
 */
package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the current account for the change-login-name screen and sends the new name. Requests
 * are cancelled when the screen is destroyed.
 */
public class EPassportModifyAccountPresenter {
    public final IEPassportModifyAccountView view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public EPassportModifyAccountPresenter(IEPassportModifyAccountView view) {
        this.view = view;
    }

    public void loadAccountInfo() {
        request(ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken()),
                response -> view.showOriginalAccount(response.getData().getBizAccount()),
                view::onQueryError);
    }

    /** Sends the new login name; on success the stored account name follows it. */
    public void modifyAccount(String login) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login", login);
        request(ManagerApiService.getInstance().modifyAccountInfo(params), response -> {
            // Stored only after the server accepted the change, so a failed request leaves the
            // saved name as it was.
            EPassportPersistUtil.setLogin(login);
            view.onAccountModified();
        }, view::onModifyError);
    }

    private <T> void request(Observable<EPassportApiResponse<T>> call,
                             rx.functions.Action1<EPassportApiResponse<T>> onResult, rx.functions.Action1<Throwable> onFailure) {
        // subscribeOn moves the network call to the IO scheduler, and observeOn brings results
        // back to the main thread, where the view can be touched. doOnSubscribe shows loading on
        // the calling thread as the subscription starts.
        subscriptions.add(call.compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<T>>() {
                    @Override
                    public void onNext(EPassportApiResponse<T> response) {
                        // Loading is hidden before the callback on both success and error, so each
                        // shown loading is matched by one hide.
                        view.hideLoading();
                        onResult.call(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Failures go to the screen's own error method, onQueryError or
                        // onModifyError, depending on which request made them.
                        onFailure.call(e);
                    }
                })));
    }

    public void onPause() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onDestroy() {
        // Cancels every request in flight so no callback reaches a destroyed view. A
        // CompositeSubscription stays unsubscribed, so any request added afterwards is cancelled
        // at once.
        subscriptions.unsubscribe();
    }
}
