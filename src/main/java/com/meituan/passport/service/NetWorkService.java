package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;

import java.lang.ref.WeakReference;

/**
 * Base of the passport requests: keeps the parameters, the host screen (weakly, so a pending
 * request does not hold a closed screen) and the callbacks; start runs execute, where each
 * service sends its request.
 */
public class NetWorkService<P, T> implements INetWorkService<P, T> {
    protected P params;
    private WeakReference<FragmentActivity> activity;
    private WeakReference<Fragment> fragment;
    private SuccessCallBacks<T> successCallBacks;
    private FailedCallbacks failedCallbacks;

    @Override
    public void setParams(P params) {
        this.params = params;
    }

    @Override
    public void setActivity(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public Fragment getFragment() {
        return fragment == null ? null : fragment.get();
    }

    /** The activity set, else the activity of the page set. */
    public FragmentActivity getActivity() {
        FragmentActivity host = activity == null ? null : activity.get();
        if (host == null && getFragment() != null) {
            host = getFragment().getActivity();
        }
        return host;
    }

    @Override
    public void setSuccessCallBacks(SuccessCallBacks<T> successCallBacks) {
        this.successCallBacks = successCallBacks;
    }

    public SuccessCallBacks<T> getSuccessCallBacks() {
        return successCallBacks;
    }

    @Override
    public void setFailedCallbacks(FailedCallbacks failedCallbacks) {
        this.failedCallbacks = failedCallbacks;
    }

    public FailedCallbacks getFailedCallbacks() {
        return failedCallbacks;
    }

    @Override
    public void onClick(View v) {
        start();
    }

    @Override
    public void start() {
        execute();
    }

    public void execute() {
    }
}
