/*
 * Holds the views of the switch-choose screen and the SwitchChooseViewModel that drives them, for
 * a concrete subclass to bind. The subclass constructor passes in a title, four option icons, two
 * option containers and three option texts, and this constructor stores each one in its matching
 * public field. setViewModel is abstract, so the subclass records the view model and schedules its
 * own rebind.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.paotui.modules.user.sw.SwitchChooseViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LegworkbActivitySwitchChooseBinding extends ViewDataBinding {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public ImageView optionIconFour;

    @NonNull
    public ImageView optionIconOne;

    @NonNull
    public ImageView optionIconThree;

    @NonNull
    public ImageView optionIconTwo;

    @NonNull
    public RelativeLayout optionOneContainer;

    @NonNull
    public TextView optionOneText;

    @NonNull
    public TextView optionThreeText;

    @NonNull
    public RelativeLayout optionTwoContainer;

    @NonNull
    public TextView optionTwoText;

    @NonNull
    public TextView titleView;

    @Bindable
    public SwitchChooseViewModel viewModel;

    /**
     * The parameters arrive in the order title, icons one to four, containers one and two, and
     * texts one to three. Each field is assigned from the parameter at the same position, so the
     * subclass must pass the views in exactly that order. i is the number of observable slots
     * passed on to ViewDataBinding.
     */
    public LegworkbActivitySwitchChooseBinding(DataBindingComponent dataBindingComponent, View view, int i, TextView textView, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView2, TextView textView3, TextView textView4) {
        super(dataBindingComponent, view, i);
        Object[] objArr = new Object[]{dataBindingComponent, view, new Integer(i), textView, imageView, imageView2, imageView3, imageView4, relativeLayout, relativeLayout2, textView2, textView3, textView4};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivitySwitchChooseBinding.changeQuickRedirect;
        // When Robust supplies a replacement through PatchProxy, the call is routed to it, and
        // none of the view fields below is assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1039001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1039001);
            return;
        }
        this.titleView = textView;
        this.optionIconOne = imageView;
        this.optionIconTwo = imageView2;
        this.optionIconThree = imageView3;
        this.optionIconFour = imageView4;
        this.optionOneContainer = relativeLayout;
        this.optionTwoContainer = relativeLayout2;
        this.optionOneText = textView2;
        this.optionTwoText = textView3;
        this.optionThreeText = textView4;
    }

    /**
     * Accepts null; what a null view model does to the views is decided by the subclass's binding
     * logic.
     */
    public abstract void setViewModel(@Nullable SwitchChooseViewModel switchChooseViewModel);
}
