package com.meituan.epassport.modules.password.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private FindPassWordActivity activity;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // By account: the login's phone gets a code, then the code, then the new password.
        EPassportSDKProvider.getSdk().forgetAccount(env.host);
        activity = env.started(FindPassWordActivity.class);
        ((EditText) activity.findViewById(R.id.account_edit)).setText("shop01");
        activity.findViewById(R.id.commit_btn).performClick();
        EPassportTestEnv.await(() -> activity.mPosition == 1);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void enterCode(String code) {
        ((EditText) activity.findViewById(R.id.captcha_edit)).setText(code);
        activity.findViewById(R.id.commit_btn).performClick();
    }

    /** A wrong code is refused with the server's message; the flow stays at the code. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        enterCode("000000".equals(env.accounts.smsCodeSentTo("86", "13800000000")) ? "111111" : "000000");

        EPassportTestEnv.await(() -> OldSdk.toasted("验证码错误"));
        assertEquals(1, activity.mPosition);
        assertEquals("pass1234", account.password);
    }

    /** The texted code passes; the new password confirmed on the last page replaces the old one. */
    @Test
    public void rightCodeThenNewPasswordResetsIt() throws Exception {
        enterCode(env.accounts.smsCodeSentTo("86", "13800000000"));
        EPassportTestEnv.await(() -> activity.mPosition == 2);
        ((EditText) activity.findViewById(R.id.reset_password)).setText("newpass99");
        activity.findViewById(R.id.commit_btn).performClick();

        EPassportTestEnv.await(() -> "newpass99".equals(account.password));
    }
}
