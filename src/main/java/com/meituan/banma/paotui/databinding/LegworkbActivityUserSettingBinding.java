/*
 * Abstract binding type for the user settings layout. It exposes the bindable UserSettingViewModel
 * and six views: three SettingsItemView rows, two MsgSettingItemView rows and a divider. A
 * subclass finds them in the inflated layout, passes them to the constructor and implements
 * setViewModel.
 */
package com.meituan.banma.paotui.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.banma.paotui.ui.UserSettingViewModel;
import com.meituan.banma.paotui.ui.view.MsgSettingItemView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LegworkbActivityUserSettingBinding extends ViewDataBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only through the subclass's setViewModel, which also schedules the rebind that
     * pushes its values into the rows.
     */
    @Bindable
    public UserSettingViewModel viewModel;
    @NonNull
    public View divider;
    @NonNull
    public MsgSettingItemView msgSettingItemOne;
    @NonNull
    public MsgSettingItemView msgSettingItemTwo;
    @NonNull
    public SettingsItemView settingsItemOne;
    @NonNull
    public SettingsItemView settingsItemThree;
    @NonNull
    public SettingsItemView settingsItemTwo;

    public abstract void setViewModel(@Nullable UserSettingViewModel userSettingViewModel);

    /**
     * The views arrive as settingsItemOne, msgSettingItemOne, divider, settingsItemTwo,
     * msgSettingItemTwo, settingsItemThree, not in field declaration order, so a subclass must
     * pass them in exactly this order; the ViewDataBinding constructor runs before the PatchProxy
     * check.
     */
    public LegworkbActivityUserSettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SettingsItemView settingsItemOne2, MsgSettingItemView msgSettingItemOne2, View divider2, SettingsItemView settingsItemTwo2, MsgSettingItemView msgSettingItemTwo2, SettingsItemView settingsItemThree2) {
        super(_bindingComponent, _root, _localFieldCount);
        Object[] objArr = {_bindingComponent, _root, new Integer(_localFieldCount), settingsItemOne2, msgSettingItemOne2, divider2, settingsItemTwo2, msgSettingItemTwo2, settingsItemThree2};
        ChangeQuickRedirect changeQuickRedirect = LegworkbActivityUserSettingBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4590439)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4590439);
            return;
        }
        this.settingsItemOne = settingsItemOne2;
        this.msgSettingItemOne = msgSettingItemOne2;
        this.divider = divider2;
        this.settingsItemTwo = settingsItemTwo2;
        this.msgSettingItemTwo = msgSettingItemTwo2;
        this.settingsItemThree = settingsItemThree2;
    }
}
