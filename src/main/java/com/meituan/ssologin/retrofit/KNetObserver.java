/*
 * Adapts RxJava's Observer to three subclass callbacks: onSubscribe forwards the Disposable to
 * onStart, onNext hands each value to onResult, and onError turns the throwable into a message for
 * onFailure. onComplete does nothing.
 */
package com.meituan.ssologin.retrofit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @ClassName KNetObserver
 * @Description 自定义实现 open for extension
 **/
public abstract  class KNetObserver<T> implements Observer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    abstract public void onStart(Disposable disposable);

    abstract public void onResult(T t);

    abstract public void onFailure(String errMessage);


    @Override
    public void onSubscribe(Disposable d) {
        Object[] args = {d};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2509015)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2509015);
            return;
        }
        onStart(d);
    }

    @Override
    public void onNext(T t) {
        Object[] args = {t};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6513956)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6513956);
            return;
        }
        // Exceptions thrown by onResult are printed and swallowed, so they never reach onError or
        // onFailure, and the caller gets no failure callback.
        try {
            onResult(t);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onError(Throwable e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7867532)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7867532);
            return;
        }
        e.printStackTrace();
        // Only a NetExceptionHandler.ResponseException supplies its own message; every other
        // throwable gets the fixed generic retry text.
        if (e instanceof NetExceptionHandler.ResponseException) {
            onFailure(((NetExceptionHandler.ResponseException) e).getCustomMessage());
        } else {
            onFailure("可能遇到了未知的错误，请重试");
        }
    }

    @Override
    public void onComplete() {
    }
}
