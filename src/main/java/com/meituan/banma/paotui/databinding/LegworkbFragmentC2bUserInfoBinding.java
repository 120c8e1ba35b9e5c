/*
 * Abstract data-binding base for a user-info layout: it keeps references to a confirm Button, a
 * ViewStubProxy and two EditTexts, plus a bindable C2bViewModel that subclasses set through
 * setViewModel.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.banma.paotui.modules.user.c2b.C2bViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LegworkbFragmentC2bUserInfoBinding extends ViewDataBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public Button confirmButton;
    @NonNull
    public ViewStubProxy indicatorViewStub;
    @NonNull
    public EditText nameEdit;
    @NonNull
    public EditText phoneEdit;
    /**
     * Bindable field that the subclass's setViewModel is expected to assign.
     */
    @Bindable
    public C2bViewModel viewModel;

    public abstract void setViewModel(@Nullable C2bViewModel c2bViewModel);

    public LegworkbFragmentC2bUserInfoBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, Button button, ViewStubProxy viewStubProxy, EditText nameEditText, EditText phoneEditText) {
        super(dataBindingComponent, view, localFieldCount);
        Object[] args = {dataBindingComponent, view, new Integer(localFieldCount), button, viewStubProxy, nameEditText, phoneEditText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13139512)) {
            PatchProxy.accessDispatch(args, this, redirect, 13139512);
            return;
        }
        this.confirmButton = button;
        this.indicatorViewStub = viewStubProxy;
        this.nameEdit = nameEditText;
        this.phoneEdit = phoneEditText;
    }
}
