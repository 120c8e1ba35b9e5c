/*
 * Drives the bind-phone screen against a local API server holding one account. setUp registers the
 * passport endpoints, points the API factory at the server and opens the activity with a bind
 * ticket for that account. The bind helper types a second mobile number, asks for a code, waits
 * for the server to record it, enters a code and presses login. The tests then check either a
 * login that closes with RESULT_OK or the server's error toast. The static await is also used by
 * other tests.
 */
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
import com.meituan.passport.view.InputMobileView2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    ApiServer server;
    PassportApi passport;
    UserCenter userCenter;
    BindPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        // The factory is pointed at the local server before the activity is built, so the
        // activity's requests reach it.
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.BIND_PHONE_TICKET, passport.bindTicket("xiaoming"));
        // setup runs the activity through its lifecycle up to resumed, so its views exist for
        // findViewById.
        activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Logging out keeps this test's login out of the next test, and the server stops after the
        // factory no longer has its base URL.
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /**
     * Polls the condition every 20 ms and idles the main looper each time, so answers posted back
     * from network threads get handled. It gives up silently after 30 seconds, so a timeout only
     * shows in the caller's assertions that follow.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Asks for a code to 13900139000 and types the code given (the texted one when null). */
    void bind(String code) throws InterruptedException {
        ((InputMobileView2) activity.findViewById(R.id.mobile)).mobileEditText.setText("13900139000");
        // The click makes the app ask the local server for a code to the typed number, which
        // lastCode then reads.
        activity.findViewById(R.id.getCode).performClick();
        // The countdown starts once the app has the send's answer, whose request code the bind sends.
        await(() -> passport.lastCode("13900139000") != null && !activity.findViewById(R.id.getCode).isEnabled());
        EditText codeInput = activity.findViewById(R.id.dynamicCode);
        codeInput.setText(code != null ? code : passport.lastCode("13900139000"));
        activity.findViewById(R.id.login).performClick();
        // Either outcome ends the wait: an accepted code logs in, a rejected one shows a toast.
        await(() -> userCenter.isLogin() || ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void textedCodeBindsTheMobileAndLogsIn() throws Exception {
        bind(null);
        assertTrue(userCenter.isLogin());
        assertEquals("13900139000", userCenter.getUser().mobile);
        // On success the activity finishes itself with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndTheLoginWaits() throws Exception {
        bind("abcdef"); // never a texted code, which is digits
        await(() -> ShadowToast.shownToastCount() > 0);
        // The toast shows the server's own message for a wrong code.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(userCenter.isLogin());
        assertFalse(activity.isFinishing());
    }
}
