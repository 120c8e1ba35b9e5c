/*
 * Runs the password login screen end to end. startLogin from host starts JTLoginActivity, and the
 * test builds that activity from the captured intent, fills in user zhangsan with a password and
 * submits. The right password finishes the screen with RESULT_OK and a login_result JSON whose
 * ssoid is one of the server's sessions. A wrong password leaves the screen open with a dialog and
 * creates no session.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.view.widget.LoginEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The SSO password login, as the merchant login starts it (SsoLoginAgent.startLogin, pattern 1). */
@RunWith(RobolectricTestRunner.class)
public class JTLoginActivityTest extends SsoServerTest {

    JTLoginActivity signIn(String password) {
        SsoLoginAgent.instance.startLogin(host, null, null, 10000);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(JTLoginActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the captured intent, so it gets the extras that startLogin
        // put there.
        JTLoginActivity login = Robolectric.buildActivity(JTLoginActivity.class, started).setup().get();
        ((LoginEditText) login.findViewById(R.id.mUserNameEdit)).setText("zhangsan");
        ((LoginEditText) login.findViewById(R.id.mPasswordEdit)).setText(password);
        login.findViewById(R.id.mActionBtn).performClick();
        return login;
    }

    @Test
    public void passwordLoginHandsTheSsoidBack() throws Exception {
        JTLoginActivity login = signIn("Secret#123");
        // Login finishes asynchronously, so the test waits until the activity is finishing.
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JSONObject result = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("login_result"));
        assertTrue(sso.sessions.containsValue(result.getString("ssoid")));
        assertEquals("zhangsan", result.getString("account"));
    }

    /**
     * Returns the text of the latest dialog's android.R.id.message view, or null when there is no
     * dialog or no such view, so await can poll it without throwing.
     */
    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void wrongPasswordAsksToRetryAndStays() throws Exception {
        JTLoginActivity login = signIn("wrong");
        await(() -> "账号或密码错误".equals(latestDialogMessage()));

        assertEquals("账号或密码错误", latestDialogMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // A refused login leaves the server with no session.
        assertTrue(sso.sessions.isEmpty());
    }
}
