package com.meituan.epassport.modules;

import android.widget.TextView;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.epassport.R;
import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.utils.BizPersistUtil;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import apiserver.AccountApi;

/** The older SDK generation as a fresh process of the app starts it, on the account server stand-in. */
public final class OldSdk {
    private OldSdk() {
    }

    public static EPassportTestEnv start() throws Exception {
        // The SDK's graph is built, and the SDK installed, on this test's application.
        InjectManager.sInjectManager = null;
        EPassportSDKProvider.sdkInitialized = false;
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        EPassportTestEnv env = new EPassportTestEnv();
        BizHostInterceptor.scheme = "http";
        BizHostInterceptor.host = env.server.baseUrl().replace("http://", "").replaceAll("/$", "");
        return env;
    }

    /** Signed in through the SDK: its stored user carries the session's token. */
    public static void signIn(EPassportTestEnv env, AccountApi.Account account) throws JSONException {
        signIn(account, env.accounts.signIn(account));
    }

    public static void signIn(AccountApi.Account account, String token) {
        BizPersistUtil.saveUser(RuntimeEnvironment.getApplication(), new User(account.id, 1, "", token, account.login, 0));
    }

    /** Whether a toast of the SDK showed this text. */
    public static boolean toasted(String text) {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(
                t -> text.equals(((TextView) t.getView().findViewById(R.id.text)).getText().toString()));
    }
}
