/* Stand-in for the passport SDK's chained request loader (package not in the sources, not served). */
package com.meituan.passport.converter;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.handler.exception.ExceptionHandler;

import rx.Observable;
import rx.Subscription;

/**
 * Loads a request as PassportObservableLoader does; with a next loader, the answer is converted to
 * the next request, which that loader loads (nothing when the conversion gives none).
 */
public class PassportInnerObservableLoader {
    public interface LoaderConverter {
        Observable convert(Object result);
    }

    private Observable observable;
    private FragmentManager fragmentManager;
    private ExceptionHandler exceptionHandler;
    private SuccessCallBacks successCallBacks;
    private PassportInnerObservableLoader next;
    private LoaderConverter converter;

    public static PassportInnerObservableLoader create() {
        return new PassportInnerObservableLoader();
    }

    public PassportInnerObservableLoader setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    public PassportInnerObservableLoader setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public PassportInnerObservableLoader setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public PassportInnerObservableLoader setSuccessCallBacks(SuccessCallBacks successCallBacks) {
        this.successCallBacks = successCallBacks;
        return this;
    }

    public PassportInnerObservableLoader setNext(PassportInnerObservableLoader next, LoaderConverter converter) {
        this.next = next;
        this.converter = converter;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Subscription load() {
        SuccessCallBacks done = next == null ? successCallBacks : result -> {
            Observable following = converter.convert(result);
            if (following != null) {
                if (next.fragmentManager == null) {
                    next.fragmentManager = fragmentManager;
                }
                next.setObservable(following).load();
            }
        };
        return PassportObservableLoader.create().setObservable(observable).setFragmentManager(fragmentManager)
                .setExceptionHandler(exceptionHandler).setSuccessCallBacks(done).load();
    }
}
