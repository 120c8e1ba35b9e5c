/*
 * Drives the SSO login screens end to end against the SSO test server from SsoServerTest. The
 * cases are password login, a wrong password, a no-authority notice, second factors by SMS or
 * trusted device, a result from another login, and the web page used while the SSO is degraded.
 * signIn starts the login from host, fills the account and password and taps the action button.
 * next checks the class of the activity just started and builds it, which is how each test walks
 * from screen to screen. sso is configured before signIn to pick the branch, and its sessions and
 * texted maps show whether a login really happened.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.view.widget.LoginEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The SSO password login, as the merchant login starts it (SsoLoginAgent.startLogin, pattern 1). */
@RunWith(RobolectricTestRunner.class)
public class JTLoginActivityTest extends SsoServerTest {

    /**
     * Starts the login, checks that JTLoginActivity was started, builds it from that intent and
     * submits the fixed account with the given password. The reply arrives asynchronously, so
     * callers must await.
     */
    JTLoginActivity signIn(String password) {
        SsoLoginAgent.instance.startLogin(host, null, null, 10000);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(JTLoginActivity.class.getName(), started.getComponent().getClassName());
        JTLoginActivity login = Robolectric.buildActivity(JTLoginActivity.class, started).setup().get();
        ((LoginEditText) login.findViewById(R.id.mUserNameEdit)).setText("zhangsan");
        ((LoginEditText) login.findViewById(R.id.mPasswordEdit)).setText(password);
        login.findViewById(R.id.mActionBtn).performClick();
        return login;
    }

