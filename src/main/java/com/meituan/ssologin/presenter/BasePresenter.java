/*
 * Base for the presenters. It owns one CompositeDisposable that subclasses fill from each
 * observer's onStart, so a single clearDisposables call cancels all of their pending requests.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter基类
 */

public class BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CompositeDisposable disposables;

    public BasePresenter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4549238)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4549238);
            return;
        }
        // Created in the constructor, so subclasses can add to it from their first request.
        disposables = new CompositeDisposable();
    }

    /**
     * clear disposes every held subscription but leaves the container usable, so the presenter can
     * start new requests afterwards.
     */
    public void clearDisposables() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4318159)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4318159);
            return;
        }
        if (disposables != null) {
            disposables.clear();
        }
    }
}
