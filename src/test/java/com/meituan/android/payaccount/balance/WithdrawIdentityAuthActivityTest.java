/*
 * Drives the withdraw identity-check activity under Robolectric against the pay server from
 * PayServerRule, and checks two things: which verification step it shows, and whether the server
 * records a withdrawal. Each test builds the activity from an intent carrying a dialog config for
 * card 7 and withdrawal number W1. It then calls onVerifyPassword directly instead of typing. The
 * server state set in setUp decides the outcomes: the right password on 200.00 withdraws, a wrong
 * one leaves nothing withdrawn, and 1,500.00 ends on the SMS fragment.
 */
package com.meituan.android.payaccount.balance;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.WithdrawVerifyPswDialogConfig;
import com.meituan.android.payserver.PayServerRule;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WithdrawIdentityAuthActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
        // Card 7 is the id that open puts in the config, so each withdrawal targets a card the
        // server knows as bound.
        rule.server.account.bindCard(7, "Per payment", "5,000.00");
        rule.server.setPayPassword("135790");
        rule.server.account.balance = new java.math.BigDecimal("2000.00");
    }

    /**
     * Builds and resumes the activity with the config under extra_psw_dialog_config and
     * verify_type 25; only the amount differs between calls.
     */
    private static WithdrawIdentityAuthActivity open(String amount) {
        WithdrawVerifyPswDialogConfig config = new WithdrawVerifyPswDialogConfig();
        config.setCardId("7");
        config.setAmount(amount);
        config.setRate("0");
        config.setWithdrawNo("W1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawIdentityAuthActivity.class)
                .putExtra("extra_psw_dialog_config", config).putExtra("verify_type", 25);
        return Robolectric.buildActivity(WithdrawIdentityAuthActivity.class, intent).setup().get();
    }

    /**
     * Returns whichever fragment now fills the identity content container, so tests can tell which
     * verification step is on screen.
     */
    private static Fragment shown(WithdrawIdentityAuthActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.wallet__identity_authentication_content);
    }

    @Test
    public void theRightPasswordWithdrawsAndOpensTheResultPage() throws Exception {
        WithdrawIdentityAuthActivity activity = open("200.00");
        assertTrue(shown(activity) instanceof WithdrawVerifyPasswordFragment);
        // Calls the password callback directly, skipping the keyboard; the result page is started
        // later, so the next line polls the shadow for it.
        activity.onVerifyPassword("135790");
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The result page receives a url built from the server's base url and the withdrawal
        // number W1 taken from the config.
        assertEquals(rule.server.baseUrl() + "withdraw/result?withdraw_no=W1",
                Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("url"));
        assertEquals(Collections.singletonList("W1"), rule.server.account.withdrawals);
    }

    @Test
    public void aWrongPasswordWithdrawsNothingAndALargeAmountAsksForTheSmsCode() throws Exception {
        WithdrawIdentityAuthActivity activity = open("200.00");
        // A wrong password starts nothing the test could wait on, so it sleeps a fixed 300 ms and
        // runs waitFor once with an always-true condition before checking that nothing changed.
        activity.onVerifyPassword("000000");
        Thread.sleep(300);
        waitFor(() -> true);
        assertTrue(shown(activity) instanceof WithdrawVerifyPasswordFragment);
        assertTrue(rule.server.account.withdrawals.isEmpty());

        // A second activity in the same test, with a larger amount and the right password, must
        // reach the SMS fragment and still withdraw nothing.
        WithdrawIdentityAuthActivity large = open("1,500.00");
        large.onVerifyPassword("135790");
        waitFor(() -> shown(large) instanceof VerifySMSFragment);
        assertTrue(rule.server.account.withdrawals.isEmpty());
    }
}
