/*
 * Dagger members injector for AddAccountPresenter. It keeps an EPassportApi provider and, on
 * injection, writes provider.get() into the presenter's public epassportApi field. create is the
 * factory method, and injectMembers delegates to injectPresenter.
 */
package com.meituan.epassport.modules.addAccount;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAccountPresenter_MembersInjector implements MembersInjector<AddAccountPresenter> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried once on each injectPresenter call.
     */
    public Provider<EPassportApi> epassportApiProvider;

    @Override
    public void injectMembers(AddAccountPresenter presenter) {
        // Has no guard of its own; the PatchProxy check runs inside injectPresenter.
        injectPresenter(presenter);
    }

    public AddAccountPresenter_MembersInjector(
        Provider<EPassportApi> epassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{epassportApiProvider}, this, changeQuickRedirect, false, "67a9683f28ddf4a8ed60821326c01baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportApiProvider}, this, changeQuickRedirect, false, "67a9683f28ddf4a8ed60821326c01baa");
            return;
        }
        // The assert checks the provider only when Java assertions are enabled.
        assert epassportApiProvider != null;
        this.epassportApiProvider = epassportApiProvider;
    }

    public static MembersInjector<AddAccountPresenter> create(
        Provider<EPassportApi> epassportApiProvider) {
        // This is a static method, so the guard passes null as the target and true as the static
        // flag.
        if (PatchProxy.isSupport(new Object[]{epassportApiProvider}, null, changeQuickRedirect, true, "db7535ad207a674ce9ddc0ec71c24773", 4611686018427387904L)) {
            return (MembersInjector<AddAccountPresenter>) PatchProxy.accessDispatch(new Object[]{epassportApiProvider}, null, changeQuickRedirect, true, "db7535ad207a674ce9ddc0ec71c24773");
        }
        return new AddAccountPresenter_MembersInjector(epassportApiProvider);
    }

    public void injectPresenter(AddAccountPresenter instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "b4fe58c04ae6b596d5608fa79a8dc1f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "b4fe58c04ae6b596d5608fa79a8dc1f1");
            return;
        }
        // A null presenter is rejected with NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Only this field is injected. Whether get returns a shared or a new API object depends on
        // the provider's binding.
        instance.epassportApi = epassportApiProvider.get();
    }
}
