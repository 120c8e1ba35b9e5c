/*
 * Abstract binding type for the switching layout. It holds the bindable SwitchingViewModel plus
 * the indicator and text views, and leaves setViewModel to a subclass, which passes in the views
 * it found in the inflated layout.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.paotui.modules.user.sw.SwitchingViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LegworkbActivitySwitchingBinding extends ViewDataBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by the subclass's setViewModel and read by its executeBindings to pick the status
     * text.
     */
    @Bindable
    public SwitchingViewModel viewModel;
    @NonNull
    public ImageView switchingIndicator;
    @NonNull
    public TextView switchingText;

    public abstract void setViewModel(@Nullable SwitchingViewModel switchingViewModel);

    /**
     * Runs the ViewDataBinding constructor before the PatchProxy check; localFieldCount is the
     * number of observable slots, which LegworkbActivitySwitchingBindingImpl passes as 0.
     */
    public LegworkbActivitySwitchingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView switchingIndicator2, TextView switchingText2) {
        super(bindingComponent, root, localFieldCount);
        Object[] objArr = {bindingComponent, root, new Integer(localFieldCount), switchingIndicator2, switchingText2};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchingBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8810364)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8810364);
            return;
        }
        this.switchingIndicator = switchingIndicator2;
        this.switchingText = switchingText2;
    }
}
