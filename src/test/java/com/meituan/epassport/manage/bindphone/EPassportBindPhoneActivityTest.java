/*
 * Tests binding and rebinding a phone on EPassportBindPhoneActivity against the account server run
 * by EPassportTestEnv. setUp signs in an account that has no phone and calls fetchCurrentAccount,
 * which starts the bind screen. It then types 13900000000 and has a code sent, so every test
 * begins with that code waiting on the server. The tests tap bindBut with right, wrong or
 * conflicting codes and read the result from account.mobile on the server's account object.
 */
package com.meituan.epassport.manage.bindphone;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportBindPhoneActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private EPassportBindPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        // A null mobile is what makes the account check open the bind screen.
        account = env.accounts.addAccount("shop01", "pass1234", null, "Shop");
        // The token from signIn is stored so that fetchCurrentAccount acts for this account.
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        // The account has no phone yet, so the current-account check opens the bind screen.
        EPassportAccountManager.fetchCurrentAccount(env.host);
        // peekNextStartedActivity leaves the intent in place so env.started can take it.
        EPassportTestEnv.await(() -> org.robolectric.Shadows.shadowOf(env.host)
                .peekNextStartedActivity() != null);
        activity = env.started(EPassportBindPhoneActivity.class);
        ((EPassportFormEditText) activity.findViewById(R.id.phoneEt)).setText("13900000000");
        EPassportTestEnv.find(activity.findViewById(R.id.smsCodeEt), CountdownButton.class).performClick();
        // The setup finishes only once the server holds the code for the new phone.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13900000000") != null);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Types the code and taps bind; the result is asynchronous, so callers wait or settle.
     */
    private void bind(String code) {
        ((EPassportFormEditText) activity.findViewById(R.id.smsCodeEt)).setText(code);
        activity.findViewById(R.id.bindBut).performClick();
    }

    /** The code sent to the new phone binds it to the account. */
    @Test
    public void bindsThePhoneWithItsCode() throws Exception {
        bind(env.accounts.smsCodeSentTo("86", "13900000000"));
        // The server's account object itself gets the phone.
        EPassportTestEnv.await(() -> "13900000000".equals(account.mobile));
    }

    /** A bound account changes its phone: the old phone's code first, then the new phone's (a wrong one first). */
    @Test
    public void rebindsAfterTheOldPhonesCode() throws Exception {
        // Gives the server account a phone directly, then fetches again so the screen opens in
        // rebind mode with an old-phone code field.
        account.mobile = "13800000000";
        EPassportAccountManager.fetchCurrentAccount(env.host);
        EPassportTestEnv.await(() -> org.robolectric.Shadows.shadowOf(env.host).peekNextStartedActivity() != null);
        EPassportBindPhoneActivity rebind = env.started(EPassportBindPhoneActivity.class);
        // Drawn, the step header is a row of steps and the form's 下一步 shows below it on the screen.
        View next = rebind.findViewById(R.id.bindBut);
        // Window coordinates of the button; x goes in index 0 and y in index 1.
        int[] at = new int[2];
        next.getLocationInWindow(at);
        // The button must have height and its bottom (y plus height) must lie within the decor
        // view's height.
        assertTrue(next.getHeight() > 0 && at[1] + next.getHeight() <= rebind.getWindow().getDecorView().getHeight());
        View oldCode = rebind.findViewById(R.id.oldSmsCodeEt);
        EPassportTestEnv.find(oldCode, CountdownButton.class).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
        ((EPassportFormEditText) oldCode).setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        rebind.findViewById(R.id.bindBut).performClick();

        // The old phone's code leaves the server once it is used, and only then does the new-phone
        // step start.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") == null);
        ((EPassportFormEditText) rebind.findViewById(R.id.phoneEt)).setText("13700000000");
        EPassportTestEnv.find(rebind.findViewById(R.id.smsCodeEt), CountdownButton.class).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13700000000") != null);
        ((EPassportFormEditText) rebind.findViewById(R.id.smsCodeEt)).setText("000000".equals(env.accounts.smsCodeSentTo("86", "13700000000")) ? "111111" : "000000");
        // The toast count is taken before the tap so a new toast from the refusal can be detected.
        int toasts = ShadowToast.shownToastCount();
        // Waits past the one-tap-a-second throttle so this tap is not dropped.
        Thread.sleep(1100);
        rebind.findViewById(R.id.bindBut).performClick();
        EPassportTestEnv.await(() -> ShadowToast.shownToastCount() > toasts);
        ((EPassportFormEditText) rebind.findViewById(R.id.smsCodeEt)).setText(env.accounts.smsCodeSentTo("86", "13700000000"));
        // The button takes one tap a second: a tap that the throttle drops is tapped again, as a user would.
        for (int tap = 0; tap < 3 && !"13700000000".equals(account.mobile); tap++) {
            Thread.sleep(1100);
            rebind.findViewById(R.id.bindBut).performClick();
            EPassportTestEnv.settle();
        }
        EPassportTestEnv.await(() -> "13700000000".equals(account.mobile));
    }

    /** A code other than the one sent binds nothing. */
    @Test
    public void wrongCodeBindsNothing() throws Exception {
        String sent = env.accounts.smsCodeSentTo("86", "13900000000");
        bind("000000".equals(sent) ? "111111" : "000000");
        // Settles pending work so that a mistaken bind would already have shown on the server.
        EPassportTestEnv.settle();
        assertNull(account.mobile);
    }

    /** A phone that another account holds is bound here only when the user chooses to bind it to this account. */
    @Test
    public void phoneOfAnotherAccountMovesOnlyWhenChosen() throws Exception {
        // Another account already holds 13900000000, which makes the bind raise the conflict
        // dialog.
        AccountApi.Account other = env.accounts.addAccount("shop02", "pass1234", "13900000000", "Other");
        bind(env.accounts.smsCodeSentTo("86", "13900000000"));
        EPassportTestEnv.await(() -> conflictDialog() != null);
        // Cancelling the conflict dialog leaves this account without a phone.
        EPassportTestEnv.find(conflictDialog(), android.widget.TextView.class, "取消").performClick();
        EPassportTestEnv.settle();
        assertNull(account.mobile);

        bind(env.accounts.smsCodeSentTo("86", "13900000000"));
        EPassportTestEnv.await(() -> conflictDialog() != null);
        // Choosing to bind to the current account moves the phone: this account gets it and the
        // other one loses it.
        EPassportTestEnv.find(conflictDialog(), android.widget.TextView.class, "绑定当前账号").performClick();
        EPassportTestEnv.await(() -> "13900000000".equals(account.mobile));
        assertNull(other.mobile);
    }

    /** The conflict dialog's view while it shows. */
    private View conflictDialog() {
        // Finds the dialog fragment tagged "dialog" and returns its decor view only while its
        // dialog is showing, otherwise null.
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null
                : dialog.getDialog().getWindow().getDecorView();
    }
}
