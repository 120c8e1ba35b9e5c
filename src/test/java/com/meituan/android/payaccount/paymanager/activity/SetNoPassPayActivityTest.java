/*
 * Exercises the no-password pay settings in three ways against the pay server rule. The first
 * reaches them through the pay password screen and switches them on. The second opens them
 * directly with an unverified answer, so the server refuses the switch. The third opens them with
 * an answer that lists no quotas. Each path builds activities with Robolectric, drives the
 * settings cell's checkbox, then checks both the widgets and the state the server recorded in
 * payManager.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.CheckBox;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetNoPassPayActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** The pay password opens the no-password settings, whose switch turns no-password pay on at the default quota. */
    @Test
    public void thePasswordLeadsToTheSwitchThatOpensNoPasswordPay() throws Exception {
        // The server's stored password and the digits typed below must be the same six characters
        // for the check to pass.
        rule.server.setPayPassword("246810");
        Intent verify = new Intent(RuntimeEnvironment.getApplication(), WalletConfirmPswActivity.class)
                .putExtra("page_tip", new PasswordPageText()).putExtra("scene", 2);
        // setup() runs the full create, start and resume cycle, so the keyboard view exists before
        // keys are pressed.
        WalletConfirmPswActivity password = Robolectric.buildActivity(WalletConfirmPswActivity.class, verify).setup().get();
        SafeKeyBoardView keyboard = password.findViewById(R.id.safe_keyboard);
        // Each digit is pressed as its own one-character string, in order: 2, 4, 6, 8, 1, 0.
        for (char c : "246810".toCharArray()) {
            keyboard.press(String.valueOf(c));
        }
        // The password screen finishes once the server has answered; the test waits for that
        // before taking its started intent.
        waitFor(password::isFinishing);
        Intent next = Shadows.shadowOf(password).getNextStartedActivity();
        assertEquals(SetNoPassPayActivity.class.getName(), next.getComponent().getClassName());

        // The intent the password screen started is reused, so the settings receive whatever
        // extras the verified check put in it.
        SetNoPassPayActivity settings = Robolectric.buildActivity(SetNoPassPayActivity.class, next).setup().get();
        // The checkbox id is searched within the settings cell, which narrows the lookup to that
        // one cell.
        CheckBox box = settings.findViewById(R.id.no_psw_set_cell).findViewById(R.id.cellview_checkbox);
        box.performClick();
        // Waiting on the checked state ties the assertions below to the server's reply having been
        // applied.
        waitFor(box::isChecked);
        assertTrue(rule.server.payManager.noPassOn);
        // 200 is the default quota the switch is expected to use when no other quota is picked.
        assertEquals(200, rule.server.payManager.noPassQuota);
    }

    /** The settings opened without the pay password checked for them change nothing: the pay server refuses the switch. */
    @Test
    public void withoutThePasswordCheckedTheSwitchIsRefused() throws Exception {
        // This answer is built by hand, not obtained through the password check that the first
        // test goes through.
        WalletNoPswPayIdentifyResponse unchecked = new WalletNoPswPayIdentifyResponse();
        unchecked.defaultQuota = 200;
        // A single quota of 200, equal to the default, so the default is the only choice on
        // screen.
        unchecked.quotas = new int[]{200};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNoPassPayActivity.class).putExtra("data", unchecked);
        SetNoPassPayActivity settings = Robolectric.buildActivity(SetNoPassPayActivity.class, intent).setup().get();
        CheckBox box = settings.findViewById(R.id.no_psw_set_cell).findViewById(R.id.cellview_checkbox);
        box.performClick();
        // Dialogs are filtered to those still showing that carry the message view, so other
        // dialogs do not end the wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.paybase__dialog_message) != null));
        // Uses the same filter as the wait above; get() would throw if nothing matched, but the
        // wait has already ensured a match.
        Dialog refusal = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(R.id.paybase__dialog_message) != null).findFirst().get();
        assertEquals("请先验证支付密码", ((TextView) refusal.findViewById(R.id.paybase__dialog_message)).getText().toString());
        // The box must be unchecked again after the refusal, and the server must still have
        // no-password pay off.
        assertFalse(box.isChecked());
        assertFalse(rule.server.payManager.noPassOn);
    }

    /** An answer that offers no quotas shows the settings without quota buttons. */
    @Test
    public void anAnswerWithoutQuotasShowsNoQuotaButtons() {
        // quotas is left unset here, unlike the previous test, and the screen must then hide the
        // quota container.
        WalletNoPswPayIdentifyResponse answer = new WalletNoPswPayIdentifyResponse();
        answer.defaultQuota = 200;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNoPassPayActivity.class).putExtra("data", answer);
        SetNoPassPayActivity settings = Robolectric.buildActivity(SetNoPassPayActivity.class, intent).setup().get();
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.quote_item_container).getVisibility());
    }
}
