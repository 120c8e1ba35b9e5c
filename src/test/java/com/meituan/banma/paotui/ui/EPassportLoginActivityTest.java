package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportLoginActivityTest {
    private EPassportTestEnv env;

    @After
    public void tearDown() {
        env.stop();
    }

    /** With the agreement ticked, an account's password signs in, records the account and hands on to the app's login. */
    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        env = new EPassportTestEnv();
        // Held already, so the login's permission prompt passes on at once.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountApi.Account account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        BizHostInterceptor.scheme = "http";
        BizHostInterceptor.host = env.server.baseUrl().replace("http://", "").replaceAll("/$", "");
        EPassportLoginActivity activity = Robolectric.buildActivity(EPassportLoginActivity.class).setup().get();

        ((CheckBox) activity.findViewById(R.id.errand_agreement_checkbox)).setChecked(true);
        ((TextView) activity.findViewById(R.id.biz_tv_username)).setText("shop01");
        ((TextView) activity.findViewById(R.id.biz_tv_password)).setText("pass1234");
        activity.findViewById(R.id.biz_login_btn_account).performClick();

        EPassportTestEnv.await(activity::isFinishing);
        assertEquals(ApiLoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account.id, AppPrefs.getUserId());
        assertEquals("shop01", AppPrefs.getLoginName());
    }
}
