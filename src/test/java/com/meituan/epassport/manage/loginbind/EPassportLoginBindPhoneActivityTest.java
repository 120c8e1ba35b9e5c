/*
 * Checks the phone-binding screen for a signed-in account that has no phone. The test requests a
 * code for a new number, submits a code that cannot match it, and expects the bind button to stay
 * enabled after the refusal. A newly shown toast is taken as the sign that each server reply has
 * arrived.
 */
package com.meituan.epassport.manage.loginbind;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportLoginBindPhoneActivityTest {
    private EPassportTestEnv env;
    private EPassportLoginBindPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        AccountApi.Account account = env.accounts.addAccount("shop01", "pass1234", null, "Shop");
        // Stores the server's session token so the activity opens as signed in.
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        activity = Robolectric.buildActivity(EPassportLoginBindPhoneActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** A bind that the server refuses leaves the filled form's bind button ready for another try. */
    @Test
    public void aRefusedBindLeavesTheFilledFormBindable() throws Exception {
        ((EditText) activity.findViewById(R.id.phoneEt)).setText("13900000000");
        // The toast count is taken before the click, so the wait below reacts only to a new toast
        // and not to an earlier one.
        int sentToasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.smsCodeTtv).performClick();
        EPassportTestEnv.await(() -> ShadowToast.shownToastCount() > sentToasts);
        String sent = env.accounts.smsCodeSentTo("86", "13900000000");
        ((EditText) activity.findViewById(R.id.codeEt)).setText("000000".equals(sent) ? "111111" : "000000");
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.bindBut).performClick();
        EPassportTestEnv.await(() -> ShadowToast.shownToastCount() > toasts);
        // Read after the refusal toast, so the check reflects the button state once the reply has
        // been handled.
        assertTrue(activity.findViewById(R.id.bindBut).isEnabled());
    }
}
