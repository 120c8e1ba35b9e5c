/*
 * Checks WalletConfirmPswActivity when it is opened to turn on fingerprint pay. The pay password
 * is typed on its safe keyboard and sent to the pay server. A matching password opens fingerprint
 * pay and finishes with RESULT_OPEN_FINGERPRINT_OK. A wrong one shows the error tip and keeps the
 * page open. Both tests set password 246810 before opening the page.
 */
package com.meituan.android.payaccount.password;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.android.paybase.R;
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

@RunWith(RobolectricTestRunner.class)
public class WalletConfirmPswActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** Opened as the fingerprint settings open it: the pay password opens fingerprint pay on the pay server. */
    private static WalletConfirmPswActivity openToOpenFingerprintPay() {
        // Scene 3 and finger_type 1 select this case; an empty PasswordPageText fills page_tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletConfirmPswActivity.class)
                .putExtra("page_tip", new PasswordPageText()).putExtra("scene", 3).putExtra("finger_type", 1);
        return Robolectric.buildActivity(WalletConfirmPswActivity.class, intent).setup().get();
    }

    private static void type(WalletConfirmPswActivity activity, String digits) {
        // Presses one key for each character, in order, as a user would.
        SafeKeyBoardView keyboard = activity.findViewById(R.id.safe_keyboard);
        for (char c : digits.toCharArray()) {
            keyboard.press(String.valueOf(c));
        }
    }

    @Test
    public void theRightPasswordOpensFingerprintPay() throws Exception {
        rule.server.setPayPassword("246810");
        WalletConfirmPswActivity activity = openToOpenFingerprintPay();
        type(activity, "246810");
        waitFor(activity::isFinishing);
        // payManager.open is the server's fingerprint pay flag; the activity's result code must
        // match it.
        assertTrue(rule.server.payManager.open);
        assertEquals(WalletConfirmPswActivity.RESULT_OPEN_FINGERPRINT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aWrongPasswordLeavesItClosed() throws Exception {
        rule.server.setPayPassword("246810");
        WalletConfirmPswActivity activity = openToOpenFingerprintPay();
        type(activity, "111111");
        TextView tip = activity.findViewById(R.id.error_tip);
        // The error tip is set only after the password is checked, so it is polled; afterwards the
        // page is still open and fingerprint pay is still off.
        waitFor(() -> "支付密码错误".equals(tip.getText().toString()));
        assertFalse(activity.isFinishing());
        assertFalse(rule.server.payManager.open);
    }
}
