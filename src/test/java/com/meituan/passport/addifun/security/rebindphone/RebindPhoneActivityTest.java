/*
 * Walks the rebind-phone flow against the signed-in server: a security check of the account, then
 * a new mobile, then the code the server texted to it. The activity swaps step fragments into one
 * container, and step() reads which one is current. Each wait goes through await(), which also
 * moves the paused clock forward. One test completes the rebind and checks the new token and
 * mobile; the other locks the account first and expects the failed-check texts.
 */
package com.meituan.passport.addifun.security.rebindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.meituan.passport.SignedInServer;
import com.meituan.passport.addifun.R;
import com.meituan.passport.view.InputMobileView2;
import com.meituan.passport.view.VerificationFrameView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RebindPhoneActivityTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer("secret-1");

    @Before
    public void setUp() {
        // The checking image turns without end: frames then run only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Polls for up to 10 s, advancing the main looper by 700 ms each round so delayed posts and
     * frames run. The condition is checked before each round, so a condition that is already true
     * costs no wait.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
    }

    /**
     * Returns the fragment currently in the activity's container, or null before the first step is
     * added.
     */
    static Fragment step(RebindPhoneActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    @Test
    public void checkedAccountBindsTheNewMobileWithItsTextedCode() throws Exception {
        String oldToken = signedIn.userCenter.getUser().token;
        RebindPhoneActivity activity = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        // Waits for the check button, which the screen shows once the security check has answered.
        await(() -> activity.findViewById(R.id.passport_check_to_rebind).isShown());
        activity.findViewById(R.id.passport_check_to_rebind).performClick();
        await(() -> step(activity) instanceof InputNewMobileFragment && step(activity).getView() != null);
        ((InputMobileView2) activity.findViewById(R.id.passport_index_inputmobile)).mobileEditText.setText("13900139000");
        activity.findViewById(R.id.passport_mobile_next).performClick();
        // The server records the code it texts for each mobile; waiting for that code as well
        // makes sure the send request has completed.
        await(() -> step(activity) instanceof CheckNewMobileFragment && signedIn.passport.lastCode("13900139000") != null);
        ((VerificationFrameView) activity.findViewById(R.id.verify_layout)).setCode(signedIn.passport.lastCode("13900139000"));
        await(() -> step(activity) instanceof CheckSuccessFragment && step(activity).getView() != null);
        assertTrue(((TextView) activity.findViewById(R.id.passport_check_success_mobile)).getText().toString().startsWith("+86 139"));
        // A rebind is expected to issue a new token, so the user's token must differ from the one
        // captured before the flow.
        assertNotEquals(oldToken, signedIn.userCenter.getUser().token);
        // The stored mobile may hold spaces, so they are removed before comparing.
        assertEquals("13900139000", signedIn.userCenter.getUser().mobile.replace(" ", ""));
        signedIn.passport.signIn("13900139000"); // the server signs the account in by its new mobile
    }

    @Test
    public void lockedAccountFailsTheCheckAndMayRecheck() throws Exception {
        signedIn.passport.lock("xiaoming");
        RebindPhoneActivity activity = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.passport_check_to_rebind).isShown());
        assertEquals(activity.getString(R.string.passport_rebind_checksecurity_failed),
                ((TextView) activity.findViewById(R.id.passport_check_state_text)).getText().toString());
        assertEquals(activity.getString(R.string.passport_rebind_checksecurity_recheck),
                ((TextView) activity.findViewById(R.id.passport_check_to_rebind)).getText().toString());
    }
}
