/*
 * Tests the sign-up screen. signUp() types the phone and taps the "retrieve code" label inside the
 * captcha field. It lets work settle, then types the texted code, or "123456" when the server sent
 * none. Finally it ticks the privacy box and submits. A new phone must end logged in; a phone that
 * already has an account must get neither a code nor a token.
 */
package com.meituan.epassport.base.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.widgets.EPassportFormEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPassportSignUpActivityTest {
    private EPassportTestEnv env;
    private EPassportSignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        // Starts each test logged out, the state the refusal test checks against.
        EPassportPersistUtil.setAccessToken("");
        EPassportSdkManager.startSignUpActivity(env.host);
        activity = env.started(EPassportSignUpActivity.class);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void signUp(String mobile) throws Exception {
        ((EPassportFormEditText) activity.findViewById(R.id.user_register_phone)).setText(mobile);
        // The code button is located by its label text within the captcha field rather than by an
        // id.
        EPassportTestEnv.find(activity.findViewById(R.id.user_register_captcha), TextView.class,
                activity.getString(R.string.epassport_retrieve_code)).performClick();
        // Settles instead of waiting, because a registered phone never receives a code to wait
        // for.
        EPassportTestEnv.settle();
        String code = env.accounts.smsCodeSentTo("86", mobile);
        ((EPassportFormEditText) activity.findViewById(R.id.user_register_captcha)).setText(code == null ? "123456" : code);
        ((PrivacyView) activity.findViewById(R.id.privacy_view)).checkBox.setChecked(true);
        activity.findViewById(R.id.user_register_button_submit).performClick();
    }

    /** A new phone and the code sent to it open an account, logged in. */
    @Test
    public void newPhoneSignsUpAndLogsIn() throws Exception {
        signUp("13900000000");
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
    }

    /** A phone that already has an account gets no code and no new account. */
    @Test
    public void registeredPhoneIsRefused() throws Exception {
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        signUp("13800000000");
        EPassportTestEnv.settle();
        assertEquals("", EPassportPersistUtil.getAccessToken());
        // The server sent no code to a phone that already has an account.
        assertTrue(env.accounts.smsCodeSentTo("86", "13800000000") == null);
    }
}
