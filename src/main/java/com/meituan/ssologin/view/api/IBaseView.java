package com.meituan.ssologin.view.api;

/** What every SSO screen does for its presenter: show and hide progress, fall back to the web login. */
public interface IBaseView {
    void showProgress();

    void hideProgress();

    void needDegraded();
}
