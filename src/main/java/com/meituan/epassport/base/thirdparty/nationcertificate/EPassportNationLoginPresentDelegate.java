/*
 * Gives a nation-certificate login view a presenter whether or not a third-party provider exists.
 * The constructor asks ThirdPartyHelper for the provider's presenter when it reports available,
 * and otherwise installs a NullPresenter. Each interface method forwards to that one field. Every
 * method first checks PatchProxy under its own numeric id and dispatches there when a replacement
 * is registered; getCertificateName casts the dispatched result to String.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportNationLoginPresentDelegate implements IEPassportNationLoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in the constructor; the forwarding methods read it without a null check.
     */
    public IEPassportNationLoginPresenter presenter;

    public EPassportNationLoginPresentDelegate(IEPassportNationLoginView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3908052)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3908052);
        }
        else if (ThirdPartyHelper.isAvailable()) {
            presenter = ThirdPartyHelper.getProvider().createNationLoginPresenter(view);
        } else {
            // Without a provider the delegate stays usable: lifecycle and certificate-check calls
            // do nothing, and getCertificateName yields null.
            presenter = new NullPresenter();
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The boolean travels to PatchProxy as byte 1 or 0, while the presenter still gets the
        // boolean itself.
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 3732126)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 3732126);
        } else {
            presenter.setProgressVisible(visible);
        }
    }

    @Override
    public void onViewReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2503377)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2503377);
        } else {
            presenter.onViewReady();
        }
    }

    @Override
    public void onViewDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2503911)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2503911);
        } else {
            presenter.onViewDestroyed();
        }
    }

    @Override
    public void onCertificateCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8520855)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8520855);
        } else {
            presenter.onCertificateCheck();
        }
    }

    @Override
    public String getCertificateName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12103121)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12103121);
        } else {
            // Returns whatever the chosen presenter gives; with NullPresenter this is null, so
            // callers must handle a missing name.
            return presenter.getCertificateName();
        }
    }

    // Fallback used when no third-party implementation is available; does nothing.
    private static class NullPresenter implements IEPassportNationLoginPresenter {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onViewReady() {

        }

        @Override
        public void setProgressVisible(boolean visible) {

        }

        @Override
        public void onViewDestroyed() {

        }

        @Override
        public void onCertificateCheck() {

        }

        @Override
        public String getCertificateName() {
            // Callers of the delegate see this null whenever no provider was available when it was
            // constructed.
            return null;
        }
    }
}
