package com.meituan.epassport.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class BindResumeDialogTest {
    private EPassportTestEnv env;

    @After
    public void tearDown() {
        env.stop();
    }

    /** Binding a phone that another account holds asks first; only the dialog's bind button moves the phone. */
    @Test
    public void phoneOfAnotherAccountBindsOnlyOnConfirm() throws Exception {
        env = OldSdk.start();
        AccountApi.Account account = env.accounts.addAccount("shop01", "pass1234", null, "Shop");
        env.accounts.addAccount("shop02", "pass1234", "13900000000", "Other");
        OldSdk.signIn(env, account);
        LegworkBLoginUtil.bindPhone2(env.host);
        EPassportTestEnv.await(() -> Shadows.shadowOf(env.host).peekNextStartedActivity() != null);
        BindPhoneActivity activity = env.started(BindPhoneActivity.class);
        ((EditText) activity.findViewById(R.id.biz_tv_phone)).setText("13900000000");
        activity.findViewById(R.id.biz_btn_getCode).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
        ((EditText) activity.findViewById(R.id.biz_tv_msgcode)).setText(env.accounts.smsCodeSentTo("86", "13900000000"));
        activity.findViewById(R.id.biz_login_btn_mobile).performClick();

        EPassportTestEnv.await(() -> activity.getSupportFragmentManager().findFragmentByTag("resumeDialog") instanceof BindResumeDialog
                && ((BindResumeDialog) activity.getSupportFragmentManager().findFragmentByTag("resumeDialog")).getDialog() != null);
        assertNull(account.mobile);
        ((BindResumeDialog) activity.getSupportFragmentManager().findFragmentByTag("resumeDialog")).getRightButton().performClick();

        EPassportTestEnv.await(() -> "13900000000".equals(account.mobile));
    }
}
