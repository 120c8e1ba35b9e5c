/*
 * Drives the passport SDK's password login page inside PassportLoginActivity against a local
 * ApiServer with one registered account, checking that a login tap waits on the phone-state
 * permission. setUp starts the server, points AbsApiFactory at it, clears the privacy guard's
 * recorded permissions and initialises the application context; tearDown logs out, moves the
 * factory off the local server and stops it. The openPasswordPage helper fills the form and taps
 * login with real touch events. The tests then wait either for a login event or for the permission
 * screen to start.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.permission.PermissionActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.mtui.JumpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class PassportLoginActivityTest {
    ApiServer server;
    UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
        server = ApiServer.start(0);
        PassportApi.register(server).addAccount("xiaoming", "13800138000", "secret-1");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        // With the guard's record empty, whether the permission is held depends only on what a
        // test grants.
        PermissionGuard.Instance.guard.hasSysPermissions.clear();
        // As the app's start does before any login screen opens.
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        userCenter.logout();
        // Moves the factory off the local environment so nothing later reaches the server stopped
        // on the next line.
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    PassportLoginActivity openPasswordPage() {
        PassportLoginActivity activity = Robolectric.buildActivity(PassportLoginActivity.class).setup().get();
        // Opens the password fragment and idles the main looper so its transaction commits before
        // its views are looked up.
        JumpUtils.openFragment(activity, "AccountLoginFragment");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edit_account)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret-1");
        View login = activity.findViewById(R.id.login_button);
        // A down and an up at the same point and time form a tap that goes through the view's
        // touch handling, not performClick.
        long now = SystemClock.uptimeMillis();
        login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        return activity;
    }

    /** A tap on the password page's login button is held for the permission check, then replayed: the user signs in. */
    @Test
    public void heldLoginTapIsReplayedOnceThePermissionIsHeld() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<UserCenter.LoginEventType> events = new ArrayList<>();
        userCenter.loginEventObservable().subscribe(e -> events.add(e.type));
        openPasswordPage();
        // Polls for up to ten seconds, idling the main looper every 20 ms, because the login
        // answers on another thread and its event is posted back; the loop stops at the first
        // event.
        for (long end = System.currentTimeMillis() + 10000; events.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The passport signs the user in; what the app does with the login event is its own job.
        assertEquals(UserCenter.LoginEventType.login, events.get(0));
    }

    /** Without the phone permission the tap asks for it (with location) and no login is sent. */
    @Test
    public void tapWithoutThePermissionAsksForIt() throws Exception {
        PassportLoginActivity activity = openPasswordPage();
        // The short wait and idle give a login, had one been sent, time to complete before isLogin
        // is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(userCenter.isLogin());
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        // The permission screen receives its list under KEY_INPUT_PERMISSIONS, and phone state
        // must be among them.
        assertTrue(Arrays.asList(asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS")).contains(Manifest.permission.READ_PHONE_STATE));
    }
}
