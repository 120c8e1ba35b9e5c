/*
 * Callback contract for an Activity's lifecycle, state-saving and input events, plus a route
 * request by URL; every method receives the Activity that raised the event, so one handler
 * instance can serve many activities.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public interface IBaseActivityHandler {
    void onStart(Activity fromActivity);

    void onRestoreInstanceState(Activity fromActivity, Bundle originData);

    void onTouchEvent(Activity fromActivity, MotionEvent event);

    /**
     * Carries the route target as a plain URL string alongside the Activity it starts from.
     */
    void onRouteTo(Activity fromActivity, String url);

    void onWindowFocusChanged(Activity fromActivity, boolean hasFocus);

    void onResume(Activity fromActivity);

    void onSaveInstanceState(Activity fromActivity, Bundle outState);

    void onPause(Activity fromActivity);

    void onStop(Activity fromActivity);

    void onDestroy(Activity fromActivity);

    void onRestart(Activity fromActivity);

    void onBackPressed(Activity fromActivity);

    void onNewIntent(Activity fromActivity);

    void onPostCreate(Activity fromActivity);

    void onUserLeaveHint(Activity fromActivity);

    void onContentChanged(Activity fromActivity);
}
