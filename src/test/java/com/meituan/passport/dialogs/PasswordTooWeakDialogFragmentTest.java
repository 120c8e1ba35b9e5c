/*
 * Checks the weak-password dialog's two buttons against a plain host activity. The positive button
 * starts the modify-password action when some activity answers that action, and closes the host
 * only in that case. The negative button closes the host.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTooWeakDialogFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh host.
     */
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

    AlertDialog show() {
        PasswordTooWeakDialogFragment fragment = new PasswordTooWeakDialogFragment();
        // show() commits the fragment asynchronously, so the looper is idled before the dialog is
        // read.
        fragment.show(host.getSupportFragmentManager(), "weak");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void modifyButtonOpensThePasswordScreenAndClosesTheHost() {
        IntentFilter filter = new IntentFilter("com.meituan.android.intent.action.modify_password");
        // An implicit start resolves only to activities whose filter has CATEGORY_DEFAULT, so the
        // filter needs that category as well as the action.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity that answers the action, so the positive button finds a target.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(new ComponentName(host, "x.ModifyPassword"));
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(new ComponentName(host, "x.ModifyPassword"), filter);
        AlertDialog dialog = show();
        assertEquals("你的密码过于简单，存在被盗风险，请修改密码",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.meituan.android.intent.action.modify_password",
                shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(host.isFinishing());
    }

    @Test
    public void withoutAPasswordScreenTheHostStaysAndCancelClosesIt() throws Exception {
        // No activity answers the action here, so the positive button starts nothing and the host
        // stays open. A second dialog is then shown to try the negative button.
        AlertDialog dialog = show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
        dialog = show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
