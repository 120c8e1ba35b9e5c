/*
 * An RxLifecycle support activity that applies PassportTheme when created and gives subclasses
 * avoidStateLoss, an RxJava transformer that holds each item until the activity is between START
 * and STOP and then delivers it on the main thread. Every method and lambda first asks
 * PatchProxy.isSupport whether a replacement is registered for it under changeQuickRedirect; if
 * so, the call goes to PatchProxy.accessDispatch and the local body is skipped.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class RxAppCompatActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {
    /**
     * Static, so one value is used by every instance and by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RxAppCompatActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "056be8cd117dd71a52f4d1067a08028f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "056be8cd117dd71a52f4d1067a08028f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a replacement runs here, super.onCreate and setTheme are both skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dba1487bdbe3e5aaf74839439d6c8ba1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dba1487bdbe3e5aaf74839439d6c8ba1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so that views a subclass inflates afterwards take this
        // theme.
        setTheme(R.style.PassportTheme);
    }

    /**
     * Holds each item back until the activity is between START and STOP, then delivers it on the main thread.
     */
    public <T> Observable.Transformer<T, T> avoidStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "705357968f16ec573fb85f5bd87b368e", 4611686018427387904L, new Class[0], Observable.Transformer.class)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "705357968f16ec573fb85f5bd87b368e", new Class[0], Observable.Transformer.class);
        }
        return source -> {

            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "e0aca25d8192d820caf5d94b7010d738", 4611686018427387904L, new Class[]{Observable.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "e0aca25d8192d820caf5d94b7010d738", new Class[]{Observable.class}, Observable.class);
            }

            // share lets withLatestFrom and the delay selectors use one subscription to the
            // lifecycle stream.
            Observable<ActivityEvent> lifecycle = lifecycle().share();


            // Moving to the main thread first means the lifecycle check and the delivery both
            // happen there. withLatestFrom drops any item that arrives before the lifecycle has
            // emitted an event.
            return source.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(lifecycle, (res, event) -> new Pair<>(res, event)).delay(pair -> {


                if (PatchProxy.isSupport(new Object[]{lifecycle, pair}, null, changeQuickRedirect, true, "493c577ef86444a12ed9ec7e3ab16a92", 4611686018427387904L, new Class[]{Observable.class, Pair.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{lifecycle, pair}, null, changeQuickRedirect, true, "493c577ef86444a12ed9ec7e3ab16a92", new Class[]{Observable.class, Pair.class}, Observable.class);
                }

                // Uses enum declaration order: if the latest event is START or any event after it
                // but before STOP, the item is released at once. If the latest event is STOP, it
                // waits.
                if (pair.second.compareTo(ActivityEvent.START) >= 0 && pair.second.compareTo(ActivityEvent.STOP) < 0) {
                    return Observable.just(ActivityEvent.START);
                }
                // Otherwise the item is held until the next START, and take(1) ends that wait
                // after the first one.
                return lifecycle.filter(event -> {


                    if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "c6e569a4cc23a49ec2b59cdb5f2ca4a9", 4611686018427387904L, new Class[]{ActivityEvent.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "c6e569a4cc23a49ec2b59cdb5f2ca4a9", new Class[]{ActivityEvent.class}, Boolean.class);
                    }

                    return event == ActivityEvent.START;
                }).take(1);
            }).map(pair -> {

                if (PatchProxy.isSupport(new Object[]{pair}, null, changeQuickRedirect, true, "095eb1c5329bf83a72cdbc6b00362afa", 4611686018427387904L, new Class[]{Pair.class}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{pair}, null, changeQuickRedirect, true, "095eb1c5329bf83a72cdbc6b00362afa", new Class[]{Pair.class}, Object.class);
                }

                // Drops the lifecycle event and keeps only the original item; bindToLifecycle then
                // ends the stream with the activity, which also discards any items still waiting.
                return ((Pair) pair).first;
            }).compose(bindToLifecycle());
        };
    }
}
