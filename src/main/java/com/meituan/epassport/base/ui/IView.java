package com.meituan.epassport.base.ui;

import android.support.v4.app.FragmentActivity;

/** A screen that a presenter drives: its activity and its loading state. */
public interface IView {
    FragmentActivity getFragmentActivity();

    void showLoading();

    void hideLoading();
}
