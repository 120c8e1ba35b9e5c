/*
 * Holds the views of the choose-address screen and the view model they bind to, for a concrete
 * subclass that fills in the binding logic. The subclass constructor passes in the list view, the
 * search bar and the included loading layout's binding, and this constructor stores them in public
 * fields. setViewModel is left abstract so the subclass can mark its own dirty flags and request a
 * rebind. The loading layout is registered as a contained binding so that it is rebound together
 * with this one.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.banma.paotui.modules.address.AddressSearchBar;
import com.meituan.banma.paotui.modules.address.ChooseAddressViewModel;
import com.meituan.banma.paotui.ui.PtPullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LegworkbActivityChooseAddressBinding extends ViewDataBinding {
    /**
     * When Robust reports a replacement for a call with PatchProxy.isSupport,
     * PatchProxy.accessDispatch runs that replacement instead and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public ViewLoadingLayoutBinding loadingLayout;

    @NonNull
    public PtPullToRefreshListView listView;

    @Bindable
    public ChooseAddressViewModel viewModel;

    @NonNull
    public AddressSearchBar searchBar;

    /**
     * i is the number of observable slots passed on to ViewDataBinding; the subclass uses one slot
     * for each onFieldChange case.
     */
    public LegworkbActivityChooseAddressBinding(DataBindingComponent dataBindingComponent, View view, int i, PtPullToRefreshListView ptPullToRefreshListView, AddressSearchBar addressSearchBar, ViewLoadingLayoutBinding viewLoadingLayoutBinding) {
        super(dataBindingComponent, view, i);
        Object[] objArr = new Object[]{dataBindingComponent, view, new Integer(i), ptPullToRefreshListView, addressSearchBar, viewLoadingLayoutBinding};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityChooseAddressBinding.changeQuickRedirect;
        // When dispatched, none of the fields below is assigned, and the loading layout is not
        // registered as contained.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15426340)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15426340);
            return;
        }
        this.listView = ptPullToRefreshListView;
        this.searchBar = addressSearchBar;
        this.loadingLayout = viewLoadingLayoutBinding;
        // Registering the included binding lets it take part in this binding's lifecycle, for
        // example its lifecycle owner.
        setContainedBinding(this.loadingLayout);
    }

    public abstract void setViewModel(@Nullable ChooseAddressViewModel chooseAddressViewModel);
}
