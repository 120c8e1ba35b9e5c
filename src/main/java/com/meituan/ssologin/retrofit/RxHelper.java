package com.meituan.ssologin.retrofit;

import com.meituan.ssologin.view.api.IBaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO threads and hands its answer, or its failure as the message that
 * NetExceptionHandler gives it, to the main thread.
 */
public class RxHelper {
    public static <T> ObservableTransformer<T, T> singleModeThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable e) -> Observable.error(NetExceptionHandler.handleException(e)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The same, with the view's progress shown while the request runs; a failure hides it. */
    public static <T> ObservableTransformer<T, T> singleModeThread(final IBaseView view) {
        return upstream -> upstream.compose(RxHelper.<T>singleModeThread())
                .doOnSubscribe(d -> view.showProgress())
                .doOnError(e -> view.hideProgress());
    }
}
