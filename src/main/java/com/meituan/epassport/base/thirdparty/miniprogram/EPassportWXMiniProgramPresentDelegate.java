/*
 * Gives a view a WeChat mini-program presenter whether or not a third-party provider exists. The
 * constructor takes the provider's presenter from ThirdPartyHelper when it reports available, or a
 * do-nothing NullPresenter otherwise. Each interface method then forwards to that single presenter
 * field. Before forwarding, each method asks PatchProxy whether a replacement is registered under
 * its own numeric id, and if so it dispatches the arguments there instead.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportWXMiniProgramPresentDelegate implements IEPassportWXMiniProgramPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in the constructor; all four forwarding methods call through it without a null
     * check.
     */
    public IEPassportWXMiniProgramPresenter presenter;

    public EPassportWXMiniProgramPresentDelegate(IEPassportWXMiniProgramView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7762898)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7762898);
        }
        else if (ThirdPartyHelper.isAvailable()) {
            presenter = ThirdPartyHelper.getProvider().createWXMiniProgramPresenter(view);
        } else {
            // With no provider, launch and lifecycle calls become no-ops, so screens can use this
            // delegate without checking provider availability.
            presenter = new NullPresenter();
        }
    }

    @Override
    public void launchMiniProgram(String userName, String path, int miniProgramType) {
        if (PatchProxy.isSupport(new Object[]{userName, path, miniProgramType}, this, changeQuickRedirect, 5686179)) {
            PatchProxy.accessDispatch(new Object[]{userName, path, miniProgramType}, this, changeQuickRedirect, 5686179);
        } else {
            presenter.launchMiniProgram(userName, path, miniProgramType);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The boolean is packed as byte 1 or 0 in the argument array given to PatchProxy; the
        // forwarded call below still receives the original boolean.
        if (PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 11361264)) {
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 11361264);
        } else {
            presenter.setProgressVisible(visible);
        }
    }

    @Override
    public void onViewReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12430010)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12430010);
        } else {
            // setProgressVisible, onViewReady and onViewDestroyed are not declared in
            // IEPassportWXMiniProgramPresenter itself, so they come from IBasePresenter.
            presenter.onViewReady();
        }
    }

    @Override
    public void onViewDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12079466)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12079466);
        } else {
            presenter.onViewDestroyed();
        }
    }

    // Fallback used when no third-party implementation is available; does nothing.
    private static class NullPresenter implements IEPassportWXMiniProgramPresenter {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onViewReady() {

        }

        @Override
        public void launchMiniProgram(String userName, String path, int miniProgramType) {

        }

        @Override
        public void setProgressVisible(boolean visible) {

        }

        @Override
        public void onViewDestroyed() {

        }
    }

}
