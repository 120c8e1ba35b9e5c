/*
 * Holds the binding screen's state outside the activity: three event channels the activity
 * observes for success, toast messages and loading, plus an optional Rx subscription whose
 * lifetime is tied to the view model.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;

public class BindEpassportViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SingleLiveEvent<Void> bindSucceededEvent;
    public SingleLiveEvent<Boolean> loadingEvent;
    public Subscription subscription;
    public SingleLiveEvent<String> toastEvent;

    public BindEpassportViewModel(@NonNull Application application) {
        super(application);
        Object[] objArr = {application};
        // Java requires super to run first, so the patch guard follows it; a dispatched patch
        // skips creating the events, leaving them null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7523503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7523503);
            return;
        }
        this.bindSucceededEvent = new SingleLiveEvent<>();
        this.toastEvent = new SingleLiveEvent<>();
        this.loadingEvent = new SingleLiveEvent<>();
    }

    @Override // android.arch.lifecycle.ViewModel
    public void onCleared() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 727350)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 727350);
            return;
        }
        super.onCleared();
        // Cancels a request still in flight when the view model is discarded; subscription stays
        // null until something assigns it.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
