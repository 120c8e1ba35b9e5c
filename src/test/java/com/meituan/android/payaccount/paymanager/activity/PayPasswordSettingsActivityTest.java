/*
 * Follows the change-password path across two screens. The settings page starts the password
 * check. That check, built from the very intent the settings page sent, starts the set password
 * page once the password the pay server holds is typed.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordSettingsActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** Changing the password asks the current one first, then opens the new password page with it. */
    @Test
    public void changingThePasswordChecksTheCurrentOneFirst() throws Exception {
        rule.server.setPayPassword("246810");
        PayPasswordSettingsActivity settings = Robolectric.buildActivity(PayPasswordSettingsActivity.class).setup().get();
        settings.findViewById(R.id.modify_password).performClick();
        ShadowActivity shadow = Shadows.shadowOf(settings);
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // takes it. The same intent builds the check screen, so its extras come from the settings
        // page.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent verify = shadow.getNextStartedActivity();
        assertEquals(WalletConfirmPswActivity.class.getName(), verify.getComponent().getClassName());

        WalletConfirmPswActivity password = Robolectric.buildActivity(WalletConfirmPswActivity.class, verify).setup().get();
        SafeKeyBoardView keyboard = password.findViewById(R.id.safe_keyboard);
        // Six key presses on the safe keyboard, one digit each.
        for (char c : "246810".toCharArray()) {
            keyboard.press(String.valueOf(c));
        }
        waitFor(password::isFinishing);
        Intent next = Shadows.shadowOf(password).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The typed current password is handed on under the modifypassword extra, so the new
        // password page receives 246810 unchanged.
        assertEquals("246810", next.getStringExtra("modifypassword"));
    }
}
