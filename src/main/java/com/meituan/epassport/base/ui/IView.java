package com.meituan.epassport.base.ui;

import android.support.v4.app.FragmentActivity;

/** A screen that a presenter drives: its activity and its loading state. */
public interface IView {
    FragmentActivity getFragmentActivity();

    /** The same activity, under the name that some presenters call. */
    default FragmentActivity getHostActivity() {
        return getFragmentActivity();
    }

    void showLoading();

    void hideLoading();
}
