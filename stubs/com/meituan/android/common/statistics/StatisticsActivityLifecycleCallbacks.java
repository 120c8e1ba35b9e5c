/* Stand-in for the statistics SDK's lifecycle hook (not served): sends the automatic page views and disappearances of activities. */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.common.statistics.utils.AppUtil;

/**
 * Registered by the app on its Application: an activity's view is sent when it resumes and its
 * disappearance when it pauses, each unless the activity turned it off.
 */
public class StatisticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Statistics.registerPage(AppUtil.a(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Statistics.onPageShown(AppUtil.a(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Statistics.onPageHidden(AppUtil.a(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Statistics.onPageDestroyed(AppUtil.a(activity));
    }
}
