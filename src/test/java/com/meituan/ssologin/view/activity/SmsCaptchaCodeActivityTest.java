/*
 * Opens SmsCaptchaCodeActivity for zhangsan's phone with country code 86 and waits until the SSO
 * server records a texted code, so each test starts with a code to use. Typing the recorded code
 * into AuthCodeView's input signs in with no button press: the screen starts JTLoginActivity with
 * a login_result whose ssoid is a server session. A wrong code shows a toast, empties the code
 * view and creates no session.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.ssologin.R;
import com.meituan.ssologin.view.widget.AuthCodeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SSO texted-code login: the code is sent on opening and the six digits sign in. */
@RunWith(RobolectricTestRunner.class)
public class SmsCaptchaCodeActivityTest extends SsoServerTest {
    SmsCaptchaCodeActivity screen;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(host, SmsCaptchaCodeActivity.class)
                .putExtra(SmsCaptchaCodeActivity.phoneNumberExtraKey, "13800000000")
                .putExtra(SmsCaptchaCodeActivity.countryCodeExtraKey, "86")
                .putExtra(SmsCaptchaCodeActivity.accountExtraKey, "zhangsan")
                .putExtra(SmsCaptchaCodeActivity.fromExtraKey, 0);
        screen = Robolectric.buildActivity(SmsCaptchaCodeActivity.class, intent).setup().get();
        // Opening the screen sends the code request, so setUp waits for the server to record the
        // code.
        await(() -> sso.texted.containsKey("zhangsan"));
    }

    @Test
    public void textedCodeSignsIn() throws Exception {
        String code = sso.texted.get("zhangsan");
        assertNotNull(code);
        ((AuthCodeView) screen.findViewById(R.id.mAuthCodeView)).input.setText(code);
        // peek leaves the started intent in place so that the getNextStartedActivity call after it
        // still returns it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(JTLoginActivity.class.getName(), next.getComponent().getClassName());
        JSONObject result = new JSONObject(next.getStringExtra("login_result"));
        assertTrue(sso.sessions.containsValue(result.getString("ssoid")));
    }

    @Test
    public void wrongCodeIsRefusedAndCleared() throws Exception {
        AuthCodeView codeView = screen.findViewById(R.id.mAuthCodeView);
        // Picks a code that always differs from the texted one: 111111 if the server sent 000000,
        // otherwise 000000.
        codeView.input.setText("000000".equals(sso.texted.get("zhangsan")) ? "111111" : "000000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The entered digits are cleared after the refusal.
        assertEquals("", codeView.getAuthCode());
        assertTrue(sso.sessions.isEmpty());
    }
}