    @Test
    public void passwordLoginHandsTheSsoidBack() throws Exception {
        JTLoginActivity login = signIn("Secret#123");
        // The activity finishes after setting its result, so this wait ends once the reply has
        // been handled.
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The result is a JSON string under login_result, and its ssoid must be one the server
        // actually issued.
        JSONObject result = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("login_result"));
        assertTrue(sso.sessions.containsValue(result.getString("ssoid")));
        assertEquals("zhangsan", result.getString("account"));
    }

    /** The host turns the login screen's back button off and leaves the close icon on. */
    @Test
    public void backButtonStaysHiddenWhenTheHostTurnsItOff() {
        // Set on the shared agent's builder before startLogin so the screen sees it when it is
        // created.
        SsoLoginAgent.instance.getBuilder().showBack = false;
        SsoLoginAgent.instance.startLogin(host, null, null, 10000);
        JTLoginActivity login = next(host, JTLoginActivity.class);

        assertEquals(View.GONE, login.findViewById(R.id.mBackBtn).getVisibility());
    }

    /**
     * Null-tolerant so await can poll it before any dialog, or any message view, exists.
     */
    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void wrongPasswordAsksToRetryAndStays() throws Exception {
        JTLoginActivity login = signIn("wrong");
        // The error dialog appears only after the network reply, so this polls for its message.
        await(() -> "账号或密码错误".equals(latestDialogMessage()));

        assertEquals("账号或密码错误", latestDialogMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // An empty sessions map shows the server issued no session for the wrong password.
        assertTrue(sso.sessions.isEmpty());
    }

    /** The next screen that the activity started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the next started intent, so a second call sees the one after it; if nothing was
        // started the intent is null and the next line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void accountWithoutAuthorityIsShownIamsNotice() throws Exception {
        // The server refuses this account with a message and an apply URL, so the login opens
        // IAMWarningActivity instead of finishing.
        sso.refuse("zhangsan", "您没有该应用的权限", "https://apply.example/iam");
        JTLoginActivity login = signIn("Secret#123");
        // peek leaves the intent in place for next to consume.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        IAMWarningActivity notice = next(login, IAMWarningActivity.class);
        assertEquals("您没有该应用的权限", ((TextView) notice.findViewById(R.id.mText)).getText().toString());
        // The copy button should start an intent whose data is the apply URL.
        notice.findViewById(R.id.mCopyBtn).performClick();
        assertEquals("https://apply.example/iam", shadowOf(notice).getNextStartedActivity().getDataString());
        assertTrue(sso.sessions.isEmpty());
    }

    /** A second factor: the factor screen checks the account's phone, then the texted code ends the login. */
    @Test
    public void secondFactorChecksThePhoneThenTheTextedCodeSignsIn() throws Exception {
        // Requires an SMS second factor for the account, with an empty factor list.
        sso.requireSecondFactor("zhangsan", new JSONArray().put("smsCode"), new JSONArray());
        JTLoginActivity login = signIn("Secret#123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        AuthActivity factor = next(login, AuthActivity.class);
        // Tapping the factor screen's action button looks up the account's phone on the server
        // before the SMS screen opens.
        factor.findViewById(R.id.mActionBtn).performClick();
        await(() -> shadowOf(factor).peekNextStartedActivity() != null);
        Intent code = shadowOf(factor).getNextStartedActivity();
        assertEquals(SmsCaptchaCodeActivity.class.getName(), code.getComponent().getClassName());
        // No phone was typed in this test, so this number must come from the server.
        assertEquals("13800000000", code.getStringExtra(SmsCaptchaCodeActivity.phoneNumberExtraKey));
        assertEquals("zhangsan", code.getStringExtra(SmsCaptchaCodeActivity.accountExtraKey));

        SmsCaptchaCodeActivity sms = Robolectric.buildActivity(SmsCaptchaCodeActivity.class, code).setup().get();
        // The SMS screen sends the code when it starts, so this waits until the server has
        // recorded one for the account.
        await(() -> sso.texted.containsKey("zhangsan"));
        ((com.meituan.ssologin.view.widget.AuthCodeView) sms.findViewById(R.id.mAuthCodeView)).input.setText(sso.texted.get("zhangsan"));
        // Only the code input's text is set and no button is tapped, so entering the code is what
        // submits it.
        await(() -> shadowOf(sms).peekNextStartedActivity() != null);
        // The SMS screen returns the result by starting JTLoginActivity with login_result, and its
        // ssoid must be a real session.
        Intent back = shadowOf(sms).getNextStartedActivity();
        assertEquals(JTLoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(sso.sessions.containsValue(new JSONObject(back.getStringExtra("login_result")).getString("ssoid")));
    }

    /** Signs in to an account whose second factor is picked from a list of one, and picks it. */
    AuthListActivity pickSecondFactor(String code, String name) throws Exception {
        // With factorList as the required type, the second array is the list shown to the user,
        // here one entry with the given code and name.
        sso.requireSecondFactor("zhangsan", new JSONArray().put("factorList"),
                new JSONArray().put(new JSONObject().put("code", code).put("name", name)));
        JTLoginActivity login = signIn("Secret#123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        AuthActivity factor = next(login, AuthActivity.class);
        // With a factor list, the factor screen finishes itself and hands over to the list screen.
        assertTrue(factor.isFinishing());
        AuthListActivity list = next(factor, AuthListActivity.class);
        View item = ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getChildAt(0);
        assertEquals(name, ((TextView) item.findViewById(R.id.auth_type_name)).getText().toString());
        // Clicking the row picks the factor. The helper returns once the list has started the next
        // screen and leaves that intent for the caller to consume.
        item.findViewById(R.id.content_container).performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        return list;
    }

    @Test
    public void userPicksTheSecondFactorFromTheList() throws Exception {
        AuthListActivity list = pickSecondFactor("SmsCode", "短信验证码");
        Intent code = shadowOf(list).getNextStartedActivity();
        assertEquals(SmsCaptchaCodeActivity.class.getName(), code.getComponent().getClassName());
        // Picking the SMS factor from the list also passes a country code, checked here as "86".
        assertEquals("86", code.getStringExtra(SmsCaptchaCodeActivity.countryCodeExtraKey));
    }

    @Test
    public void trustedDeviceSignsInAfterTheRiskCheck() throws Exception {
        // Queues a passing result for the YodaConfirm risk check that the trusted-device path goes
        // through.
        YodaConfirm.queuePass("risk-passed");
        AuthListActivity list = pickSecondFactor("TrustedDevice", "可信设备");

        // The success screen moves on by itself after a delay, so the looper's clock is advanced
        // instead of waiting in real time.
        DeviceTrustSuccessActivity trusted = next(list, DeviceTrustSuccessActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // it goes on by itself after 3 s
        assertTrue(trusted.isFinishing());
        Intent back = shadowOf(trusted).getNextStartedActivity();
        assertEquals(JTLoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(sso.sessions.containsValue(new JSONObject(back.getStringExtra("login_result")).getString("ssoid")));
    }

    @Test
    public void otherLoginResultWithoutAccountStillSignsIn() throws Exception {
        // A result from another login carries only ssoid and tgc, with no account, and the
        // relaunched login screen must still finish with it.
        JTLoginActivity.launchOtherLoginSuccess(host, new JSONObject().put("ssoid", "s1").put("tgc", "t1").toString());
        JTLoginActivity login = next(host, JTLoginActivity.class);

        assertTrue(login.isFinishing());
        assertEquals("s1", new JSONObject(shadowOf(login).getResultIntent().getStringExtra("login_result")).getString("ssoid"));
    }

    /** While the SSO is degraded the login opens the web login page, whose sign-in comes back to the app. */
    @Test
    public void degradedLoginSignsInOnTheWebPage() throws Exception {
        // A degraded login URL on the server makes the login screen open WebViewActivity with that
        // URL instead of the password form.
        sso.degradedLoginUrl = server.baseUrl() + "/sso/web";
        SsoLoginAgent.instance.startLogin(host, null, null, 10000);
        JTLoginActivity login = next(host, JTLoginActivity.class);
        // Waits for the degraded check to answer and for the web screen to be started.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        // Kept before next consumes it, because receiveResult needs the original intent to match
        // the result.
        Intent opened = shadowOf(login).peekNextStartedActivity();
        WebViewActivity web = next(login, WebViewActivity.class);
        WebView page = web.findViewById(R.id.mWebView);
        assertEquals(sso.degradedLoginUrl, shadowOf(page).getLastLoadedUrl());
        // The page's script signs in and hands the server's answer to the app's bridge.
        Object bridge = shadowOf(page).getJavascriptInterface("JsToNative");
        // Reflection calls loginSuccess on the registered bridge object, whose type here is only
        // Object, passing the server's sign-in reply.
        bridge.getClass().getMethod("loginSuccess", String.class).invoke(bridge, sso.signIn("zhangsan", null).toString());
        assertTrue(web.isFinishing());
        // Delivers the web screen's result to the login screen as onActivityResult would, since
        // Robolectric does not route it on its own.
        shadowOf(login).receiveResult(opened, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        assertTrue(login.isFinishing());
        JSONObject result = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("login_result"));
        assertTrue(sso.sessions.containsValue(result.getString("ssoid")));
    }
}
