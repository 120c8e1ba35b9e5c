package com.meituan.epassport.modules.reset.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.utils.BizPersistUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private EPassportTestEnv env;
    private AccountApi.Account account;

    @Before
    public void setUp() throws Exception {
        // A fresh process: the SDK's graph is built on this test's application.
        InjectManager.sInjectManager = null;
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        env = new EPassportTestEnv();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        BizHostInterceptor.scheme = "http";
        BizHostInterceptor.host = env.server.baseUrl().replace("http://", "").replaceAll("/$", "");
        // Signed in through the SDK: its stored user carries the session's token.
        User user = new User(account.id, 1, "", env.accounts.signIn(account), account.login, 0);
        BizPersistUtil.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private ChangePwdActivity change(String origin, String fresh) {
        // Opened as the app opens it.
        LegworkBLoginUtil.modifyPassword2(env.host);
        ChangePwdActivity activity = env.started(ChangePwdActivity.class);
        ((EditText) activity.findViewById(R.id.origin_pwd)).setText(origin);
        ((EditText) activity.findViewById(R.id.new_pwd)).setText(fresh);
        activity.findViewById(R.id.complete_button).performClick();
        return activity;
    }

    /** The signed-in account's current and new password change it; the screen closes. */
    @Test
    public void changesTheSignedInAccountsPassword() throws Exception {
        ChangePwdActivity activity = change("pass1234", "newpass99");

        EPassportTestEnv.await(activity::isFinishing);
        assertEquals("newpass99", account.password);
    }

    /** A wrong current password is refused: the server's message shows and nothing changes. */
    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        ChangePwdActivity activity = change("wrong999", "newpass99");

        EPassportTestEnv.await(() -> ShadowToast.getLatestToast() != null && "原密码错误".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
        assertEquals("pass1234", account.password);
        assertFalse(activity.isFinishing());
    }
}
