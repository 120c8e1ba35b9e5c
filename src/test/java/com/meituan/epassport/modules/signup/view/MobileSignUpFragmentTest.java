/*
 * Robolectric tests of the phone sign-up fragment, placed in a plain FragmentActivity rather than
 * opened by the app. setUp starts the environment, installs the SDK with getSdk, and registers a
 * sign-up hook that records the User it receives. It then adds the fragment. signUp types the
 * phone, requests the code, waits until the server has texted it, types that code back and
 * commits. The tests judge the outcome by whether the hook fired. tearDown unregisters the hook
 * before stopping the environment, because the hook is held by the shared EpassportPlugins
 * instance.
 */
package com.meituan.epassport.modules.signup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.modules.OldSdk;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app opens this page: a host screen adds it once the SDK is installed, as here. */
@RunWith(RobolectricTestRunner.class)
public class MobileSignUpFragmentTest {
    private EPassportTestEnv env;
    private MobileSignUpFragment fragment;
    /**
     * Stays null unless the sign-up hook is called, so it tells success from refusal.
     */
    private User signedUp;

    @Before
    public void setUp() throws Exception {
        env = OldSdk.start();
        // The returned SDK is not used; the call is made only so the SDK is installed before the
        // fragment runs.
        EPassportSDKProvider.getSdk();
        EpassportPlugins.getInstance().registerSignUpHook(new EpassportSignUpHook() {
            @Override
            public void onSignUpSuccess(FragmentActivity activity, User user) {
                signedUp = user;
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MobileSignUpFragment();
        // commitNow attaches the fragment at once, so getView is non-null when signUp reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        // Removes the hook from the shared plugin instance, so it cannot fire in another test.
        EpassportPlugins.getInstance().unregisterSignUpHook();
        env.stop();
    }

    private void signUp() throws Exception {
        ((EditText) fragment.getView().findViewById(R.id.phone_edit)).setText("13900000000");
        fragment.getView().findViewById(R.id.captcha_btn).performClick();
        // The code is read from the server afterwards, so the test waits until one exists.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
        ((EditText) fragment.getView().findViewById(R.id.msg_edit)).setText(env.accounts.smsCodeSentTo("86", "13900000000"));
        fragment.getView().findViewById(R.id.commit_btn).performClick();
    }

    /** The phone's texted code makes an account named after the phone. */
    @Test
    public void thePhonesCodeSignsItUp() throws Exception {
        signUp();

        EPassportTestEnv.await(() -> signedUp != null);
        // The new account's login is the phone number that was typed.
        assertEquals("13900000000", signedUp.getLogin());
    }

    /** A phone that already names an account is refused with the server's message. */
    @Test
    public void phoneThatNamesAnAccountIsRefused() throws Exception {
        // The phone number is added as an account login before signing up, so the server refuses
        // that phone.
        env.accounts.addAccount("13900000000", "pass1234", "13900000000", "Shop");
        signUp();

        EPassportTestEnv.await(() -> OldSdk.toasted("该账号已存在"));
        // The hook never ran, so no user was reported.
        assertNull(signedUp);
    }
}
