/*
 * Robolectric tests of the forgot-password path reached from a signed-in session: a code sent to
 * the account's bound phone is checked, and then a new password is set. setUp stores both token
 * and login through EPassportPersistUtil and opens the screen from createIntent with null extras.
 * It waits for the masked bound phone to show, then presses the send button so that every test
 * begins with a code already sent. The tests then only enter a code and compare the server's
 * password and the screen's step.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportModifyForgotPasswordActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private EPassportModifyForgotPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        account = env.accounts.addAccount("shop01", "oldPass123", "13800000000", "Shop");
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        // The login is stored together with the token before the screen opens.
        EPassportPersistUtil.setLogin("shop01");
        activity = Robolectric.buildActivity(EPassportModifyForgotPasswordActivity.class,
                EPassportModifyForgotPasswordActivity.createIntent(env.host, null, null)).setup().get();
        // The account's bound phone shows; its code is sent there.
        EPassportTestEnv.await(() -> ((TextView) activity.findViewById(R.id.phone_number)).getText().toString().contains("138****0000"));
        // The send button is a CountdownButton nested inside the ep_input_smscode form field, so
        // it is found by type under that view instead of by an id.
        EPassportTestEnv.find(activity.findViewById(R.id.ep_input_smscode), CountdownButton.class).performClick();
        // The test waits until the server has recorded the code, so tests can read it back.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * ep_input_smscode is an EPassportFormEditText, and its text is set through that widget.
     */
    private void verify(String code) {
        ((EPassportFormEditText) activity.findViewById(R.id.ep_input_smscode)).setText(code);
        activity.findViewById(R.id.commit_btn).performClick();
    }

    /** The code sent to the bound phone leads to the new-password step, which sets the password. */
    @Test
    public void resetsThePasswordWithThePhoneCode() throws Exception {
        verify(env.accounts.smsCodeSentTo("86", "13800000000"));
        // The confirm field exists only once the new-password step is shown, so it marks that the
        // code was accepted.
        EPassportTestEnv.await(() -> activity.findViewById(R.id.confirm_password_ict) != null);
        ((TextView) activity.findViewById(R.id.new_password_ict)).setText("newPass123");
        ((TextView) activity.findViewById(R.id.confirm_password_ict)).setText("newPass123");
        activity.findViewById(R.id.commit_btn).performClick();
        EPassportTestEnv.await(() -> "newPass123".equals(account.password));
    }

    /** A wrong code keeps the user on the phone step. */
    @Test
    public void wrongCodeStaysOnThePhoneStep() throws Exception {
        String sent = env.accounts.smsCodeSentTo("86", "13800000000");
        // A code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        verify("000000".equals(sent) ? "111111" : "000000");
        EPassportTestEnv.settle();
        // Step index 0 is the phone step, so 0 shows that the flow did not advance.
        assertEquals(0, activity.currentStep);
        assertEquals("oldPass123", account.password);
    }
}
