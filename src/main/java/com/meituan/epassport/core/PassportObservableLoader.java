/*
 * Runs an Observable supplied by a LoaderCallbacks object and sends its events back to that same
 * object. subscribe() asks the callbacks for the Observable, does the work on RxJava's io
 * scheduler, delivers results on the Android main thread, and reports the start of the
 * subscription through notifySubscribe(). The callbacks object is the only state and is set once
 * at construction. The returned Subscription is how a caller cancels the work.
 */
package com.meituan.epassport.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PassportObservableLoader<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Contract between the loader and its user: getObservable() supplies the work, onSubscribe()
     * fires when the subscription starts, then onNext fires per item, and the stream ends with
     * either onCompleted or onFailed.
     */
    public interface LoaderCallbacks<U> {
        Observable<U> getObservable();

        void onSubscribe();

        void onCompleted();

        void onNext(U u);

        void onFailed(Throwable e);
    }

    public LoaderCallbacks<T> callbacks;

    public PassportObservableLoader(LoaderCallbacks<T> callbacks) {
        // Every method here opens with this pattern: if PatchProxy reports a replacement, the call
        // is handed to accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{callbacks}, this, changeQuickRedirect, false, "e859b389c6d8b9f96ae918fba18a68d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callbacks}, this, changeQuickRedirect, false, "e859b389c6d8b9f96ae918fba18a68d4");
            return;
        }
        this.callbacks = callbacks;
    }

    /**
     * Static factory equal to the constructor; the type argument is inferred from the callbacks
     * passed in.
     */
    public static <V> PassportObservableLoader<V> create(LoaderCallbacks<V> callbacks) {
        if (PatchProxy.isSupport(new Object[]{callbacks}, null, changeQuickRedirect, true, "d6eb67bba96d9e9e74af065a1e571049", 4611686018427387904L)) {
            return (PassportObservableLoader<V>) PatchProxy.accessDispatch(new Object[]{callbacks}, null, changeQuickRedirect, true, "d6eb67bba96d9e9e74af065a1e571049");
        }
        return new PassportObservableLoader<>(callbacks);
    }

    public Subscription subscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32198c4496d0d5152954f0b1d252018a", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32198c4496d0d5152954f0b1d252018a");
        }
        // With no callbacks there is no Observable to run, so no subscription is made and the
        // caller gets null instead of a Subscription.
        if (callbacks == null) {
            return null;
        }
        // getObservable() is called anew on each subscribe(). Work is subscribed on the io
        // scheduler, and events are observed on the main thread, so every callback below runs on
        // the UI thread.
        return callbacks
                .getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> notifySubscribe())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6103079c0261365be02f1873a0ce143", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6103079c0261365be02f1873a0ce143");
                            return;
                        }
                        // Terminal success: after this no further onNext arrives.
                        callbacks.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ebca0bb290084ee1f1389db502e6f405", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ebca0bb290084ee1f1389db502e6f405");
                            return;
                        }
                        // Any error in the stream ends it here and goes to onFailed; onCompleted
                        // is not called afterwards.
                        callbacks.onFailed(e);
                    }

                    @Override
                    public void onNext(T t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "12ec26ac6fea8f664c237cb841ea5553", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "12ec26ac6fea8f664c237cb841ea5553");
                            return;
                        }
                        // Called once per emitted item, in emission order.
                        callbacks.onNext(t);
                    }
                });
    }

    /**
     * Run from doOnSubscribe on the thread that calls subscribe(), since no subscribeOn follows
     * it, and before any item is emitted.
     */
    private void notifySubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb3ecfaa45749c354657985061ccde5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb3ecfaa45749c354657985061ccde5d");
            return;
        }
        callbacks.onSubscribe();
    }

    // Static entry used by PassportObservableLoader$$Lambda$1 to reach the private notifySubscribe()
    public static void dispatchSubscribe(PassportObservableLoader loader) {
        loader.notifySubscribe();
    }
}
