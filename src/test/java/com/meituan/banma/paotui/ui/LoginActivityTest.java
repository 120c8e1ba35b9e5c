/*
 * Checks that LoginActivity, opened while the phone-state permission is not held, completes a
 * password login once the permission is granted and then hands on to ApiLoginActivity. The test
 * clears the permissions the privacy guard has recorded, starts a local account server holding one
 * account, points BizHostInterceptor at it and opens the screen. It then grants the permission
 * before clicking login and waits for the screen to finish; tearDown stops the server.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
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
public class LoginActivityTest {
    /**
     * Created inside the test instead of a setup method, so tearDown depends on the test having
     * reached that point.
     */
    private EPassportTestEnv env;

    @After
    public void tearDown() {
        env.stop();
    }

    /** Opened without the phone permission, the screen holds the login until it is granted, then signs in through the app's callback. */
    @Test
    public void logsInOnceThePhonePermissionIsHeld() throws Exception {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        // Empties the guard's record of held system permissions, so the screen opens as if none
        // were held.
        PermissionGuard.Instance.guard.hasSysPermissions.clear();
        env = new EPassportTestEnv();
        AccountApi.Account account = env.accounts.addAccount("shop02", "pass1234", "13800000002", "Shop");
        BizHostInterceptor.scheme = "http";
        // Only the bare host is kept: the scheme prefix and any trailing slash are removed from
        // the base URL.
        BizHostInterceptor.host = env.server.baseUrl().replace("http://", "").replaceAll("/$", "");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Granted after the screen is set up but before the click, so the held login can go on
        // once the button is pressed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((TextView) activity.findViewById(R.id.biz_tv_username)).setText("shop02");
        ((TextView) activity.findViewById(R.id.biz_tv_password)).setText("pass1234");
        activity.findViewById(R.id.biz_login_btn_account).performClick();

        // The login answers asynchronously; the screen finishing marks its end, after which the
        // next activity and the stored user id are checked.
        EPassportTestEnv.await(activity::isFinishing);
        assertEquals(ApiLoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account.id, AppPrefs.getUserId());
    }
}
