package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;

/** A passport request that a screen sets up (parameters, host screen, callbacks) and starts. */
public interface INetWorkService<P, T> {
    void setParams(P params);

    void setActivity(FragmentActivity activity);

    void setSuccessCallBacks(SuccessCallBacks<T> successCallBacks);

    void setFailedCallbacks(FailedCallbacks failedCallbacks);

    void start();
}
