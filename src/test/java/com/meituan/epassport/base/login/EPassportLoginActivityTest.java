package com.meituan.epassport.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.ui.PrivacyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPassportLoginActivityTest {
    private EPassportTestEnv env;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        EPassportPersistUtil.setAccessToken("");
        EPassportSdkManager.startLoginActivity(env.host);
        activity = env.started(EPassportLoginActivity.class);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void login(String password) {
        ((EPassportFormEditText) activity.findViewById(R.id.pfet_input_account)).setText("shop01");
        ((EPassportFormEditText) activity.findViewById(R.id.pfet_input_password)).setText(password);
        ((PrivacyView) activity.findViewById(R.id.privacy_view)).checkBox.setChecked(true);
        activity.findViewById(R.id.account_login_btn).performClick();
    }

    /** Account and password log in: the session's token is stored. */
    @Test
    public void accountLoginStoresTheSession() throws Exception {
        login("pass1234");
        EPassportTestEnv.await(() -> env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
    }

    /** A wrong password is refused and stores nothing. */
    @Test
    public void wrongPasswordStoresNoSession() throws Exception {
        login("wrong999");
        EPassportTestEnv.settle();
        assertEquals("", EPassportPersistUtil.getAccessToken());
    }
}
