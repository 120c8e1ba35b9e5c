package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;

/**
 * A passport request that a screen sets up (parameters, host screen, callbacks) and starts, also
 * as the click action of the screen's submit button.
 */
public interface INetWorkService<P, T> extends ClickAction {
    void setParams(P params);

    void setActivity(FragmentActivity activity);

    /** The page that makes the request: its activity hosts the request's dialogs. */
    void setFragment(Fragment fragment);

    void setSuccessCallBacks(SuccessCallBacks<T> successCallBacks);

    void setFailedCallbacks(FailedCallbacks failedCallbacks);

    void start();
}
