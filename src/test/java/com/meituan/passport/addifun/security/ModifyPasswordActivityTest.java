/*
 * Checks that changing the password needs the current one. A wrong current password leaves the
 * screen open with an error toast. The right one succeeds and marks the user as having a password.
 */
package com.meituan.passport.addifun.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ModifyPasswordActivityTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer("secret-1");

    /**
     * Fills both fields, submits, and returns the text of the first toast shown afterwards,
     * waiting up to 10 s while idling the main looper for the server's answer.
     */
    String submit(ModifyPasswordActivity activity, String current, String next) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.old_password)).setText(current);
        ((EditText) activity.findViewById(R.id.new_password)).setText(next);
        // Clearing earlier toasts lets the loop wait for this submit's toast, instead of returning
        // at once on the one from the previous call.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordIsChangedWithTheCurrentOne() throws Exception {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        assertEquals("当前密码错误", submit(activity, "secret-x", "secret-22"));
        assertFalse(activity.isFinishing());
        assertEquals("密码修改成功", submit(activity, "secret-1", "secret-22"));
        assertEquals(1, signedIn.userCenter.getUser().hasPassword);
    }
}
