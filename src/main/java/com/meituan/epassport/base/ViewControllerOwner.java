package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;

/** A screen that a presenter answers: its activity, its loading state and the server's answer. */
public interface ViewControllerOwner<T> {
    FragmentActivity getActivity();

    void showLoading();

    void hideLoading();

    void onResponse(T response);
}
