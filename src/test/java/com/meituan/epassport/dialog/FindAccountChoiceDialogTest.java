/*
 * Checks that clicking the login screen's trouble link shows a choice dialog, that its second row
 * starts the find-password activity, and that the choice closes the dialog. env is created inside
 * the test rather than in a @Before, and tearDown stops it afterwards.
 */
package com.meituan.epassport.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FindAccountChoiceDialogTest {
    private EPassportTestEnv env;

    @After
    public void tearDown() {
        env.stop();
    }

    /** The login screen's trouble link offers the two ways to find an account; the second opens find-password for both. */
    @Test
    public void troubleLinkOffersFindAccountAndPassword() throws Exception {
        env = new EPassportTestEnv();
        env.installOldSdk();
        // Login is started from env.host, and env.started then returns the LoginActivity that this
        // launch produced.
        EPassportSDK.getInstance().login(env.host);
        FragmentActivity login = env.started(LoginActivity.class);

        login.findViewById(R.id.biz_account_login_warning_tv).performClick();
        // Showing the dialog goes through the main looper, so the looper is drained before the
        // fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        FindAccountChoiceDialog dialog = (FindAccountChoiceDialog) login.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        ListView choices = dialog.getDialog().findViewById(R.id.biz_find_account_listview);
        // Position 1 and id 1 select the second row; the clicked view is passed as null.
        choices.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(FindPassWordActivity.class.getName(), intent.getComponent().getClassName());
        // With a default of 0, a missing extra fails the check instead of passing by accident.
        assertEquals(2, intent.getIntExtra("launch_type", 0));
        // After the looper is idled again, the tag no longer resolves, which shows that the choice
        // dismissed the dialog.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("dialogFragment"));
    }
}
