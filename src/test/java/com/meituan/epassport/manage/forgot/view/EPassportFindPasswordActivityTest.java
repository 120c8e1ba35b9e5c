package com.meituan.epassport.manage.forgot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.EpassportContextSingleton;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.AccountApi;
import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EPassportFindPasswordActivityTest {
    private ApiServer server;
    private AccountApi accounts;
    private AccountApi.Account account;
    private EPassportFindPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        accounts = AccountApi.register(server);
        account = accounts.addAccount("shop01", "oldPass123", "13800000000", "Shop");
        // The host app installs the SDK with its context and its parameters.
        EpassportContextSingleton.init(RuntimeEnvironment.getApplication());
        EPassportSdkManager.install(RuntimeEnvironment.getApplication(), new IRequiredParams() {
            public String getAppKey() { return "test"; }
            public int getAppId() { return 1; }
            public int getOrgId() { return 1; }
            public String getChannel() { return "test"; }
            public String getFingerprint() { return ""; }
            public String getDefaultInterCode() { return "86"; }
            public String getSelectedInterCode() { return "86"; }
            public boolean isPrintable() { return false; }
            public boolean isI18nEnabled() { return false; }
            public int getPartType() { return 1; }
            public int getPasswordRule() { return 0; }
            public String getServicePhone() { return ""; }
        });
        EPassportEnv.INSTANCE.setScheme("http");
        EPassportEnv.INSTANCE.setHost(server.baseUrl().replace("http://", "").replaceAll("/$", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPassportFindPasswordActivity.class)
                .putExtra("launch_type", 1);
        activity = Robolectric.buildActivity(EPassportFindPasswordActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Account, then the code that the account step had sent to its phone, then the new password. */
    @Test
    public void resetsThePasswordOfTheNamedAccount() throws Exception {
        type(R.id.account_ict, "shop01");
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.sms_code_ict) != null);

        type(R.id.sms_code_ict, accounts.smsCodeSentTo("86", "13800000000"));
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.new_password_ict) != null);

        type(R.id.new_password_ict, "newPass123");
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> "newPass123".equals(account.password));
    }

    /** A wrong code keeps the user on the code step, and the password stays. */
    @Test
    public void wrongCodeDoesNotReachThePasswordStep() throws Exception {
        type(R.id.account_ict, "shop01");
        activity.findViewById(R.id.commit_btn).performClick();
        await(() -> activity.findViewById(R.id.sms_code_ict) != null);

        type(R.id.sms_code_ict, "000000".equals(accounts.smsCodeSentTo("86", "13800000000")) ? "111111" : "000000");
        activity.findViewById(R.id.commit_btn).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(1, activity.currentStep);
        assertEquals("oldPass123", account.password);
    }
}
