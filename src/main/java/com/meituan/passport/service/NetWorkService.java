package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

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

    public FragmentActivity getActivity() {
        return activity == null ? null : activity.get();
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
    public void start() {
        execute();
    }

    public void execute() {
    }
}
