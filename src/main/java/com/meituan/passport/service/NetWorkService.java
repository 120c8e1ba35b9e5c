package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;

import java.lang.ref.WeakReference;

import rx.Observable;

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

    /**
     * Sends the request for the activity: a waiting dialog while it runs, the answer to the success
     * callbacks, a refusal to the service's own handlers (first), then to the failed callbacks
     * (shown when they leave it).
     */
    /** The refusals that no handler of the service took: to the failed callbacks, else shown. */
    protected ExceptionHandler createExceptionHandler(FragmentActivity host) {
        return (ExceptionHandler) Handler.HandlerBuilder.create()
                .add(new UnknownApiExceptionHandler(host, getFailedCallbacks()))
                .add(new UnknownExceptionHandler(host, getFailedCallbacks())).build();
    }

    /** The failures of an OAuth login (from: the page's scene, type: the provider's). */
    protected ExceptionHandler createOauthLoaderHandler(FragmentActivity host, int from, String type) {
        return createExceptionHandler(host);
    }

    protected void load(Observable<T> request, ExceptionHandler... first) {
        FragmentActivity host = getActivity();
        if (host == null) {
            return;
        }
        Handler.HandlerBuilder handlers = Handler.HandlerBuilder.create();
        for (ExceptionHandler own : first) {
            handlers.add(own);
        }
        ExceptionHandler handler = (ExceptionHandler) handlers.add(createExceptionHandler(host)).build();
        PassportObservableLoader.create().setExceptionHandler(handler)
                .setFragmentManager(host.getSupportFragmentManager())
                .setObservable(request).setSuccessCallBacks(getSuccessCallBacks()).load();
    }
}
