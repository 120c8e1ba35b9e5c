/*
 * Tests the SMS code screen against the pay server rule. One helper opens the screen for a fixed
 * phone and scene and waits until the server holds an issued code. A second helper types a code
 * and presses verify. The right code must start the set-password screen carrying that code and the
 * scene, while a wrong one must show an error and start nothing.
 */
package com.meituan.android.payaccount.verifysms;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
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
public class VerifySMSActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    private PayServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Copied from the rule in @Before, after the rule has set up its server, so tests can read
        // the issued and verified codes directly.
        server = rule.server;
    }

    private VerifySMSActivity openAndWaitForTheCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifySMSActivity.class)
                .putExtra(VerifySMSActivity.PARAM_PHONE, "13812345678").putExtra(VerifySMSActivity.PARAM_SCENE, 101);
        VerifySMSActivity activity = Robolectric.buildActivity(VerifySMSActivity.class, intent).setup().get();
        // The wait ends once the server holds a code, which the tests then type back.
        waitFor(() -> server.account.smsCode != null);
        // The number 13812345678 is shown masked, keeping its first three and last four digits:
        // 138, four stars, 5678.
        assertEquals("验证码已发送至138****5678",
                ((TextView) activity.findViewById(R.id.top_message)).getText().toString());
        return activity;
    }

    private static void verify(VerifySMSActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.sms_code)).setText(code);
        activity.findViewById(R.id.verify_sms).performClick();
    }

    @Test
    public void theRightCodeOpensTheSetPasswordScreenWithIt() throws Exception {
        VerifySMSActivity activity = openAndWaitForTheCode();
        // Types the code the server issued, read straight from its account state.
        verify(activity, server.account.smsCode);
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The exact issued code and scene 101 from the opening intent must both be passed on.
        assertEquals(server.account.smsCode, next.getStringExtra(SetPasswordActivity.PARAM_VERIFYCODE));
        assertEquals(101, next.getIntExtra(SetPasswordActivity.PARAM_SCENE, 0));
    }

    @Test
    public void aWrongCodeIsShownAndNothingOpens() throws Exception {
        VerifySMSActivity activity = openAndWaitForTheCode();
        // Chooses a code that cannot equal the issued one: 000000 normally, or 111111 if the
        // server issued 000000.
        verify(activity, server.account.smsCode.equals("000000") ? "111111" : "000000");
        TextView error = activity.findViewById(R.id.error_tip);
        waitFor(() -> "短信验证码错误".contentEquals(error.getText()));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // verifiedCode staying null shows the server never accepted the wrong code.
        assertNull(server.account.verifiedCode);
    }
}
