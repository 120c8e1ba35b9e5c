package com.meituan.epassport.base;

import android.support.annotation.StringRes;

import rx.Observable;

/** What the older SDK's presenters and error helper ask of a screen. */
public interface BaseView {
    void showProgress(boolean show);

    Observable<String> getCaptchaObservable();

    void showCaptchaDialogFragment(int eventType, int len, String userName);

    void showPhoneNoBindDialog();

    void showErrorDialog(String content, int res);

    void showToast(@StringRes int resId);

    void showToast(String message);

    boolean isConnected();
}
