/*
 * Base view model that exposes three LiveData channels, one each for regular dialogs, progress
 * dialogs and toasts. Each carries the matching bean from the model package, which an observing
 * screen can turn into UI. The constructor creates all three, so subclasses and observers can use
 * them at once.
 */
package com.meituan.android.payaccount.paymanager.viewmodel;

import android.app.Application;

import com.meituan.android.payaccount.paymanager.model.PayDialogBean;
import com.meituan.android.payaccount.paymanager.model.ProgressDialogBean;
import com.meituan.android.payaccount.paymanager.model.ToastBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bralanor.android.library.mvvm.AndroidViewModel;
import com.bralanor.android.library.mvvm.lifecycle.LiveData;

public class PayBaseViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field is public and holds its own LiveData; the three channels share no state.
     */
    public LiveData<PayDialogBean> dialogDataLD;
    public LiveData<ProgressDialogBean> progressDialogBeanLiveData;
    public LiveData<ToastBean> toastBeanLD;

    public PayBaseViewModel(Application application) {
        // super(application) must come first as a Java rule, so it runs even when the patch guard
        // below takes over.
        super(application);
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = PayBaseViewModel.changeQuickRedirect;
        // If PatchProxy dispatches the constructor, the three LiveData fields are never created
        // and stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b79daad0cd6e9c138e0896aec4ae9023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b79daad0cd6e9c138e0896aec4ae9023");
            return;
        }
        // Created once per view model; reassigning a field would detach observers already
        // registered on the old instance.
        this.progressDialogBeanLiveData = new LiveData<>();
        this.dialogDataLD = new LiveData<>();
        this.toastBeanLD = new LiveData<>();
    }
}
