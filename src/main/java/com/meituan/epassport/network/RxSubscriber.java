/*
 * Base subscriber for RxJava calls that narrows the callbacks to two: onNext forwards each value
 * to onSuccess, and onError turns any Throwable into a BizApiException for onFailure. onCompleted
 * does nothing.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;

    public RxSubscriber(Context context) {
        Object[] objects = {context};
        final ChangeQuickRedirect changeQuickRedirect = RxSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "42acb36028f7f5ac25547cc5b967c7df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "42acb36028f7f5ac25547cc5b967c7df");
            return;
        }

        mContext = context;
    }

    /**
     * Completion is ignored; subclasses that need it must override onCompleted.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Object[] objects = {e};
        final ChangeQuickRedirect changeQuickRedirect = RxSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3e16443e9ce1d48a10bb11fbdf40184e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3e16443e9ce1d48a10bb11fbdf40184e");
            return;
        }

        // If either the conversion or onFailure throws, the catch reports a fallback
        // BizApiException with code 1000 that wraps the original error and carries a fixed
        // message, so onFailure can run twice for one error.
        try {
            onFailure(BizExceptionHandler.toBizApiException(e));
        } catch (Throwable t) {
            BizApiException apiException = new BizApiException(e, 1000);
            apiException.setShowMessage("系统内部出现未知错误");
            onFailure(apiException);
        }
    }

    @Override
    public void onNext(T s) {
        Object[] objects = {s};
        final ChangeQuickRedirect changeQuickRedirect = RxSubscriber.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "eb042fe02eea713ee1da549e1aeeac90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "eb042fe02eea713ee1da549e1aeeac90");
            return;
        }

        // Runs once per emitted item, so a stream of several values reaches onSuccess several
        // times.
        onSuccess(s);
    }

    public abstract void onSuccess(T response);

    /**
     * Receives every error, already converted to BizApiException.
     */
    public abstract void onFailure(BizApiException bizApiException);
}
