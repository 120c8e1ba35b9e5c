/*
 * Supplies ChooseAddressViewModel instances to the lifecycle ViewModelProvider, because that
 * class's constructor needs a ChooseAddressModel the default factory cannot provide. A single
 * eagerly built instance is shared through getInstance. Each create call for that class builds a
 * fresh model around the MAFService obtained from RetrofitManager.
 */
package com.meituan.banma.paotui.modules.address;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.maf.MAFService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseAddressViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ChooseAddressViewModelFactory instance;

    static {
        ChooseAddressViewModelFactory.instance = new ChooseAddressViewModelFactory();
    }

    public static ChooseAddressViewModelFactory getInstance() {
        return ChooseAddressViewModelFactory.instance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if(PatchProxy.isSupport(new Object[]{modelClass}, this, ChooseAddressViewModelFactory.changeQuickRedirect, 10745950)) {
            return (T)PatchProxy.accessDispatch(new Object[]{modelClass}, this, ChooseAddressViewModelFactory.changeQuickRedirect, 10745950);
        }
        // isAssignableFrom also matches supertypes, so asking for ViewModel.class returns a
        // ChooseAddressViewModel. Other classes go to NewInstanceFactory, which needs a public
        // no-argument constructor.
        if(modelClass.isAssignableFrom(ChooseAddressViewModel.class)) {
            MAFService service = RetrofitManager.getInstance().getService(MAFService.class);
            ChooseAddressModel model = new ChooseAddressModel(service);
            return (T) new ChooseAddressViewModel(model);
        }
        return super.create(modelClass);
    }
}
