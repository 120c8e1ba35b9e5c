package com.meituan.epassport.core.basis;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.base.error.EpassportException;

/** A screen that hosts the older SDK's view controllers: it shows their views and loading, and gets their result. */
public interface ViewControllerOwner<T> {
    FragmentActivity getActivity();

    FragmentManager getOwnerFragmentManager();

    void addControllerView(View view);

    /** Which layout generation (plain or pretty) the controllers build. */
    int mode();

    void showLoading();

    void dismissLoading();

    void onPostSuccess(T result);

    void onPostFailure(EpassportException e);
}
