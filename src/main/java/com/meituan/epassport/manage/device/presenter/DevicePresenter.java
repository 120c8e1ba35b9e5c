/*
 * A base class for the two device presenters. page() builds the paging form that both list calls
 * send. request() runs a server call on the io scheduler, delivers the answer on the Android main
 * thread and hands either the response's data or the error to the caller's callback. Every
 * subscription joins one CompositeSubscription, so a subclass can cancel all pending calls at
 * once.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Runs the device screens' requests off the main thread and hands each answer back on it. */
abstract class DevicePresenter {
    /**
     * Shared by request() and the subclasses' destroy methods. Once it has been unsubscribed, a
     * CompositeSubscription also unsubscribes anything added later, straight away, so requests
     * made after destroy never deliver an answer.
     */
    final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Every value is sent as a string: page("t", 0L, 20) gives accessToken=t, lastTimestamp=0 and
     * pageSize=20. A null token goes into the map as a null value.
     */
    static Map<String, String> page(String token, long lastTimestamp, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("lastTimestamp", String.valueOf(lastTimestamp));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    <T> void request(Observable<EPassportApiResponse<T>> call, Action1<T> onResult, Action1<Throwable> onFailure) {
        // The response transformer is applied before the schedulers. Only the data part of the
        // response reaches onResult, never the wrapper around it.
        subscriptions.add(call.compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<T>>() {
                    @Override
                    public void onNext(EPassportApiResponse<T> response) {
                        // The data is passed on unchanged, null included, so each view callback
                        // has to cope with a null page.
                        onResult.call(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure.call(e);
                    }
                })));
    }

    /**
     * An empty hook, so a screen that forwards visibility changes can call it without any effect.
     */
    public void onHiddenChanged(boolean hidden) {
    }
}
