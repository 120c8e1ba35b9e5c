/*
 * Drives the account-SDK login screen under Robolectric against a local server run by
 * EPassportTestEnv, covering password sign-in, a refused password and sign-in by texted code.
 * Before each test, setUp initialises the application context, creates one account on the server,
 * points BizHostInterceptor's static scheme and host at that server and grants the phone-state
 * permission; tearDown stops the server. The logIn helper fills and submits the account form and
 * returns at once. Tests then poll with EPassportTestEnv.await until the screen finishes or a
 * toast appears, because the server answers asynchronously.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportLoginActivityTest {
    /**
     * Created anew for each test; its server and account store answer the screen's requests, and
     * tearDown must stop it.
     */
    private EPassportTestEnv env;
    private AccountApi.Account account;

    @Before
    public void setUp() throws Exception {
        // As the app's start does before its login screen opens.
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        env = new EPassportTestEnv();
        // The username, password and phone given here are the values the tests type, and
        // account.id is the user id a successful login must store.
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        BizHostInterceptor.scheme = "http";
        BizHostInterceptor.host = env.server.baseUrl().replace("http://", "").replaceAll("/$", "");
        // Held already, so the login's permission prompt passes on at once.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Opens the screen, ticks the agreement box, types shop01 and the given password, and clicks
     * the account login button; the request is still in flight when this returns, so callers must
     * wait for its outcome.
     */
    private EPassportLoginActivity logIn(String password) {
        EPassportLoginActivity activity = Robolectric.buildActivity(EPassportLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.errand_agreement_checkbox)).setChecked(true);
        ((TextView) activity.findViewById(R.id.biz_tv_username)).setText("shop01");
        ((TextView) activity.findViewById(R.id.biz_tv_password)).setText(password);
        activity.findViewById(R.id.biz_login_btn_account).performClick();
        return activity;
    }

    /** With the agreement ticked, an account's password signs in, records the account and hands on to the app's login. */
    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        EPassportLoginActivity activity = logIn("pass1234");

        // Finishing is the sign that the login completed, so the started activity and the saved
        // preferences are read only after it.
        EPassportTestEnv.await(activity::isFinishing);
        assertEquals(ApiLoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account.id, AppPrefs.getUserId());
        assertEquals("shop01", AppPrefs.getLoginName());
    }

    /** A wrong password is refused by the server: its message is shown and the screen stays. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        EPassportLoginActivity activity = logIn("wrong999");

        // The refusal arrives later, so the test waits until the server's message is the latest
        // toast; the screen must still be open then.
        EPassportTestEnv.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** The texted code signs in on the phone page; the account of that phone is recorded. */
    @Test
    public void logsInWithTheTextedCode() throws Exception {
        // The phone page lives in the same activity; the agreement is ticked here too before the
        // code is requested.
        EPassportLoginActivity activity = Robolectric.buildActivity(EPassportLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.errand_agreement_checkbox)).setChecked(true);
        ((TextView) activity.findViewById(R.id.biz_tv_phone)).setText("13800000000");
        activity.findViewById(R.id.biz_btn_getCode).performClick();
        // The code request is asynchronous; smsCodeSentTo stays null until the server has recorded
        // a code for country code 86 and this number, and that recorded code is then typed in.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);

        ((TextView) activity.findViewById(R.id.biz_tv_msgcode)).setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        activity.findViewById(R.id.biz_login_btn_mobile).performClick();

        // As with the password, finishing marks the completed login before the stored user id is
        // checked.
        EPassportTestEnv.await(activity::isFinishing);
        assertEquals(account.id, AppPrefs.getUserId());
    }
}
