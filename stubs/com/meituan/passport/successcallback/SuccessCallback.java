/* Stand-in for the passport SDK's page-bound success callback (package not in the sources, not served). */
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.SuccessCallBacks;

import java.lang.ref.WeakReference;

/**
 * A request's success, handed to the page that made the request (a fragment or an activity) while
 * that page is still there.
 */
public abstract class SuccessCallback<T> implements SuccessCallBacks<T> {
    /** Set when the success was made up by the app rather than answered by the server (none here). */
    protected boolean isFake;
    /** Whether the login's extra funnel result is reported too (none asks for it here). */
    protected boolean reportExtraFunnel;
    private final WeakReference<Fragment> fragmentRef;
    private final WeakReference<FragmentActivity> activityRef;

    public SuccessCallback(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        activityRef = new WeakReference<>(null);
    }

    public SuccessCallback(FragmentActivity activity) {
        fragmentRef = new WeakReference<>(null);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(T result) {
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            if (fragment.isAdded()) {
                onSuccess(result, fragment);
            }
            return;
        }
        FragmentActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            onSuccess(result, activity);
        }
    }

    public void onSuccess(T result, Fragment fragment) {
        onLoginSuccess(result, fragment);
    }

    public void onSuccess(T result, FragmentActivity activity) {
        onLoginSuccess(result, activity);
    }

    /** The login callbacks' names of the two above. */
    public void onLoginSuccess(T result, Fragment fragment) {
        onSuccess(result, fragment.getActivity());
    }

    public void onLoginSuccess(T result, FragmentActivity activity) {
    }
}
