/*
 * Runs a 60-second verification-style countdown on one shared instance. start cancels any
 * countdown still running, calls the listener's onStart on the caller's thread, and then
 * subscribes an RxJava interval. That interval delivers the remaining seconds from 60 down to 0 to
 * onTick on the provider's main scheduler. The current run is held in the public subscription
 * field, which stop and the next start both cancel.
 */
package com.meituan.epassport.utils;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CountDownHandler {

    /**
     * Callback pair for one countdown: onStart runs synchronously inside start, and onTick then
     * receives each remaining-seconds value on the main scheduler.
     */
    public interface CountDownListener {
        void onStart();

        void onTick(Integer remain);
    }

    /**
     * Lazily created by getInstance; it is public, so it can also be read or replaced directly.
     */
    public static CountDownHandler instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CountDownHandler getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "70a96fcd3edd3194477f9b9d1b362807", 4611686018427387904L)) {
            return (CountDownHandler) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "70a96fcd3edd3194477f9b9d1b362807");
        }
        // The lock is taken only while no instance exists; the inner check stops two threads that
        // both saw null from creating two instances.
        if (instance == null) {
            synchronized (CountDownHandler.class) {
                if (instance == null) {
                    instance = new CountDownHandler();
                }
            }
        }
        return instance;
    }

    /**
     * The countdown currently running, or the last one started; each start replaces it.
     */
    public Subscription subscription;

    public void start(BaseSchedulerProvider schedulerProvider, @NonNull final CountDownListener listener) {
        if (PatchProxy.isSupport(new Object[]{schedulerProvider, listener}, this, changeQuickRedirect, false, "927e50250ecae79dcb5d0c356015c038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{schedulerProvider, listener}, this, changeQuickRedirect, false, "927e50250ecae79dcb5d0c356015c038");
            return;
        }
        // Cancelling the previous run keeps a single countdown driving ticks; the earlier listener
        // gets no further onTick calls.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // onStart fires before the interval is even created, so the caller can update the UI
        // before the first tick, which comes two seconds later.
        listener.onStart();
        // The interval emits t = 0 after a 2-second delay, then 1, 2, and so on each second.
        // onBackpressureDrop discards values if the main-thread consumer falls behind, rather than
        // buffering them.
        subscription = Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "1bda1c86532b316be509ee741fd04b0f", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "1bda1c86532b316be509ee741fd04b0f");
                        }
                        // Converts the elapsed count into seconds remaining: t = 0 gives 60, and t
                        // = 60 gives 0.
                        return 60 - (int) (long) t;
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "5bd513aaebd9c1af330519dbcda4c67a", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "5bd513aaebd9c1af330519dbcda4c67a");
                        }
                        // takeUntil passes the matching value through before completing, so the
                        // listener sees 61 ticks from 60 down to 0, the last about 62 seconds
                        // after start.
                        return t == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "e1b852aac8bd71d3f406b13961e0ed0f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "e1b852aac8bd71d3f406b13961e0ed0f");
                            return;
                        }
                        // Runs on the scheduler from getMainScheduler, because of the observeOn
                        // step above.
                        listener.onTick(t);
                    }
                });
    }

    /**
     * Cancels the running countdown without notifying the listener; it does nothing when none was
     * started or the last one already completed.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e804135c39c7dc5635a83708f0d90d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e804135c39c7dc5635a83708f0d90d04");
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
