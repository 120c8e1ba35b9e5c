/*
 * Checks that ToastUtil.showResourceToast starts ToastActivity from the application. It then
 * checks that the activity, created from that intent, shows the resource's text as a toast and
 * finishes.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sankuai.android.share.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastActivityTest {
    @Test
    public void resourceToastOpensToastActivityWhichShowsTheTextAndCloses() {
        ToastUtil.showResourceToast(RuntimeEnvironment.getApplication(), android.R.string.ok, true);
        // The toast request is the next activity started from the application. Building
        // ToastActivity from it keeps the extras, and create() alone is enough for both the toast
        // and finishing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ToastActivity activity = Robolectric.buildActivity(ToastActivity.class, started).create().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(android.R.string.ok),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
