package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.view.PassportButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    ApiServer server;
    UserCenter userCenter;
    final List<UserCenter.LoginEventType> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        PassportApi.register(server).addAccount("xiaoming", "13800138000", "secret-1");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        userCenter.loginEventObservable().subscribe(e -> events.add(e.type));
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /** Opens the login screen as the app does, and logs in on its first page. */
    LoginActivity login(String account, String password) throws InterruptedException {
        PassportUIConfig.E().d("Sign in");
        userCenter.startLoginActivity(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertEquals("Sign in", activity.getTitle().toString());
        PassportButton login = activity.findViewById(R.id.login_button);
        ((EditText) activity.findViewById(R.id.edit_account)).setText(account);
        assertFalse("no password yet", login.isEnabled());
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        assertTrue(login.isEnabled());
        int before = events.size();
        ShadowToast.reset();
        login.performClick();
        for (long end = System.currentTimeMillis() + 10000; events.size() == before && ShadowToast.shownToastCount() == 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void passwordLoginKeepsTheUserAndClosesWithOk() throws Exception {
        LoginActivity activity = login("13800138000", "secret-1");
        assertTrue(userCenter.isLogin());
        assertEquals("xiaoming", userCenter.getUser().username);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity activity = login("xiaoming", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(userCenter.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheFirstPageReportsACancelledLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(UserCenter.LoginEventType.cancel), events);
    }
}
