/*
 * Drives the set-password screen through its secure keyboard against a local pay server that the
 * JUnit rule starts for each test. Each test opens the screen with an intent carrying a type and
 * the verify code "4321", then types six digits twice, once to enter and once to confirm. It then
 * pumps the main looper until the server's answer lands and checks both the screen and the
 * password the server stores. The last test also walks the retrieve-password screen to get the
 * reset intent that screen hands on.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.payserver.PayServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    /**
     * The rule starts a server before each test and stops it after, resetting the Retrofit factory
     * both times so requests reach that test's server.
     */
    @Rule
    public final PayServerRule rule = new PayServerRule();
    private PayServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = rule.server;
    }

    /**
     * setup() runs the activity through create, start and resume, so the keyboard view exists
     * before any typing.
     */
    private static SetPasswordActivity open(Intent intent) {
        return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
    }

    /**
     * Every test passes the same verify code, so only the type differs between the flows opened
     * here.
     */
    private static Intent setIntent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra(SetPasswordActivity.PARAM_TYPE, type).putExtra(SetPasswordActivity.PARAM_VERIFYCODE, "4321");
    }

    /**
     * Presses one key per character, so "135790" is six presses on the keyboard found by its id.
     */
    private static void type(Activity activity, String digits) {
        SafeKeyBoardView keyboard = activity.findViewById(R.id.safe_keyboard);
        for (char c : digits.toCharArray()) {
            keyboard.press(String.valueOf(c));
        }
    }

    @Test
    public void theSamePasswordTwiceIsSetOnTheServer() throws Exception {
        // The server account's verified code is set to match the code the intent carries before
        // the screen opens.
        server.account.verifiedCode = "4321";
        SetPasswordActivity activity = open(setIntent(1));
        type(activity, "135790");
        type(activity, "135790");
        // The answer comes on another thread, so waitFor pumps the looper every 10 ms until the
        // screen finishes, for at most 30 seconds.
        waitFor(activity::isFinishing);
        assertEquals("135790", server.getPayPassword());
        assertEquals(1, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void twoDifferentEntriesStartOverWithoutARequest() throws Exception {
        SetPasswordActivity activity = open(setIntent(1));
        type(activity, "135790");
        type(activity, "135791");
        // A mismatched confirmation shows the not-same tip at once, with no wait, because nothing
        // is sent.
        assertEquals(activity.getString(R.string.paycommon__password_not_same),
                ((TextView) activity.findViewById(R.id.error_tip)).getText().toString());
        // One more digit starts a new entry and clears the tip, and the null server password
        // proves no set request was made.
        type(activity, "2");
        assertEquals("", ((TextView) activity.findViewById(R.id.error_tip)).getText().toString());
        assertNull(server.getPayPassword());
    }

    @Test
    public void aRefusedPasswordIsShownAndTheEntryStartsOver() throws Exception {
        // The server already holds "111111", so the set is refused: the tip shows the refusal text
        // and the stored password stays unchanged.
        server.setPayPassword("111111");
        SetPasswordActivity activity = open(setIntent(1));
        type(activity, "135790");
        type(activity, "135790");
        TextView error = activity.findViewById(R.id.error_tip);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("支付密码已设置", error.getText().toString());
        assertEquals("111111", server.getPayPassword());
    }

    /** A forgotten password is reset past the code texted to the phone; the reset form without it is refused. */
    @Test
    public void retrievingAForgottenPasswordResetsItPastTheTextedCode() throws Exception {
        server.setPayPassword("111111");
        // Type 3 opened before any texted code is verified is refused with a verify-phone message,
        // and the password stays "111111".
        SetPasswordActivity unproven = open(setIntent(3));
        type(unproven, "246802");
        type(unproven, "246802");
        TextView error = unproven.findViewById(R.id.error_tip);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("请先验证手机号", error.getText().toString());
        assertEquals("111111", server.getPayPassword());

        // A plain host activity launches the retrieve screen with scene 203, and the intent it
        // recorded is then built into a real RetrievePasswordActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RetrievePasswordActivity.startSelf(host, 203);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, started).setup().get();
        // Waits until the server holds a texted code, then types that code into the SMS field and
        // taps verify.
        waitFor(() -> server.account.smsCode != null);
        ((EditText) retrieve.findViewById(R.id.sms_code)).setText(server.account.smsCode);
        retrieve.findViewById(R.id.verify_sms).performClick();
        // Verifying starts the next screen off the main thread, so the test waits on peek, which
        // leaves the intent in place for the get that follows.
        waitFor(() -> Shadows.shadowOf(retrieve).peekNextStartedActivity() != null);
        Intent reset = Shadows.shadowOf(retrieve).getNextStartedActivity();
        // The reset intent must carry type 3 and pass scene 203 through unchanged from startSelf.
        assertEquals(3, reset.getIntExtra(SetPasswordActivity.PARAM_TYPE, 0));
        assertEquals(203, reset.getIntExtra(SetPasswordActivity.PARAM_SCENE, 0));

        // This is the same type 3 form that was refused above, now opened from the verified flow,
        // and typing the password twice sets it on the server.
        SetPasswordActivity activity = open(reset);
        type(activity, "246802");
        type(activity, "246802");
        waitFor(activity::isFinishing);
        assertEquals("246802", server.getPayPassword());
    }
}
