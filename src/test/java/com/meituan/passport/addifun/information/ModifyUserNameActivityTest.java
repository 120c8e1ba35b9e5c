/*
 * Edits the signed-in user's name in ModifyUserNameActivity, with the SignedInServer rule
 * supplying a local server and a logged-in account. One test checks the submit button's length
 * rule, then that a saved name reaches UserCenter with RESULT_OK. The other locks the account on
 * the server first and expects a lock dialog carrying the server's code and message while the name
 * stays as it was.
 */
package com.meituan.passport.addifun.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.SignedInServer;
import com.meituan.passport.dialogs.UserLockDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer("secret-1");

    @Test
    public void newNameIsKeptForTheUser() throws Exception {
        ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.user_name);
        // The field opens holding the current username.
        assertEquals("xiaoming", name.getText().toString());
        name.setText("abc");
        // "abc" has 3 characters, below the minimum of 4.
        assertFalse("under 4 characters", activity.findViewById(R.id.submit).isEnabled());
        name.setText("小明");
        // Two wide characters count two each, 4 in all, which meets the minimum.
        assertTrue("two wide characters count 4", activity.findViewById(R.id.submit).isEnabled());
        name.setText("xiaoming2");
        activity.findViewById(R.id.submit).performClick();
        // Polls until UserCenter's user carries the new name, which happens only once the server's
        // answer is handled.
        for (long end = System.currentTimeMillis() + 10000; !"xiaoming2".equals(signedIn.userCenter.getUser().username)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("xiaoming2", signedIn.userCenter.getUser().username);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void lockedAccountIsToldAndKeepsItsName() throws Exception {
        // Locked before the activity opens, so the rename request meets a locked account.
        signedIn.passport.lock("xiaoming");
        ModifyUserNameActivity activity = Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("xiaoming2");
        activity.findViewById(R.id.submit).performClick();
        for (long end = System.currentTimeMillis() + 10000; activity.getSupportFragmentManager().findFragmentByTag("userlock") == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        UserLockDialogFragment dialog = (UserLockDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("userlock");
        // The dialog's arguments hold the server's code 403 and its message.
        assertEquals(403, dialog.getArguments().getInt("code"));
        assertEquals("账号存在风险，已被锁定", dialog.getArguments().getString("message"));
        // The refused rename leaves the user's name in UserCenter unchanged.
        assertEquals("xiaoming", signedIn.userCenter.getUser().username);
    }
}
