/*
 * Tests the switch-login screen, which is built from a previous account name, a mobile number and
 * a flag. The hint test builds the screen twice with no server. The form test starts an account
 * server with two accounts and logs in three times on the same screen, waiting after each click
 * for the toast, dialog or finish that the click should produce. The controller is destroyed and
 * the server stopped in the finally block whatever happens.
 */
package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.modules.OldSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EPassportSwitchLoginActivityTest {

    /**
     * Runs the app context init on each call before building, and returns the screen fully set up.
     */
    private static EPassportSwitchLoginActivity open(String account, String mobile) {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(EPassportSwitchLoginActivity.class,
                EPassportSwitchLoginActivity.createIntent(RuntimeEnvironment.getApplication(), account, mobile, true)).setup().get();
    }

    @Test
    public void theHintNamesThePreviousAccountAndSkipsAZeroMobile() {
        // A mobile of "0" leaves the phone out, so the hint names only the account.
        EPassportSwitchLoginActivity screen = open("abc", "0");
        assertEquals("之前使用的账号是abc，请使用该账号验证", screen.loginHint.getText().toString());
        // With no previous account, the hint is hidden altogether.
        assertEquals(View.GONE, open(null, "0").loginHint.getVisibility());
    }

    /**
     * The screen's merchant login form logs in at the account server: a wrong password is refused,
     * another account asks to verify again with the one named, and the named one is saved as the
     * merchant account and ends the screen with RESULT_OK.
     */
    @Test
    public void theFormLogsInTheNamedAccountOnly() throws Exception {
        EPassportTestEnv env = OldSdk.start();
        ActivityController<EPassportSwitchLoginActivity> controller = null;
        try {
            // Both accounts share a password, so the second login below fails only on being the
            // wrong account.
            env.accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
            env.accounts.addAccount("laozhang", "laowang123", "13800000002", "老张小馆");
            controller = Robolectric.buildActivity(EPassportSwitchLoginActivity.class, EPassportSwitchLoginActivity.createIntent(
                    RuntimeEnvironment.getApplication(), "laowang", "13800000000", true)).setup();
            EPassportSwitchLoginActivity screen = controller.get();
            // The named account with a wrong password is refused with a toast and no dialog.
            login(screen, "laowang", "wrong123");
            EPassportTestEnv.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            login(screen, "laozhang", "laowang123");
            // The dialog must be showing, not merely created, before its message is read.
            EPassportTestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            // The mobile in the message is masked to its first three and last four digits, so
            // 13800000000 becomes 138****0000.
            assertEquals("之前使用的账号是laowang，手机号138****0000，请使用该账号信息重新验证",
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            // The named account with its own password: the screen finishes and keeps that login.
            login(screen, "laowang", "laowang123");
            EPassportTestEnv.await(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals("laowang", EPassportPersistUtil.getCurrentUser().getLogin());
            // The saved token is one that the account server still holds as logged in.
            assertTrue(env.accounts.isLoggedIn(EPassportPersistUtil.getCurrentUser().getAccessToken()));
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            env.stop();
        }
    }

    /**
     * Fills the form by the SDK's view ids and clicks account login; the result comes
     * asynchronously, so callers wait for it.
     */
    private static void login(Activity screen, String login, String password) {
        ((TextView) screen.findViewById(R.id.biz_tv_username)).setText(login);
        ((TextView) screen.findViewById(R.id.biz_tv_password)).setText(password);
        screen.findViewById(R.id.biz_login_btn_account).performClick();
    }
}
