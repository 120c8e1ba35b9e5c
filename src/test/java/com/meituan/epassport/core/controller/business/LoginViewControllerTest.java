/*
 * Drives the login controller inside a minimal fragment activity and checks that password sign-in
 * and texted-code sign-in both reach the host's success callback. setUp builds the test
 * environment, calls installOldSdk and registers one account before the activity is built, so the
 * account exists before any click. It then reads the pager adapter off the controller's view pager
 * to reach the input fields and buttons. Each test fills fields, clicks a login button, waits
 * until onPostSuccess has stored a user, and compares that user's account id with the registered
 * one.
 */
package com.meituan.epassport.core.controller.business;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class LoginViewControllerTest {
    /** A host app's screen that shows the SDK's plain login controller. */
    public static class HostActivity extends FragmentActivity implements ViewControllerOwner<BizApiResponse<User>> {
        LinearLayout root;
        LoginViewController controller;
        /**
         * Set only by onPostSuccess; the tests poll it for non-null to know that a login finished.
         */
        User user;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new LinearLayout(this);
            setContentView(root);
            // root is assigned and set as content before create runs, which matters because
            // addControllerView appends to root.
            controller = LoginViewController.create(this, root);
        }

        public FragmentActivity getActivity() {
            return this;
        }

        public FragmentManager getOwnerFragmentManager() {
            return getSupportFragmentManager();
        }

        public void addControllerView(View view) {
            root.addView(view);
        }

        public int mode() {
            return ParamMeasureSpec.computeLoginFlags();
        }

        /**
         * The loading callbacks do nothing; the tests wait on the user field instead.
         */
        public void showLoading() {
        }

        public void dismissLoading() {
        }

        public void onPostSuccess(BizApiResponse<User> result) {
            user = result.getData();
        }

        /**
         * Failures are ignored, so a failed login shows up only as user staying null.
         */
        public void onPostFailure(EpassportException e) {
        }
    }

    private EPassportTestEnv env;
    private AccountApi.Account account;
    private HostActivity activity;
    private DefaultPagerAdapter pages;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        env.installOldSdk();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The cast expects the controller's pager to use DefaultPagerAdapter, which holds the
        // fields and buttons the tests drive.
        pages = (DefaultPagerAdapter) activity.controller.viewPager.getAdapter();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void logsInWithPassword() throws Exception {
        pages.usernameInput.setText("shop01");
        pages.passwordInput.setText("pass1234");
        pages.accountLoginButton.performClick();

        // Login finishes asynchronously, so the test polls until onPostSuccess has stored the user
        // before comparing ids.
        EPassportTestEnv.await(() -> activity.user != null);
        assertEquals(account.id, activity.user.getBizAcctId());
    }

    /** The phone field's button texts the code once the number is valid; the code signs in. */
    @Test
    public void logsInWithTextedCode() throws Exception {
        // The get-code button sits inside the TickerInputText of the page keyed "mobile", so it is
        // reached through that view rather than through the adapter.
        TickerInputText phone = pages.pageViews.get("mobile").findViewById(R.id.container_phone);
        pages.phoneNumberInput.setText("13800000000");
        phone.findViewById(R.id.button_getCode).performClick();
        // The code is read back from the environment's account store, keyed by country code and
        // number, once it reports a send.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
        pages.smsCodeInput.setText(env.accounts.smsCodeSentTo("86", "13800000000"));
        pages.mobileLoginButton.performClick();

        EPassportTestEnv.await(() -> activity.user != null);
        assertEquals(account.id, activity.user.getBizAcctId());
    }
}
