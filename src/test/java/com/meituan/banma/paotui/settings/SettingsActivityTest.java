/*
 * Checks that choosing the merchant-account menu item on the settings screen starts
 * EPassportLoginActivity.
 */
package com.meituan.banma.paotui.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.ui.EPassportLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The merchant-account menu item opens the app's merchant login screen. */
    @Test
    public void merchantLoginItemOpensTheLoginScreen() {
        // Initializes application context state before the settings screen is built.
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The menu item is clicked through the activity shadow, which hands it to the activity's
        // options-item handling.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_e_passport_sign);

        // The next activity the screen started; its component must be the login screen.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EPassportLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
