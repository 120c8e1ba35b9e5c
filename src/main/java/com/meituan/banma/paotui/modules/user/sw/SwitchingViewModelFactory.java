/*
 * Supplies ViewModels to a ViewModelProvider. It builds SwitchingViewModel from the Application
 * and switchType given at construction, plus the model returned by SwitchingModel.getInstance().
 * Every other class is left to NewInstanceFactory.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchingViewModelFactory extends ViewModelProvider.NewInstanceFactory{
    public static ChangeQuickRedirect changeQuickRedirect;
    public Application application;
    public int switchType;
    public SwitchingViewModelFactory(Application application, int switchType) {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the field assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{application, new Integer(switchType)}, this, changeQuickRedirect, 6172891)) {
            PatchProxy.accessDispatch(new Object[]{application, new Integer(switchType)}, this, changeQuickRedirect, 6172891);
            return;
        } else {
            this.application = application;
            this.switchType = switchType;
        }
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (PatchProxy.isSupport(new Object[]{modelClass}, this, changeQuickRedirect, 15543211)) {
            return (T) PatchProxy.accessDispatch(new Object[]{modelClass}, this, changeQuickRedirect, 15543211);
        } else {
            // isAssignableFrom is checked in this direction, so a request for SwitchingViewModel
            // or for any of its supertypes, such as ViewModel itself, returns a
            // SwitchingViewModel.
            if (modelClass.isAssignableFrom(SwitchingViewModel.class)) {
                SwitchingModel switchingModel = SwitchingModel.getInstance();
                return (T) new SwitchingViewModel(application, switchingModel, switchType);
            }
            // Any other class goes to NewInstanceFactory, which builds it through a public
            // no-argument constructor.
            return super.create(modelClass);
        }
    }
}
