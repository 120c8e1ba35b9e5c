package com.meituan.epassport.base.thirdparty.loginbywx;

import android.net.Uri;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;

/**
 * Hands WeChat login to the third-party module's presenter when the module is there; without it
 * nothing starts and there is no token.
 */
public class EPassportWXLoginPresentDelegate implements IEPassportWXLoginPresenter {
    private final IEPassportWXLoginPresenter presenter;

    /**
     * The choice of presenter is made once, here; a provider registered after this point is not
     * picked up by this delegate.
     */
    public EPassportWXLoginPresentDelegate(IEPassportWXLoginView view, int thirdBindType, Uri scanUri) {
        // getProvider() is non-null exactly when isAvailable() is true, so the call is only made
        // once a module is present.
        presenter = ThirdPartyHelper.isAvailable()
                ? ThirdPartyHelper.getProvider().createWXLoginPresenter(view, thirdBindType, scanUri) : null;
    }

    @Override
    public void startWxLogin() {
        if (presenter != null) {
            presenter.startWxLogin();
        }
    }

    @Override
    public String getWxToken() {
        // Callers must expect null whenever no module was present at construction.
        return presenter == null ? null : presenter.getWxToken();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }
}
