package com.meituan.epassport.modules.signup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;
import com.meituan.epassport.utils.BizPersistUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private EPassportTestEnv env;
    private SignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // Opened as the app opens it; the phone's texted code passes the first page.
        LegworkBLoginUtil.signUp2(env.host);
        activity = env.started(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13900000000");
        activity.findViewById(R.id.captcha_btn).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
        ((EditText) activity.findViewById(R.id.msg_edit)).setText(env.accounts.smsCodeSentTo("86", "13900000000"));
        activity.findViewById(R.id.commit_btn).performClick();
        EPassportTestEnv.await(() -> activity.pagerPosition == 1);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void signUp(String login) {
        ((EditText) activity.findViewById(R.id.account_edit)).setText(login);
        ((EditText) activity.findViewById(R.id.password_edit)).setText("newpass99");
        activity.findViewById(R.id.commit_btn).performClick();
    }

    /** A free account name and password make the account on the checked phone, and sign it in. */
    @Test
    public void signsUpOnTheCheckedPhone() throws Exception {
        signUp("shop02");

        EPassportTestEnv.await(() -> BizPersistUtil.getUser(activity) != null);
        assertEquals("shop02", BizPersistUtil.getUser(activity).getLogin());
        assertEquals("13900000000", BizPersistUtil.getUser(activity).getContact());
    }

    /** A taken account name is refused with the server's message (then the sign-up hook's); nobody is signed in. */
    @Test
    public void takenAccountNameIsRefused() throws Exception {
        signUp("shop01");

        EPassportTestEnv.await(() -> OldSdk.toasted("该账号已存在"));
        assertNull(BizPersistUtil.getUser(activity));
    }
}
