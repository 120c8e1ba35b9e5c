/*
 * Checks that signUp2 and modifyPassword2 each start an epassport SDK activity from the host
 * activity. Each activity is then built from the intent that was started, and it must get through
 * setup without finishing. The application context init task runs before either call.
 */
package com.meituan.banma.paotui.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LegworkBLoginUtilTest {

    /** Sign-up and password change open the merchant SDK's screens, which show. */
    @Test
    public void signUpAndPasswordChangeOpenTheSdkScreens() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        LegworkBLoginUtil.signUp2(host);
        Intent signUp = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // Building from the recorded intent keeps its extras; isFinishing being false means the
        // screen did not close itself during create, start and resume.
        assertFalse(Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get().isFinishing());

        LegworkBLoginUtil.modifyPassword2(host);
        Intent change = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), change.getComponent().getClassName());
        // The same check as for sign-up, now for the password change screen started by the second
        // call.
        assertFalse(Robolectric.buildActivity(ChangePwdActivity.class, change).setup().get().isFinishing());
    }
}
