/*
 * Starts an activity for result through a helper fragment attached to the caller's
 * FragmentActivity and returns the outcome as an Observable of ActivityBackWrapper.
 */
package com.meituan.banma.rxactivity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import io.reactivex.Observable;

public class RxActivity{
    /**
     * start a sub activity for result
     * @param activity context
     * @param intent target activity intent
     * @param requestCode request code
     * @return result observable
     */
    public static Observable<ActivityBackWrapper> startForResult(final FragmentActivity activity,
                                                                 final Intent intent, int requestCode) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looked up by a fixed tag, so repeated calls on one activity reuse a single helper
        // fragment instead of adding another each time.
        AssistFragment assistFragment =
                (AssistFragment)fragmentManager.findFragmentByTag("RxActivity_Fragment_TAG");
        if (assistFragment == null) {
            assistFragment = new AssistFragment();
            fragmentManager.beginTransaction().add(assistFragment, "RxActivity_Fragment_TAG").commit();
            // Runs the commit at once, so the new fragment is already added to the manager before
            // startForResult is called on it.
            fragmentManager.executePendingTransactions();
        }
        return assistFragment.startForResult(intent, requestCode);
    }
}
