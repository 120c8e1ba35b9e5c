/*
 * Drives the password-retrieval flow end to end under Robolectric against a local API server that
 * holds one account with the phone PHONE. setUp opens the retrieve page from the login screen,
 * moves on to RetrievePassportActivity and requests a texted code, then waits until the server has
 * recorded that code. Each test then enters the real code or a corrupted one. await polls a
 * condition while draining the main looper, so responses posted back from network threads reach
 * the activity.
 */
package com.meituan.passport.mtui.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.MtUIJumpControler;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.mtui.R;
import com.meituan.passport.utils.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class RetrievePassportActivityTest {
    /**
     * Phone registered on the server in setUp, and later the key for looking up the last code the
     * server texted.
     */
    static final String PHONE = "13800138000";
    ApiServer server;
    PassportApi passport;
    RetrievePassportActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, so the real address comes only from
        // baseUrl(), which is why the environment is set from it.
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        passport.addAccount("xiaoming", PHONE, "secret-1");
        // Points the static API factory at the local server, and tearDown undoes it.
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        // The login screen's forgotten-password page, opened for the phone, and its click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new MtUIJumpControler().jumpToRetrievePassword(login, PHONE);
        // Runs the posted work so the retrieve page is in the login activity's views before its
        // next button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.passport_retrieve_next).performClick();
        // The click starts RetrievePassportActivity by intent, and building the activity from that
        // intent keeps whatever extras the click put on it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(RetrievePassportActivity.class, started).setup().get();
        assertEquals("找回登录密码", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Requests the texted code, and the await below blocks until the server has issued one, so
        // every test starts with lastCode(PHONE) non-null.
        activity.findViewById(R.id.passport_retrieve_next).performClick();
        await(() -> passport.lastCode(PHONE) != null);
    }

    @After
    public void tearDown() {
        // Undoes the setEnvironment from setUp so the static factory does not keep this test's
        // server URL after the server stops.
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /**
     * Polls done every 20 ms for up to 10 s and idles the main looper each round so callbacks
     * posted from worker threads run. On timeout it returns quietly, which is why callers assert
     * afterwards.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Replaces the text of the EditText with the given id in the activity's current views.
     */
    void enter(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void textedCodeThenNewPasswordWhichSignsIn() throws Exception {
        // The real code should move the page to the new-password step, which shows as a
        // confirm_password field; the new password is then submitted and checked by a direct
        // login.
        enter(R.id.code, passport.lastCode(PHONE));
        activity.findViewById(R.id.submit).performClick();
        await(() -> activity.findViewById(R.id.confirm_password) != null);
        assertEquals("设置新密码", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        enter(R.id.password, "new-secret-2");
        enter(R.id.confirm_password, "new-secret-2");
        activity.findViewById(R.id.submit).performClick();
        // The activity finishes once the reset succeeds, and the login below proves the server
        // stored the new password.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Map<String, Object> login = new HashMap<>();
        login.put("login", PHONE);
        login.put("password", "new-secret-2");
        // toBlocking().first() waits for the login response on this thread and fails the test if
        // the observable errors.
        assertEquals("xiaoming", NetUtils.getPassportApi().login(login).toBlocking().first().username);
    }

    @Test
    public void wrongCodeIsRefusedAndBackReturnsToTheAccount() throws Exception {
        String code = passport.lastCode(PHONE);
        // Builds a code of the same length that differs from the real one by dropping the first
        // digit and appending '0', or '1' if the first digit was '0', e.g. 4827 becomes 8270 and
        // 0000 becomes 0001. The result can never equal the original, since that would need every
        // digit equal to the first while the last differs from it.
        enter(R.id.code, code.substring(1) + (code.charAt(0) == '0' ? '1' : '0'));
        // Clears toasts from setUp so the count below sees only the toast from this submit.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No confirm_password view means the page did not advance to the new-password step.
        assertNull(activity.findViewById(R.id.confirm_password));
        // Going back from the code step should return to the phone page with the phone still
        // filled in.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.passport_retrieve_phone)).getText().toString());
    }
}
