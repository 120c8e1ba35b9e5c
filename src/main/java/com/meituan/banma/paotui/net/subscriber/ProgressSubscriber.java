/*
 * Adapts an RxJava subscription to a two-callback listener while showing a progress dialog through
 * a ProgressDialogHandler. onStart sends the show message unless the subscriber is silent.
 * onCompleted or onError sends the dismiss message once, and onNext passes each item to the
 * listener unchanged. Errors are turned into NetError codes before they reach the listener. Each
 * method first asks PatchProxy whether a replacement is registered on changeQuickRedirect; if so,
 * it dispatches to that replacement and skips its own body.
 */
package com.meituan.banma.paotui.net.subscriber;

import android.content.Context;

import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.net.progress.ProgressCancelListener;
import com.meituan.banma.paotui.net.progress.ProgressDialogHandler;
import com.meituan.banma.paotui.net.service.APIException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ProgressDialogHandler progressDialogHandler;
    public SubscriberResponseListener<T> listener;
    /**
     * True suppresses the dialog in onStart; it is set from the isFirstPage argument.
     */
    public boolean silent;

    public ProgressSubscriber(SubscriberResponseListener<T> listener, Context context, boolean cancelable,
                              boolean isFirstPage) {
        Object[] objArr = {listener, context, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0), Byte.valueOf(isFirstPage ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call is handed to accessDispatch and none of the
        // fields below are assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10041690)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10041690);
            return;
        }
        this.listener = listener;
        this.context = context;
        // The handler gets this object as its ProgressCancelListener, together with the cancelable
        // flag.
        this.progressDialogHandler = new ProgressDialogHandler(context, this, cancelable);
        this.silent = isFirstPage;
    }

    private void showProgressDialog() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7251869)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7251869);
            return;
        }
        ProgressDialogHandler progressDialogHandler = this.progressDialogHandler;
        if (progressDialogHandler != null) {
            // Only message 1 is sent here. A null handler means dismissal already happened, so the
            // dialog is not reopened.
            progressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9835531)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9835531);
            return;
        }
        ProgressDialogHandler progressDialogHandler = this.progressDialogHandler;
        if (progressDialogHandler != null) {
            progressDialogHandler.obtainMessage(2).sendToTarget();
            // Clearing the field turns later show and dismiss calls into no-ops. So onCompleted
            // after onError, or any repeated call, sends message 2 only once.
            this.progressDialogHandler = null;
        }
    }

    @Override // rx.Subscriber
    public void onStart() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1919688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1919688);
        } else if (!this.silent) {
            showProgressDialog();
        }
    }

    @Override // rx.Observer
    public void onCompleted() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7752431)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7752431);
        } else {
            dismissProgressDialog();
        }
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect2, 11382177)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect2, 11382177);
            return;
        }
        // Dismissal comes before the listener check, so the dialog closes even when no listener is
        // set.
        dismissProgressDialog();
        if (this.listener == null) {
            return;
        }
        // Example: a SocketTimeoutException with message "timeout" becomes NetError(8, "timeout").
        // An APIException also passes its own code field, and any other throwable maps to 9.
        if ((e instanceof SocketTimeoutException) || (e instanceof ConnectException)) {
            this.listener.onError(new NetError(8, e.getMessage()));
        } else if (e instanceof APIException) {
            this.listener.onError(new NetError(1, ((APIException) e).code, e.getMessage()));
        } else {
            this.listener.onError(new NetError(9, e.getMessage()));
        }
    }

    @Override // rx.Observer
    public void onNext(T response) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect2, 13300031)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect2, 13300031);
            return;
        }
        // onNext does not dismiss the dialog; that waits for onCompleted or onError.
        SubscriberResponseListener<T> subscriberResponseListener = this.listener;
        if (subscriberResponseListener != null) {
            subscriberResponseListener.onResult(response);
        }
    }

    @Override // com.meituan.banma.paotui.net.progress.ProgressCancelListener
    public void cancel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13681982)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13681982);
        } else if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
