/*
 * Dagger member injector that fills the api field of a FindPassWordPresenter from a Provider of
 * EPassportApi. create wraps the given provider in a new injector. injectMembers pulls one api
 * instance from the provider on each call and assigns it. Each method first asks PatchProxy
 * whether a patch replaces it; if so, it forwards the call and returns that result instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPassWordPresenter_MembersInjector implements MembersInjector<FindPassWordPresenter> {
  public static ChangeQuickRedirect changeQuickRedirect;
  public Provider<EPassportApi> epassportApi;

  public FindPassWordPresenter_MembersInjector(Provider<EPassportApi> epassportApi) {
    if (PatchProxy.isSupport(new Object[]{epassportApi}, this, changeQuickRedirect, false, "f455af0d0450e5183688756f1db9d03a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{epassportApi}, this, changeQuickRedirect, false, "f455af0d0450e5183688756f1db9d03a");
      return;
    }
    // The assert runs only when assertions are enabled, so otherwise a null provider is stored and
    // only fails at epassportApi.get() in injectMembers.
    assert epassportApi != null;
    this.epassportApi = epassportApi;
  }

  public static MembersInjector<FindPassWordPresenter> create(Provider<EPassportApi> epassportApi) {
    if (PatchProxy.isSupport(new Object[]{epassportApi}, null, changeQuickRedirect, true, "72841ef45ab3348c5d4f9cff8d23d53b", 4611686018427387904L)) {
      return (MembersInjector<FindPassWordPresenter>) PatchProxy.accessDispatch(new Object[]{epassportApi}, null, changeQuickRedirect, true, "72841ef45ab3348c5d4f9cff8d23d53b");
    } else {
      return new FindPassWordPresenter_MembersInjector(epassportApi);
    }
}

  @Override
  public void injectMembers(FindPassWordPresenter instance) {
    if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "3a158195fba1ca24f2d3fa9b670ce673", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "3a158195fba1ca24f2d3fa9b670ce673");
      return;
    }
    // A null target is rejected before the provider is asked for anything, so no api instance is
    // created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = epassportApi.get();
  }
}
