/*
 * Wires RxJava streams to Android views and a timer. One method zips an asynchronously fetched
 * fingerprint and UUID into an observable built by the caller. Two bind a view's visibility and a
 * clear button to text. One counts down from sixty to zero on the main scheduler. Every static
 * method and every callback except the identity flatMap function first asks PatchProxy whether to
 * hand the call to accessDispatch, and runs its own body only when that check fails; the methods
 * share no state beyond that static field and need no call order.
 */
package com.meituan.epassport.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Observable tool class
 */
public class ObservableUtil {
    /**
     * Passed by each static method to PatchProxy.isSupport with a null target and the static flag
     * set; the anonymous callbacks pass their own instance field and this instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Combines the fingerprint and UUID and flattens the observable built from them
     */
    public static <R> Observable<R> fetchWithParams(Func2<String, String, Observable<R>> func) {
        // When PatchProxy reports support, the same arguments go to accessDispatch and its result
        // is cast and returned, so the zip below never runs.
        if (PatchProxy.isSupport(new Object[]{func}, null, changeQuickRedirect, true, "713beac7eab6f94f74c94a49909608f2", 4611686018427387904L)) {
            return (Observable<R>) PatchProxy.accessDispatch(new Object[]{func}, null, changeQuickRedirect, true, "713beac7eab6f94f74c94a49909608f2");
        }
        // zip waits for one fingerprint and one UUID, then calls func with the fingerprint first
        // and the UUID second; it pairs the nth value of each source, so it emits only as many
        // times as the shorter source does.
        return Observable.zip(
                AsyncFetchParam.getInstance().fetchFingerPrint(),
                AsyncFetchParam.getInstance().fetchUuid(),
                func
        ).flatMap(
                new Func1<Observable<R>, Observable<R>>() {
                    // Declared like the other callbacks' fields, but call below never checks it.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<R> call(Observable<R> rObservable) {
                        // Identity function: flatMap subscribes to each Observable<R> that func
                        // returned and forwards its items, turning Observable<Observable<R>> into
                        // Observable<R>; an error from either fetch or from the inner observable
                        // reaches the subscriber.
                        return rObservable;
                    }
                }
        );
    }

    /**
     * Shows the view only while the text is non-empty and the other requirement holds
     */
    public static void bindVisibility(final View view, Observable<CharSequence> textObservable, Observable<Boolean> otherVisibleRequirements) {
        if (PatchProxy.isSupport(new Object[]{view, textObservable, otherVisibleRequirements}, null, changeQuickRedirect, true, "827297f2177d5cb2f70800f08dd0bafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, textObservable, otherVisibleRequirements}, null, changeQuickRedirect, true, "827297f2177d5cb2f70800f08dd0bafe");
            // The method returns nothing, so after dispatch it just returns without building the
            // binding.
            return;
        }
        // combineLatest emits nothing until both sources have emitted at least once, then
        // recomputes on every later value from either; for example text "ab" with requirement true
        // gives VISIBLE, and the text becoming empty while the requirement stays true gives GONE.
        Observable.combineLatest(
                textObservable
                        .map(new Func1<CharSequence, Boolean>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Boolean call(CharSequence charSequence) {
                                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "b239edce23432ddf8c32abf6d5bb48ab", 4611686018427387904L)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "b239edce23432ddf8c32abf6d5bb48ab");
                                }
                                // TextUtils.isEmpty treats null and zero-length text alike, so
                                // both hide the view.
                                return !TextUtils.isEmpty(charSequence);
                            }
                        }),
                otherVisibleRequirements,
                new Func2<Boolean, Boolean, Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Integer call(Boolean aBoolean, Boolean aBoolean2) {
                        if (PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "930c32dfe900e424dac66d5730376c27", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "930c32dfe900e424dac66d5730376c27");
                        }
                        return aBoolean && aBoolean2 ? View.VISIBLE : View.GONE;
                    }
                }
        ).subscribe(new Action1<Integer>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Integer integer) {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "4f107dadb917f1df4a0206da9c8faa58", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "4f107dadb917f1df4a0206da9c8faa58");
                    return;
                }
                // No scheduler is applied in this chain, so setVisibility runs on whatever thread
                // the sources emit on; they must emit on the main thread.
                view.setVisibility(integer);
            }
        });
    }

    /**
     * Bind the Clear Edit Box button to Clear the content in edit box
     */
    public static void bindClearText(View vClear, final EditText editText) {
        if (PatchProxy.isSupport(new Object[]{vClear, editText}, null, changeQuickRedirect, true, "1a38c05c6f32b2b6f6e4cf058804db01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vClear, editText}, null, changeQuickRedirect, true, "1a38c05c6f32b2b6f6e4cf058804db01");
            return;
        }
        // RxView.clicks emits once per click on vClear, and each emission empties editText.
        RxView.clicks(vClear).subscribe(new Action1<Void>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoids) {
                if (PatchProxy.isSupport(new Object[]{aVoids}, this, changeQuickRedirect, false, "74348fda46308d5a035b83c0c9bb3023", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoids}, this, changeQuickRedirect, false, "74348fda46308d5a035b83c0c9bb3023");
                    return;
                }
                editText.setText("");
            }
        });
    }

    /**
     * Starts the countdown and reports each remaining value to the listener; unsubscribing the
     * returned subscription stops it
     */
    public static Subscription startCountDown(BaseSchedulerProvider mSchedulerProvider, @NonNull final CountDownListener listener) {
        if (PatchProxy.isSupport(new Object[]{mSchedulerProvider, listener}, null, changeQuickRedirect, true, "b96bb0e8a15e7957652fc3ca1e43f4c3", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{mSchedulerProvider, listener}, null, changeQuickRedirect, true, "b96bb0e8a15e7957652fc3ca1e43f4c3");
        }
        // onStart runs synchronously on the caller's thread before the timer starts, so the
        // listener can set up its UI before the first tick.
        listener.onStart();
        // interval waits two seconds, then emits 0, 1, 2 and so on once per second on RxJava's
        // default computation scheduler.
        return Observable.interval(
                2L,
                1L,
                TimeUnit.SECONDS
        ).map(new Func1<Long, Integer>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Integer call(Long integer) {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "2a57e9d9e2696d734dc7926b9649b7ac", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "2a57e9d9e2696d734dc7926b9649b7ac");
                }
                // Maps tick n to 60 - n, so tick 0 at two seconds gives 60 and tick 60 at
                // sixty-two seconds gives 0.
                return 60 - integer.intValue();
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(Integer integer) {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "6957d727dfa899d7f58b81c0037ea57b", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "6957d727dfa899d7f58b81c0037ea57b");
                }
                // takeUntil passes the matching value through before completing, so 0 does reach
                // onTick and the listener sees 61 values, from 60 down to 0.
                return integer == 0;
            }
        }).onBackpressureDrop()
                .observeOn(mSchedulerProvider.getMainScheduler())
                .subscribe(new Action1<Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "87b5dae9fa1a9cd79db2313529659b72", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "87b5dae9fa1a9cd79db2313529659b72");
                            return;
                        }

                        // observeOn delivers each value on the provider's main scheduler;
                        // onBackpressureDrop upstream discards ticks that arrive while delivery is
                        // behind, so a value can be skipped but is never delivered late.
                        listener.onTick(integer);
                    }
                });


    }

    /**
     * Callbacks for startCountDown: onStart once before the timer, then onTick once per remaining
     * value.
     */
    public interface CountDownListener {
        /**
         * Receives the remaining seconds on the main scheduler; there is no completion callback,
         * so the 0 tick marks the end.
         */
        void onTick(Integer integer);

        void onStart();
    }

}
