/*
 * Opens each entry screen with its own intent factory, taps its buttons and inspects the intents
 * they start, without following them further. The enterprise entry sends both its login and
 * sign-up buttons to the same activity; the two intents differ only in the key_has_epassport flag
 * and the upgrade_type extra. The personal entry only has to start some activity.
 */
package com.meituan.banma.paotui.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.modules.user.b2c.B2CEntryActivity;
import com.meituan.banma.paotui.modules.user.c2b.C2BActivity;
import com.meituan.banma.paotui.modules.user.c2b.C2BEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** The entry screens that the bind-account push opens, and where their buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class UserEntryActivitiesTest {

    @Test
    public void enterpriseEntryOpensTheMerchantFlowToLogInOrToSignUp() {
        Activity entry = Robolectric.buildActivity(C2BEntryActivity.class, C2BEntryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        entry.findViewById(R.id.login_for_enterprise).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call reads the sign-up
        // intent rather than the login one again.
        Intent login = shadowOf(entry).getNextStartedActivity();
        entry.findViewById(R.id.signup_for_enterprise).performClick();
        Intent signup = shadowOf(entry).getNextStartedActivity();
        assertEquals(C2BActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(C2BActivity.class.getName(), signup.getComponent().getClassName());
        // Where possible, each getter's default is the opposite of the expected value, so a
        // missing extra fails the check.
        assertTrue(login.getBooleanExtra("key_has_epassport", false));
        assertEquals(4, login.getIntExtra("upgrade_type", 0));
        assertTrue(!signup.getBooleanExtra("key_has_epassport", true));
        assertEquals(3, signup.getIntExtra("upgrade_type", 0));
    }

    @Test
    public void personalEntryOpensThePassportLogin() {
        // The controller is kept, not just the activity, so the screen can be driven through
        // pause, stop and destroy at the end.
        ActivityController<B2CEntryActivity> screen = Robolectric.buildActivity(B2CEntryActivity.class, B2CEntryActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        Activity entry = screen.get();
        entry.findViewById(R.id.passport_login_button).performClick();
        assertNotNull(shadowOf(entry).getNextStartedActivity());
        // The entry listens for passport logins while it lives: closed, so it answers no later test's login.
        screen.pause().stop().destroy();
    }
}
