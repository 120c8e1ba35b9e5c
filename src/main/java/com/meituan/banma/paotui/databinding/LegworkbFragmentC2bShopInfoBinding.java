/*
 * Holds the views of the C2B shop information form: name, phone, address and remark inputs, title,
 * hint and error texts, a confirm button and an extra-info view stub, plus a bindable
 * C2bViewModel. A subclass supplies setViewModel, which stores the model for its bindings. The
 * constructor copies the views it is given into the public fields, unless the PatchProxy check
 * hands the call elsewhere.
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
import android.widget.TextView;

import com.meituan.banma.paotui.modules.user.c2b.C2bViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LegworkbFragmentC2bShopInfoBinding extends ViewDataBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public Button confirmButton;
    @NonNull
    public ViewStubProxy extraInfoStub;
    @NonNull
    public TextView hintText;
    @NonNull
    public EditText remarkInput;
    @NonNull
    public EditText shopNameInput;
    @NonNull
    public EditText shopPhoneInput;
    @NonNull
    public TextView title;
    @Bindable
    public C2bViewModel viewModel;
    @NonNull
    public EditText addressInput;
    @NonNull
    public TextView errorText;

    /**
     * The parameter order differs from the field order (shopName, shopPhone, then extraInfoStub
     * before title), so callers must pass views positionally as declared here. When PatchProxy
     * dispatches, the method returns early and every view field stays null.
     */
    public LegworkbFragmentC2bShopInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button confirmButton, EditText shopName, EditText shopPhone, ViewStubProxy extraInfoStub, TextView title, TextView hintText, EditText address, EditText remark, TextView errorText) {
        super(bindingComponent, root, localFieldCount);
        Object[] objArr = new Object[]{bindingComponent, root, Integer.valueOf(localFieldCount), confirmButton, shopName, shopPhone, extraInfoStub, title, hintText, address, remark, errorText};
        ChangeQuickRedirect changeQuickRedirect = LegworkbFragmentC2bShopInfoBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5956874)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5956874);
            return;
        }
        this.confirmButton = confirmButton;
        this.shopNameInput = shopName;
        this.shopPhoneInput = shopPhone;
        this.extraInfoStub = extraInfoStub;
        this.title = title;
        this.hintText = hintText;
        this.addressInput = address;
        this.remarkInput = remark;
        this.errorText = errorText;
    }

    /**
     * Implemented by the concrete binding, which stores the model and schedules a rebind; null is
     * accepted.
     */
    public abstract void setViewModel(@Nullable C2bViewModel viewModel);
}
