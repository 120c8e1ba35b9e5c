/*
 * Drives the find-password activity through its steps against the test environment's account
 * server, and checks the password held in the server-side account record, not just the UI. setUp
 * seeds "shop01" with password "oldPass123" and phone "13800000000", then launches with
 * launch_type 1, the account-first flow; the by-phone test rebuilds the activity with launch_type
 * 2. A step counts as reached when its input view exists: the code input after the account step,
 * the new-password input after the code step. Sent codes are read back from the server under
 * country code "86", and tearDown stops the environment after each test.
 */
package com.meituan.epassport.manage.forgot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportFindPasswordActivityTest {
    /**
     * Hosts the account server; stopped in tearDown.
     */
    private EPassportTestEnv env;
    private AccountApi accounts;
    /**
     * Kept so tests can read the server-side password directly, for example to check it is still
     * "oldPass123" after a refused change.
     */
    private AccountApi.Account account;
    private EPassportFindPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        accounts = env.accounts;
        // This phone number must match the "13800000000" used later when the tests read back the
        // sent code.
        account = accounts.addAccount("shop01", "oldPass123", "13800000000", "Shop");
        // launch_type 1 opens the account-name flow; the by-phone test passes 2 instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPassportFindPasswordActivity.class)
                .putExtra("launch_type", 1);
        // setup() runs the activity through create, start and resume, so its views exist before a
        // test types into them.
        activity = Robolectric.buildActivity(EPassportFindPasswordActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Forwards the condition to the environment's shared await helper.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        EPassportTestEnv.await(condition);
    }

    /**
     * Sets text directly on the view with that id; it fails with ClassCastException if the view is
     * not a TextView, or NullPointerException if the current step has no such view.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Account, then the code that the account step had sent to its phone, then the new password. */
    @Test
    public void resetsThePasswordOfTheNamedAccount() throws Exception {
        type(R.id.account_ict, "shop01");
        activity.findViewById(R.id.commit_btn).performClick();
        // The code input appearing marks the move to the code step.
        await(() -> activity.findViewById(R.id.sms_code_ict) != null);

        // Reads the code that the server recorded for this phone, so the test needs no fixed
        // value.
        type(R.id.sms_code_ict, accounts.smsCodeSentTo("86", "13800000000"));
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.new_password_ict) != null);

        // The server refuses a new password outside the rule that the step states, and the step shows why.
        type(R.id.new_password_ict, "short1");
        activity.findViewById(R.id.commit_btn).performClick();
        // Waits for the rule toast before checking the password, so the assertion below sees the
        // outcome of the refusal.
        awaitRuleToast();
        assertEquals("oldPass123", account.password);
        type(R.id.new_password_ict, "newPass123");
        activity.findViewById(R.id.commit_btn).performClick();
        // The change counts as done once the server-side record holds the new value.
        await(() -> "newPass123".equals(account.password));
    }

    /** By phone: the phone's code lists its accounts, and the picked one gets the new password. */
    @Test
    public void resetsThePasswordOfAnAccountFoundByPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPassportFindPasswordActivity.class)
                .putExtra("launch_type", 2);
        activity = Robolectric.buildActivity(EPassportFindPasswordActivity.class, intent).setup().get();
        type(R.id.phone_number_ict, "13800000000");
        activity.findViewById(R.id.send_verify_code_btn).performClick();
        // Waits until the server has recorded a code for the phone before reading it.
        await(() -> accounts.smsCodeSentTo("86", "13800000000") != null);
        type(R.id.sms_code_ict, accounts.smsCodeSentTo("86", "13800000000"));
        activity.findViewById(R.id.commit_btn).performClick();

        // The account list appears once the code is accepted.
        await(() -> activity.findViewById(R.id.info_rv) != null);
        RecyclerView list = activity.findViewById(R.id.info_rv);
        // Measuring and laying out the list at 1080 by 1920 makes it bind rows, so getChildAt(0)
        // finds the first account's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Picks the first listed account, the only one seeded with this phone.
        list.getChildAt(0).performClick();
        await(() -> activity.findViewById(R.id.new_password_ict) != null);
        // "abc" is another password the server refuses.
        type(R.id.new_password_ict, "abc");
        activity.findViewById(R.id.commit_btn).performClick();
        awaitRuleToast();
        assertEquals("oldPass123", account.password);
        type(R.id.new_password_ict, "newPass123");
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> "newPass123".equals(account.password));
    }

    /** The server refused the new password: the step shows the rule. */
    private void awaitRuleToast() throws InterruptedException {
        // Finds the toast's text view by an id from the base library's R, not the manage module's
        // R used elsewhere in the file; the null check prevents dereferencing before any toast has
        // shown.
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "密码须为8-20位，且同时包含字母和数字".equals(((TextView)
                org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text)).getText().toString()));
    }

    /** A wrong code keeps the user on the code step, and the password stays. */
    @Test
    public void wrongCodeDoesNotReachThePasswordStep() throws Exception {
        type(R.id.account_ict, "shop01");
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.sms_code_ict) != null);

        // Picks a code that must differ from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(R.id.sms_code_ict, "000000".equals(accounts.smsCodeSentTo("86", "13800000000")) ? "111111" : "000000");
        activity.findViewById(R.id.commit_btn).performClick();
        // No view change signals the refusal, so settle lets pending work run before the
        // assertions.
        EPassportTestEnv.settle();

        // The test expects step index 1, the code step, after a refused code.
        assertEquals(1, activity.currentStep);
        assertEquals("oldPass123", account.password);
    }

    /** The screen turned on the code step stays on that step alone, and the code still leads to the new password. */
    @Test
    public void aTurnedScreenKeepsTheCodeStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPassportFindPasswordActivity.class)
                .putExtra("launch_type", 1);
        // The controller is kept so the same activity can be recreated, as on a configuration
        // change.
        org.robolectric.android.controller.ActivityController<EPassportFindPasswordActivity> controller =
                Robolectric.buildActivity(EPassportFindPasswordActivity.class, intent).setup();
        activity = controller.get();
        type(R.id.account_ict, "shop01");
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.sms_code_ict) != null);

        // recreate() destroys and rebuilds the activity; the new instance has to restore the code
        // step by itself.
        activity = controller.recreate().get();
        EPassportTestEnv.settle();
        // The account input is absent, so the rebuilt screen did not fall back to the account
        // step.
        assertNull(activity.findViewById(R.id.account_ict));
        // The code sent before recreation is still accepted afterwards.
        type(R.id.sms_code_ict, accounts.smsCodeSentTo("86", "13800000000"));
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.new_password_ict) != null);
    }
}
