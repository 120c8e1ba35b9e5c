/*
 * Holds an Observable's items back until the dialog fragment is started, and ends the stream with
 * the fragment's lifecycle. bindUntilStop hands out a transformer that calls applyStopBinding,
 * which pairs each item with the latest lifecycle event, delays it through waitForStart and
 * unwraps it with firstOf. Every method first asks PatchProxy whether redirect handles the call
 * and, when it does, runs the dispatched call instead of its own body.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * RxFragment for dialog
 */
@Deprecated
public class RxDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {
    /**
     * Static, so every instance and the static helpers pass this same value to their PatchProxy
     * checks.
     */
    public static ChangeQuickRedirect redirect;

    public RxDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "3d91b6c346b88705d3a673c20b7c3c12", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "3d91b6c346b88705d3a673c20b7c3c12", new Class[0], void.class);
        }
    }

    public <T> Observable.Transformer<T, T> bindUntilStop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "6a56147e7fee08d723669d8c1c38c924", 4611686018427387904L, new Class[0], Observable.Transformer.class)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "6a56147e7fee08d723669d8c1c38c924", new Class[0], Observable.Transformer.class);
        }
        // The lambda runs applyStopBinding once for each observable composed with it, so each
        // stream gets its own shared lifecycle subscription.
        return observable -> applyStopBinding(observable);
    }

    private Observable applyStopBinding(Observable source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, redirect, false, "2a918e2b981a91a2930e88f0e6669d55", 4611686018427387904L, new Class[]{Observable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{source}, this, redirect, false, "2a918e2b981a91a2930e88f0e6669d55", new Class[]{Observable.class}, Observable.class);
        }
        // share() lets withLatestFrom and waitForStart use one upstream lifecycle subscription
        // instead of subscribing twice.
        Observable lifecycleObservable = lifecycle().share();
        // withLatestFrom drops source items that arrive before the lifecycle has emitted any
        // event. delay holds each pair until the observable from waitForStart emits. An item
        // paired with RESUME passes at once, while one paired with STOP waits for the next START.
        // bindToLifecycle comes last, so it ends the delayed stream too.
        return source.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(lifecycleObservable, (Func2) (item, event) -> new Pair<>(item, (FragmentEvent) event)).delay((Func1) pair -> waitForStart(lifecycleObservable, (Pair) pair)).map((Func1) pair -> firstOf((Pair) pair)).compose(bindToLifecycle());
    }

    // Emits START at once when the fragment is between START and STOP, otherwise waits for the next START event.
    private static Observable waitForStart(Observable lifecycleObservable, Pair pair) {
        if (PatchProxy.isSupport(new Object[]{lifecycleObservable, pair}, null, redirect, true, "a90c11b1f6c0c3b989ab27987c9861d0", 4611686018427387904L, new Class[]{Observable.class, Pair.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{lifecycleObservable, pair}, null, redirect, true, "a90c11b1f6c0c3b989ab27987c9861d0", new Class[]{Observable.class, Pair.class}, Observable.class);
        }
        // This relies on FragmentEvent declaration order, and take(1) lets the delay release on
        // the first START only.
        return ((FragmentEvent) pair.second).compareTo(FragmentEvent.START) >= 0 && ((FragmentEvent) pair.second).compareTo(FragmentEvent.STOP) < 0 ? Observable.just(FragmentEvent.START) : lifecycleObservable.filter((Func1) event -> isStartEvent((FragmentEvent) event)).take(1);
    }

    private static Boolean isStartEvent(FragmentEvent start) {
        if (PatchProxy.isSupport(new Object[]{start}, null, redirect, true, "c68dfebc07a57e5bf9a801010c8b9afa", 4611686018427387904L, new Class[]{FragmentEvent.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{start}, null, redirect, true, "c68dfebc07a57e5bf9a801010c8b9afa", new Class[]{FragmentEvent.class}, Boolean.class);
        }
        // Boxed so it can serve as a Func1 filter predicate.
        return Boolean.valueOf(start == FragmentEvent.START);
    }

    private static Object firstOf(Pair v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, redirect, true, "3910d4eea661d486736aeffb322bfaf7", 4611686018427387904L, new Class[]{Pair.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{v}, null, redirect, true, "3910d4eea661d486736aeffb322bfaf7", new Class[]{Pair.class}, Object.class);
        }
        // Drops the lifecycle event once the delay is over, giving back the source item.
        return v.first;
    }
}
