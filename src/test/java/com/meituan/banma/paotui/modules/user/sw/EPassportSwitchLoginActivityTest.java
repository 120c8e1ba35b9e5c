/*
 * Opens the switch-login screen with a previous account name and a mobile of "0", and checks the
 * hint above the form. When an account is given, the hint names it; when the account is null, the
 * hint is hidden.
 */
package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EPassportSwitchLoginActivityTest {

    /**
     * The app-context init runs on every call, and each call builds a fresh screen; the last flag
     * is true in both uses.
     */
    private static EPassportSwitchLoginActivity open(String account, String mobile) {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(EPassportSwitchLoginActivity.class,
                EPassportSwitchLoginActivity.createIntent(RuntimeEnvironment.getApplication(), account, mobile, true)).setup().get();
    }

    @Test
    public void theHintNamesThePreviousAccountAndSkipsAZeroMobile() {
        EPassportSwitchLoginActivity screen = open("abc", "0");
        // The expected hint names only the account, "abc", and asks the user to verify with it;
        // the "0" mobile adds nothing to it.
        assertEquals("之前使用的账号是abc，请使用该账号验证", screen.loginHint.getText().toString());
        // A null account hides the hint entirely.
        assertEquals(View.GONE, open(null, "0").loginHint.getVisibility());
    }
}
