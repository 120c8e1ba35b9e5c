/*
 * Checks that the settings bridge opens the system app-details screen for this package from the
 * current activity. With no resumed activity on the React context the call is rejected with -1.
 * Once an activity is resumed, the call resolves with 0 and starts
 * ACTION_APPLICATION_DETAILS_SETTINGS from that activity.
 */
package com.meituan.banma.paotui.mrn.bridgemodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrandOpenAppSettingsModuleTest {

    @Test
    public void opensTheAppDetailsSettingsFromTheScreenInFrontAndRejectsWithoutOne() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ErrandOpenAppSettingsModule module = new ErrandOpenAppSettingsModule(context);
        Answer none = new Answer();
        module.openAppSettings(none);
        // No host has resumed yet, so there is no screen to start from.
        assertEquals("reject:-1", none.value);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes this activity the context's current one.
        context.onHostResume(activity);
        Answer opened = new Answer();
        module.openAppSettings(opened);
        assertEquals("0", opened.value);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data Uri names the activity's own package with the package: scheme.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
