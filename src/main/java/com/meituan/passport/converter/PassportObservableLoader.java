/*
 * Builds one request stream and runs it: the setters fill the fields in any order and return the
 * loader, and load() then subscribes to the stream. The request runs on the io scheduler and
 * reaches the callbacks on the main thread. When an ErrorResumeHandler is set, it can swap an
 * error for another stream before the callbacks see it. The waiting dialog is added before
 * subscribing and removed when the stream terminates and also in onError. A result goes to
 * SuccessCallBacks. An error is first reported to the monitor when it is an ApiException, then
 * passed to the ExceptionHandler.
 */
package com.meituan.passport.converter;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.R;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs one passport request off the main thread: shows the waiting dialog meanwhile, lets the
 * resume chain answer server errors with a new stream, and hands the result to the success
 * callbacks or the failure to the exception chain, on the main thread.
 */
public class PassportObservableLoader<T> {
    private Observable<T> observable;
    private FragmentManager fragmentManager;
    private ExceptionHandler exceptionHandler;
    private ErrorResumeHandler<T> errorResumeHandler;
    private SuccessCallBacks<T> successCallBacks;
    private int loadingText = R.string.passport_loading;
    private ExceptionMonitor monitor;

    /** Raw, as the services chain it over streams of any type. */
    @SuppressWarnings("rawtypes")
    public static PassportObservableLoader create() {
        return new PassportObservableLoader();
    }

    public PassportObservableLoader<T> setObservable(Observable<T> observable) {
        this.observable = observable;
        return this;
    }

    public PassportObservableLoader<T> setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public PassportObservableLoader<T> setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public PassportObservableLoader<T> setErrorResumeHandler(ErrorResumeHandler<T> errorResumeHandler) {
        this.errorResumeHandler = errorResumeHandler;
        return this;
    }

    public PassportObservableLoader<T> setSuccessCallBacks(SuccessCallBacks<T> successCallBacks) {
        this.successCallBacks = successCallBacks;
        return this;
    }

    public PassportObservableLoader<T> setLoadingText(int loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    /** Reports the request's server errors. */
    public PassportObservableLoader<T> setMonitor(ExceptionMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public Subscription load() {
        // The observable must be set before load, because a null one throws here. subscribeOn
        // moves the request's work to io, and observeOn delivers results and errors on the main
        // thread, where the dialog and the callbacks touch views.
        Observable<T> request = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (errorResumeHandler != null) {
            // This sits after observeOn, so the resume handler gets the error on the main thread.
            // The stream it returns replaces the failed one, so neither callback sees the original
            // error.
            request = request.onErrorResumeNext(errorResumeHandler::resume);
        }
        // This is shown before subscribing. show does nothing when the fragment manager is null or
        // a dialog with its tag is already there.
        ProgressDialogFragment.show(fragmentManager, loadingText);
        return request.doOnTerminate(() -> ProgressDialogFragment.dismiss(fragmentManager))
                .subscribe(this::onSuccess, this::onError);
    }

    void onSuccess(T result) {
        if (successCallBacks != null) {
            successCallBacks.onSuccess(result);
        }
    }

    void onError(Throwable throwable) {
        ProgressDialogFragment.dismiss(fragmentManager);
        // Only ApiException, the server's error answers, reaches the monitor; network and other
        // throwables go straight to the exception handler.
        if (monitor != null && throwable instanceof ApiException) {
            monitor.report((ApiException) throwable);
        }
        if (exceptionHandler != null) {
            exceptionHandler.handle(throwable);
        }
    }
}
