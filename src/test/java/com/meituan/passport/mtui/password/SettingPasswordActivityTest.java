/*
 * Checks setting a password for a user who has none. Two entries that differ are refused at once
 * with a toast. Matching entries are sent to the server until the user is marked as having a
 * password, and the screen stays open.
 */
package com.meituan.passport.mtui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.SignedInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingPasswordActivityTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer("");

    @Test
    public void passwordTypedTwiceIsSetForTheUser() throws Exception {
        SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
        // The first entry goes in the old_password field and the confirmation in new_password.
        EditText first = activity.findViewById(R.id.old_password);
        EditText again = activity.findViewById(R.id.new_password);
        first.setText("secret-12");
        again.setText("secret-1");
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        activity.findViewById(R.id.submit).performClick();
        // The toast is read without idling, so the mismatch check is expected to run on the click
        // itself.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, signedIn.userCenter.getUser().hasPassword);

        again.setText("secret-12");
        activity.findViewById(R.id.submit).performClick();
        // Polls for up to 10 s, idling the main looper, until the server's answer sets
        // hasPassword.
        for (long end = System.currentTimeMillis() + 10000; signedIn.userCenter.getUser().hasPassword == 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, signedIn.userCenter.getUser().hasPassword);
        assertFalse(activity.isFinishing());
    }
}
