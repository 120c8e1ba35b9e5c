/*
 * Injects a LoginPresenter's apiService field from a Provider of EPassportApi, shaped as a Dagger
 * MembersInjector. create, or the constructor, captures the provider once, and each injectMembers
 * call asks it for an instance and assigns that to the presenter. Every method first checks
 * PatchProxy; when a patch is reported, it hands the call to PatchProxy.accessDispatch instead of
 * running the body below.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
    /**
     * Has no initializer here, so it starts null; every PatchProxy check in this class consults
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * epassport接口请求类
     */
    private Provider <EPassportApi> epassportApiProvider;
    /**
     * True when assertions are disabled for this class; it gates the constructor's null check on
     * the provider.
     */
    private static boolean $assertionsOff;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7a20dc40dc62a63542f671ed4cac3744", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7a20dc40dc62a63542f671ed4cac3744", new Class[0], Void.TYPE);
        } else {
            // desiredAssertionStatus reflects the JVM's assertion settings for this class, so the
            // flag is fixed once at class load.
            $assertionsOff = !LoginPresenter_MembersInjector.class.desiredAssertionStatus();
        }
    }

    public LoginPresenter_MembersInjector(Provider <EPassportApi> epassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{epassportApiProvider}, this, changeQuickRedirect, false, "a100d31206c8e3fd36c5b25f4e103a15", 4611686018427387904L, new Class[]{Provider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportApiProvider}, this, changeQuickRedirect, false, "a100d31206c8e3fd36c5b25f4e103a15", new Class[]{Provider.class}, Void.TYPE);
        } else {
            // With assertions enabled, a null provider fails here at construction instead of later
            // in injectMembers; with them disabled, it is stored as is.
            if (!$assertionsOff && epassportApiProvider == null) {
                throw new AssertionError();
            }
            this.epassportApiProvider = epassportApiProvider;
        }
    }

    /**
     * Static factory that returns a new injector around the given provider, unless a patch
     * supplies the result.
     */
    public static MembersInjector <LoginPresenter> create(Provider <EPassportApi> epassportApiProvider) {
        return PatchProxy.isSupport(new Object[]{epassportApiProvider}, null, changeQuickRedirect, true, "0eda3320e4ceaaf580b28c8529982f15", 4611686018427387904L, new Class[]{Provider.class}, MembersInjector.class) ? (MembersInjector <LoginPresenter>) PatchProxy.accessDispatch(new Object[]{epassportApiProvider}, null, changeQuickRedirect, true, "0eda3320e4ceaaf580b28c8529982f15", new Class[]{Provider.class}, MembersInjector.class) : new LoginPresenter_MembersInjector(epassportApiProvider);
    }

    @Override
    public void injectMembers(LoginPresenter instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "5bbcfbe9b5ca452a00b49b7df5c06150", 4611686018427387904L, new Class[]{LoginPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "5bbcfbe9b5ca452a00b49b7df5c06150", new Class[]{LoginPresenter.class}, Void.TYPE);
            return;
        }
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called on every injection, so whether presenters share one EPassportApi depends
        // on the provider's own scoping.
        instance.apiService = epassportApiProvider.get();
    }
}
