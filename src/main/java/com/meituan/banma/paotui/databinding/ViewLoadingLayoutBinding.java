/*
 * Base binding for the loading layout: it holds the root LoadingLayout and six child views as
 * public fields, plus the bindable loading flag that ViewLoadingLayoutBindingImpl turns into the
 * root's visibility. Its constructor only stores the views it is given, unless PatchProxy
 * dispatches to a replacement.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.common.ui.view.PaotuiLoadingView;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ViewLoadingLayoutBinding extends ViewDataBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public Button btnRetry;
    @NonNull
    public TextView emptyTextView;
    @NonNull
    public RelativeLayout errorContainer;
    @NonNull
    public RelativeLayout loadingContainer;
    @NonNull
    public LoadingLayout loadingLayout;
    @NonNull
    public PaotuiLoadingView progressView;
    @NonNull
    public TextView textView;

    /**
     * Written by setLoading in the implementation and read there during executeBindings; false
     * until first set.
     */
    @Bindable
    public boolean loading;

    /**
     * The implementation stores the value, marks it dirty and schedules a rebind; assigning the
     * field directly skips those steps, so nothing on screen changes.
     */
    public abstract void setLoading(boolean loading);

    /**
     * i goes to ViewDataBinding as the count of observable local fields; the implementation passes
     * 0.
     */
    public ViewLoadingLayoutBinding(DataBindingComponent dataBindingComponent, View view, int i, Button button, TextView textView, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, LoadingLayout loadingLayout2, PaotuiLoadingView paotuiLoadingView, TextView textView2) {
        super(dataBindingComponent, view, i);
        Object[] objArr = {dataBindingComponent, view, new Integer(i), button, textView, relativeLayout, relativeLayout2, loadingLayout2, paotuiLoadingView, textView2};
        ChangeQuickRedirect changeQuickRedirect = ViewLoadingLayoutBinding.changeQuickRedirect;
        // When PatchProxy reports a replacement, none of the assignments below run.
        if (!(PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9504301))) {
            this.btnRetry = button;
            this.emptyTextView = textView;
            this.errorContainer = relativeLayout;
            this.loadingContainer = relativeLayout2;
            this.loadingLayout = loadingLayout2;
            this.progressView = paotuiLoadingView;
            this.textView = textView2;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9504301);
    }
}
