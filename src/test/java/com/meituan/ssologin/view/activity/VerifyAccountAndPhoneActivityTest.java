/*
 * Drives the forgotten-password flow against the SSO server set up by SsoServerTest. Each screen
 * is built by hand from the intent the previous screen started: account and phone, then the SMS
 * code, then the reset. The server's recorded state is checked at the end. A second test builds
 * the reset screen directly with no verified code and expects the refusal toast, with the old
 * password kept. The next and submit helpers carry the hand-off between screens, and the main
 * looper is run so that server answers get delivered.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.ssologin.R;
import com.meituan.ssologin.view.widget.AuthCodeView;
import com.meituan.ssologin.view.widget.LoginEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forgotten password: account and phone checked, the texted code verified, a new password set. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAccountAndPhoneActivityTest extends SsoServerTest {

    /**
     * Waits until from has started an activity, asserts that it targets screen, and builds screen
     * from that same intent so its extras carry over. If nothing starts within await's 15 seconds,
     * getNextStartedActivity returns null and the line after it throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Fills both password fields and taps done, then returns reset so the call can wrap next(...).
     * It does not wait for the server's answer.
     */
    static ResetPasswordActivity submit(ResetPasswordActivity reset, String password, String again) {
        ((LoginEditText) reset.findViewById(R.id.mNewPassEdit)).setText(password);
        ((LoginEditText) reset.findViewById(R.id.mNewPassAgainEdit)).setText(again);
        reset.findViewById(R.id.mDoneBtn).performClick();
        return reset;
    }

    @Test
    public void forgottenPasswordIsResetAfterThePhoneCode() throws Exception {
        VerifyAccountAndPhoneActivity.startForForget(host, "zhangsan", 2);
        VerifyAccountAndPhoneActivity verify = next(host, VerifyAccountAndPhoneActivity.class);
        ((LoginEditText) verify.findViewById(R.id.mAccountEdit)).setText("zhangsan");
        ((LoginEditText) verify.findViewById(R.id.mPhoneEdit)).setText("13800000000");
        verify.findViewById(R.id.mGetCodeBtn).performClick();

        SmsCaptchaCodeActivity sms = next(verify, SmsCaptchaCodeActivity.class);
        // The send-code request is answered asynchronously, so the code is read from the server's
        // texted map only once it holds an entry for the account.
        await(() -> sso.texted.containsKey("zhangsan"));
        ((AuthCodeView) sms.findViewById(R.id.mAuthCodeView)).input.setText(sso.texted.get("zhangsan"));

        ResetPasswordActivity reset = submit(next(sms, ResetPasswordActivity.class), "NewPass#456", "NewPass#456");
        // The reset screen finishes only after the server has answered, so the password and the
        // started login intent are checked after that.
        await(reset::isFinishing);

        assertTrue(sso.passwordIs("zhangsan", "NewPass#456"));
        Intent back = shadowOf(reset).getNextStartedActivity();
        assertEquals(JTLoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("zhangsan", back.getStringExtra("intent_key_username"));
    }

    @Test
    public void resetWithoutTheCodeIsRefused() throws Exception {
        // Only the account extra is given, so the server sees a reset with no prior phone-code
        // verification.
        Intent intent = new Intent(host, ResetPasswordActivity.class).putExtra("intent_key_account", "zhangsan");
        ResetPasswordActivity reset = submit(Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get(),
                "NewPass#456", "NewPass#456");
        await(reset::isFinishing);

        // Expected refusal toast; the server keeps the original password.
        assertEquals("验证已过期，请重新验证", ShadowToast.getTextOfLatestToast());
        assertTrue(sso.passwordIs("zhangsan", "Secret#123"));
    }
}
