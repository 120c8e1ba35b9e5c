/*
 * Tests the phone-and-code page of the login screen. setUp registers two accounts that share one
 * phone number and starts the login activity. It then climbs to the pager page that holds both the
 * mobile field and the mobile login button, enters the phone, and taps the countdown button so the
 * server texts a code. One test logs in with that code and picks the second account from the
 * chooser that the shared phone brings up. The other test sends a different code and expects no
 * token.
 */
package com.meituan.epassport.base.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.widgets.EPassportFormEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPassportMobileLoginTest {
    private EPassportTestEnv env;
    private Activity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop one");
        // Both accounts use 13800000000, which makes the code login ask which account to use.
        env.accounts.addAccount("shop02", "pass1234", "13800000000", "Shop two");
        EPassportPersistUtil.setAccessToken("");
        EPassportSdkManager.startLoginActivity(env.host);
        activity = env.started(EPassportLoginActivity.class);
        // The phone-code page of the login pager.
        page = activity.findViewById(R.id.ep_input_mobile);
        // Walks up from the mobile field until an ancestor contains the mobile login button. All
        // later lookups search only inside that page, so ids reused on other pager pages cannot be
        // picked by mistake.
        while (page.findViewById(R.id.mobile_login_btn) == null) {
            page = (View) page.getParent();
        }
        ((EPassportFormEditText) page.findViewById(R.id.ep_input_mobile)).setText("13800000000");
        // The countdown button sits inside the code field, so it is found by type within that
        // view.
        EPassportTestEnv.find(page.findViewById(R.id.ep_input_smscode), CountdownButton.class).performClick();
        // The code is sent asynchronously, so the wait ensures the tests can read it from the
        // server.
        EPassportTestEnv.await(() -> env.accounts.smsCodeSentTo("86", "13800000000") != null);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private Fragment chooser() {
        // The chooser is a child fragment of the fragment in R.id.container, registered under the
        // tag "EPassportChoseAccountFragment".
        Fragment login = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        return login.getChildFragmentManager().findFragmentByTag("EPassportChoseAccountFragment");
    }

    private void login(String code) {
        ((EPassportFormEditText) page.findViewById(R.id.ep_input_smscode)).setText(code);
        ((PrivacyView) page.findViewById(R.id.privacy_view)).checkBox.setChecked(true);
        page.findViewById(R.id.mobile_login_btn).performClick();
    }

    /** The phone's code logs in; a phone with two accounts asks which, and logs in the chosen one. */
    @Test
    public void phoneCodeLogsInTheChosenAccount() throws Exception {
        login(env.accounts.smsCodeSentTo("86", "13800000000"));
        EPassportTestEnv.await(() -> chooser() != null && chooser().getView() != null);
        RecyclerView list = chooser().getView().findViewById(R.id.recycler_view);
        // The list is not attached to a real window in the test, so it is measured and laid out at
        // 1080 by 1920 by hand. Without this step it has no row views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Takes the second row and reads its name before the click. The stored login must equal
        // that name after the login.
        View row = list.getChildAt(1);
        String chosen = ((TextView) row.findViewById(R.id.name)).getText().toString();
        row.performClick();
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
        assertEquals(chosen, EPassportPersistUtil.getLogin());
    }

    /** A code other than the one sent logs nobody in. */
    @Test
    public void wrongCodeLogsNobodyIn() throws Exception {
        String sent = env.accounts.smsCodeSentTo("86", "13800000000");
        // Picks a code that must differ from the one sent: "000000", or "111111" when the sent
        // code happens to be "000000".
        login("000000".equals(sent) ? "111111" : "000000");
        EPassportTestEnv.settle();
        assertEquals("", EPassportPersistUtil.getAccessToken());
    }
}
