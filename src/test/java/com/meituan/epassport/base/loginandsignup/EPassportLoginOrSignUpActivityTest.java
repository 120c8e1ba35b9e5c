package com.meituan.epassport.base.loginandsignup;

import static org.junit.Assert.assertTrue;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.modules.OldSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPassportLoginOrSignUpActivityTest {
    private EPassportTestEnv env;
    private EPassportLoginOrSignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        EPassportPersistUtil.setAccessToken("");
        EPassportSdkManager.startLoginSignupActivity(env.host);
        activity = env.started(EPassportLoginOrSignUpActivity.class);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void enter(String mobile) throws Exception {
        ((EPassportFormEditText) activity.findViewById(R.id.ep_input_mobile)).setText(mobile);
        CountdownButton getCode = EPassportTestEnv.find(activity.findViewById(R.id.ep_input_smscode), CountdownButton.class);
        getCode.performClick();
        // The server keeps the code before it answers; the login waits for the answer (whether the phone
        // has an account), which starts the countdown.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", mobile) != null && !getCode.isEnabled());
        ((EPassportFormEditText) activity.findViewById(R.id.ep_input_smscode)).setText(env.accounts.smsCodeSentTo("86", mobile));
        activity.findViewById(R.id.mobile_login_btn).performClick();
    }

    /** A registered phone logs in with its code. */
    @Test
    public void registeredPhoneLogsIn() throws Exception {
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        enter("13800000000");
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken())
                && "shop01".equals(EPassportPersistUtil.getLogin()));
    }

    /** A new phone's code opens an account for it, logged in. */
    @Test
    public void newPhoneSignsUp() throws Exception {
        enter("13900000000");
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
        assertTrue(env.accounts.smsCodeSentTo("86", "13900000000") == null);
    }

    /** A third-party login that brings no code to bind still ends with the account logged in and the screen closed. */
    @Test
    public void thirdPartyLoginWithoutCodeStillFinishes() throws Exception {
        EPassportLoginOrSignUpPresenter presenter = new EPassportLoginOrSignUpPresenter(
                (EPassportLoginOrSignUpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container));
        presenter.sendSmsCode(86, "13900000000");
        EPassportTestEnv.await(() -> presenter.loginStep == 2);
        presenter.loginWithThirdPartyCode(86, "13900000000", env.accounts.smsCodeSentTo("86", "13900000000"), null, "");
        EPassportTestEnv.await(() -> activity.isFinishing());
    }

    /** A phone typed after another one's code is asked for its own code: the first phone's answer does not decide. */
    @Test
    public void anotherPhoneNeedsItsOwnCode() throws Exception {
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        ((EPassportFormEditText) activity.findViewById(R.id.ep_input_mobile)).setText("13800000000");
        CountdownButton getCode = EPassportTestEnv.find(activity.findViewById(R.id.ep_input_smscode), CountdownButton.class);
        getCode.performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null && !getCode.isEnabled());
        ((EPassportFormEditText) activity.findViewById(R.id.ep_input_mobile)).setText("13900000000");
        ((EPassportFormEditText) activity.findViewById(R.id.ep_input_smscode)).setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        activity.findViewById(R.id.mobile_login_btn).performClick();
        EPassportTestEnv.await(() -> OldSdk.toasted("请获取手机号验证码"));
    }
}
