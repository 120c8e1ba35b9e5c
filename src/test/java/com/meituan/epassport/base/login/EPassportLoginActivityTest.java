/*
 * Drives the epassport login screen under Robolectric against a test environment whose account
 * server is local. setUp seeds account shop01, empties the stored token, registers the manage
 * screens, and opens the login screen from the host; tearDown stops the environment. The login
 * helpers fill the form, tick the privacy box and tap login. The dialog helpers treat a fragment
 * as shown only while one of the expected type is added under its tag. Tests follow each login
 * outcome: a stored session, a weak password to change, a phone-number name to rename, a missing
 * phone to bind, an SSO-bound account, a refused password, and the trouble sheet's find screens.
 */
package com.meituan.epassport.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.SensitiveModifyFragment;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhoneActivity;
import com.meituan.epassport.manage.WeakPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportLoginActivityTest {
    /**
     * Holds the local server, its account records, and the host activity the login screen is
     * started from.
     */
    private EPassportTestEnv env;
    /**
     * The login screen under test; troubleSheetOpensTheFindScreens replaces it with a second login
     * screen.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        // The account behind the one-argument login helper.
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // Emptied so a test can tell whether a login stored a token; wrongPasswordStoresNoSession
        // asserts it is still empty.
        EPassportPersistUtil.setAccessToken("");
        EPassportAccountManager.init(); // the host app registers the manage screens
        EPassportSdkManager.startLoginActivity(env.host);
        // Takes the login activity that the host just started.
        activity = env.started(EPassportLoginActivity.class);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Logs in as shop01, which setUp created.
     */
    private void login(String password) {
        login("shop01", password);
    }

    private void login(String account, String password) {
        ((EPassportFormEditText) activity.findViewById(R.id.pfet_input_account)).setText(account);
        ((EPassportFormEditText) activity.findViewById(R.id.pfet_input_password)).setText(password);
        ((PrivacyView) activity.findViewById(R.id.privacy_view)).checkBox.setChecked(true);
        // The privacy box is ticked before the tap, on every login attempt made through this
        // helper.
        activity.findViewById(R.id.account_login_btn).performClick();
    }

    /** Account and password log in under a progress dialog: the session's token is stored. */
    @Test
    public void accountLoginStoresTheSession() throws Exception {
        login("pass1234");
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        // Pending transactions are run first, so the progress dialog added by the tap can be found
        // right away under its tag.
        assertTrue(dialog(com.meituan.epassport.dialog.ProgressDialogFragment.class, "epassport_progress") != null);
        // The stored token must be one that the local server counts as logged in.
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
        EPassportTestEnv.await(() -> dialog(com.meituan.epassport.dialog.ProgressDialogFragment.class, "epassport_progress") == null);
    }

    /** A weak password logs in only after the dialog that it opens has changed it. */
    @Test
    public void weakPasswordMustBeChangedFirst() throws Exception {
        // 123456 is the weak password that makes login open the change dialog.
        AccountApi.Account weak = env.accounts.addAccount("shop09", "123456", "13800000009", "Weak");
        login("shop09", "123456");
        // With no arguments, dialog looks for the weak-password fragment; the test waits until its
        // view exists.
        EPassportTestEnv.await(() -> dialog() != null && dialog().getView() != null);

        ((TextView) dialog().getView().findViewById(com.meituan.epassport.manage.R.id.origin_pwd)).setText("123456");
        // The server refuses a new password outside the rule, and the dialog shows why.
        ((TextView) dialog().getView().findViewById(com.meituan.epassport.manage.R.id.new_pwd)).setText("short1");
        // short1 has six characters, so the server refuses it and the toast gives the rule.
        dialog().getView().findViewById(com.meituan.epassport.manage.R.id.complete_button).performClick();
        EPassportTestEnv.await(() -> "密码须为8-20位，且同时包含字母和数字".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the server's record unchanged.
        assertEquals("123456", weak.password);
        ((TextView) dialog().getView().findViewById(com.meituan.epassport.manage.R.id.new_pwd)).setText("strong123");
        dialog().getView().findViewById(com.meituan.epassport.manage.R.id.complete_button).performClick();
        // strong123 has nine characters with both letters and digits; it is stored and the dialog
        // closes.
        EPassportTestEnv.await(() -> "strong123".equals(weak.password) && dialog() == null);
    }

    /** The weak-password dialog shows the progress dialog while its change is on the way. */
    @Test
    public void weakPasswordChangeShowsProgress() throws Exception {
        AccountApi.Account weak = env.accounts.addAccount("shop09", "123456", "13800000009", "Weak");
        login("shop09", "123456");
        // The test also waits for the login's own progress dialog to close, so the check below can
        // only see the progress of the change.
        EPassportTestEnv.await(() -> dialog() != null && dialog().getView() != null
                && dialog(com.meituan.epassport.dialog.ProgressDialogFragment.class, "epassport_progress") == null);

        ((TextView) dialog().getView().findViewById(com.meituan.epassport.manage.R.id.origin_pwd)).setText("123456");
        ((TextView) dialog().getView().findViewById(com.meituan.epassport.manage.R.id.new_pwd)).setText("strong123");
        dialog().getView().findViewById(com.meituan.epassport.manage.R.id.complete_button).performClick();
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        // The change request shows the progress dialog while it is pending.
        assertTrue(dialog(com.meituan.epassport.dialog.ProgressDialogFragment.class, "epassport_progress") != null);
        EPassportTestEnv.await(() -> "strong123".equals(weak.password) && dialog() == null);
    }

    /**
     * A login name that is a phone number logs in only after the dialog that it opens has renamed it;
     * a name refused (another account's) takes the loading off again, and the form is corrected.
     */
    @Test
    public void phoneNumberLoginMustBeRenamedFirst() throws Exception {
        // The login name is a phone number, which makes login open the rename dialog.
        AccountApi.Account named = env.accounts.addAccount("13800000008", "pass1234", "13800000008", "Named");
        login("13800000008", "pass1234");
        EPassportTestEnv.await(() -> dialog(SensitiveModifyFragment.class) != null && dialog(SensitiveModifyFragment.class).getView() != null);

        // The same form view is used for both attempts, because a refused name leaves the dialog
        // open.
        View form = dialog(SensitiveModifyFragment.class).getView();
        ((TextView) form.findViewById(com.meituan.epassport.manage.R.id.et_account)).setText("shop01");
        // shop01 already exists from setUp, so this name is refused.
        form.findViewById(com.meituan.epassport.manage.R.id.btn_modify).performClick();
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog(com.meituan.epassport.dialog.ProgressDialogFragment.class, "epassport_progress") != null);
        EPassportTestEnv.await(() -> "该账号已存在或格式不正确".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refusal takes the progress dialog away again.
        EPassportTestEnv.await(() -> dialog(com.meituan.epassport.dialog.ProgressDialogFragment.class, "epassport_progress") == null);
        ((TextView) form.findViewById(com.meituan.epassport.manage.R.id.et_account)).setText("shop08");
        form.findViewById(com.meituan.epassport.manage.R.id.btn_modify).performClick();
        // The accepted name replaces the login of the server's record.
        EPassportTestEnv.await(() -> "shop08".equals(named.login));
    }

    /** An account without a phone is led, on login, to the screen that binds one. */
    @Test
    public void accountWithoutPhoneBindsOneOnLogin() throws Exception {
        // The account has no phone number, so login leads to the bind screen.
        AccountApi.Account bare = env.accounts.addAccount("shop07", "pass1234", null, "Bare");
        login("shop07", "pass1234");
        // Peeking leaves the intent in place, so getNextStartedActivity below still returns it to
        // build the bind screen.
        EPassportTestEnv.await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Activity bind = org.robolectric.Robolectric.buildActivity(EPassportLoginBindPhoneActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();

        ((TextView) bind.findViewById(com.meituan.epassport.manage.R.id.phoneEt)).setText("13700000007");
        // Asks for an SMS code; the local server records the code it sent under country code 86
        // and the number.
        bind.findViewById(com.meituan.epassport.manage.R.id.smsCodeTtv).performClick();
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13700000007") != null);
        ((TextView) bind.findViewById(com.meituan.epassport.manage.R.id.codeEt)).setText(env.accounts.smsCodeSentTo("86", "13700000007"));
        // Binds with the code the server recorded; the wait checks the account's mobile number.
        bind.findViewById(com.meituan.epassport.manage.R.id.bindBut).performClick();
        EPassportTestEnv.await(() -> "13700000007".equals(bare.mobile));
    }

    /** 登录遇到问题's sheet opens the find screens: 忘记账号 the accounts of a phone, 忘记密码 a named account's password. */
    @Test
    public void troubleSheetOpensTheFindScreens() throws Exception {
        // Each choice opens the same find screen; launch_type 2 marks the forgotten account and 1
        // the forgotten password, while 0 means the extra is missing.
        assertEquals(2, forgotten("忘记账号").getIntExtra("launch_type", 0));
        EPassportSdkManager.startLoginActivity(env.host); // the link takes one tap a second: a new login screen
        activity = env.started(EPassportLoginActivity.class);
        assertEquals(1, forgotten("忘记密码").getIntExtra("launch_type", 0));
    }

    private android.content.Intent forgotten(String choice) {
        // Opens the trouble sheet, which is then taken as the latest dialog.
        activity.findViewById(R.id.forget_act_and_pwd).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Taps the TextView in the sheet whose text is the given choice.
        EPassportTestEnv.find(sheet.getWindow().getDecorView(), TextView.class, choice).performClick();
        // Choosing must close the sheet.
        assertTrue(!sheet.isShowing());
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent is consumed here and must name the find-password activity.
        assertEquals(com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private Fragment dialog() {
        return dialog(WeakPasswordFragment.class);
    }

    private Fragment dialog(Class<?> type) {
        // Uses the simple class name as the fragment tag.
        return dialog(type, type.getSimpleName());
    }

    private Fragment dialog(Class<?> type, String tag) {
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment under the tag counts only if it is of the type and still added, so a removed
        // dialog reads as null.
        return type.isInstance(shown) && shown.isAdded() ? shown : null;
    }

    /** A wrong password is refused and stores nothing. */
    @Test
    public void wrongPasswordStoresNoSession() throws Exception {
        login("wrong999");
        // Lets the refused request finish before the check, so the empty token is not only the
        // value set in setUp.
        EPassportTestEnv.settle();
        assertEquals("", EPassportPersistUtil.getAccessToken());
    }

    /** An account bound to the SSO server logs in only after the SSO page, opened over the login, has signed in there. */
    @Test
    public void ssoBoundAccountSignsInThroughSso() throws Exception {
        env.accounts.addAccount("shop06", "pass1234", "13800000006", "Sso");
        // Registers the SSO endpoint on the same local server and links it to the account records.
        env.accounts.sso = apiserver.SsoApi.register(env.server);
        env.accounts.sso.addAccount("zhangsan", "Secret#123", "86-13800000000");
        // Binds shop06 to the SSO user, so logging in as shop06 goes through SSO.
        env.accounts.ssoBound.put("shop06", "zhangsan");
        // Clears the SSO library's static preferences field before this login.
        com.meituan.ssologin.utils.QuickPreferences.preferences = null;
        login("shop06", "pass1234");
        EPassportTestEnv.await(() -> dialog(com.meituan.epassport.base.sso.SSOFragment.class, "sso") != null);
        // No token is stored while the SSO dialog is open.
        assertEquals("", EPassportPersistUtil.getAccessToken());

        // Points the SSO library at the local server before its login page is built.
        com.meituan.ssologin.HostFactory.setServerUrl(env.server.baseUrl());
        // The started intent is kept, because receiveResult needs it to deliver the SSO page's
        // result.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        Activity sso = org.robolectric.Robolectric.buildActivity(com.meituan.ssologin.view.activity.JTLoginActivity.class, started).setup().get();
        ((com.meituan.ssologin.view.widget.LoginEditText) sso.findViewById(com.meituan.ssologin.R.id.mUserNameEdit)).setText("zhangsan");
        ((com.meituan.ssologin.view.widget.LoginEditText) sso.findViewById(com.meituan.ssologin.R.id.mPasswordEdit)).setText("Secret#123");
        sso.findViewById(com.meituan.ssologin.R.id.mActionBtn).performClick();
        EPassportTestEnv.await(sso::isFinishing);
        // Passes the SSO page's result code and intent back to the login screen; the session token
        // is stored only after that.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(started, org.robolectric.Shadows.shadowOf(sso).getResultCode(),
                org.robolectric.Shadows.shadowOf(sso).getResultIntent());
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
    }
}
