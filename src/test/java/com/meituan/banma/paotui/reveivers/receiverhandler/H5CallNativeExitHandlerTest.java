/*
 * Checks that the native-exit bridge handler finishes the activity recorded as the current screen.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.errand.common.utility.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5CallNativeExitHandlerTest {

    @Test
    public void pageAskingToExitClosesTheScreenInFront() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Recorded so ApplicationContext knows this activity as the one in front.
        ApplicationContext.recordActivity(activity);
        new H5CallNativeExitHandler().handle(activity, new Intent("paotuib:native_exit"));
        // finish() only marks the activity as finishing here, so the check is isFinishing rather
        // than destruction.
        assertTrue(activity.isFinishing());
    }
}
