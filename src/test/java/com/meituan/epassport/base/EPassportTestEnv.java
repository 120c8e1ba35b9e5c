package com.meituan.epassport.base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.base.network.EPassportEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.AccountApi;
import apiserver.ApiServer;

/** The SDK installed by a host app and pointed at the account server stand-in, for the epassport tests. */
public final class EPassportTestEnv {
    public final ApiServer server;
    public final AccountApi accounts;

    public EPassportTestEnv() throws Exception {
        server = ApiServer.start(0);
        accounts = AccountApi.register(server);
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
    }

    /** A screen of the host app, from which the SDK's screens are opened. */
    public final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** Builds the activity that the host last started. */
    public <T extends Activity> T started(Class<T> type) {
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets pending answers arrive, for checks that nothing changed. */
    public static void settle() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    public static <V extends View> V find(View root, Class<V> type) {
        return find(root, type, null);
    }

    /** The first view of the type under root, showing the text when one is given. */
    public static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The older SDK generation too, installed as the app's start installs it, pointed at this server. */
    public void installOldSdk() {
        new com.meituan.banma.paotui.init.task.ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        com.meituan.epassport.network.interceptor.BizHostInterceptor.scheme = "http";
        com.meituan.epassport.network.interceptor.BizHostInterceptor.host = server.baseUrl().replace("http://", "").replaceAll("/$", "");
        com.meituan.banma.paotui.login.EPassportSDKProvider.getSdk();
        // The SDK and its cached client keep the first test's app, whose stored token is another test's.
        com.meituan.epassport.EPassportSDK.getInstance().setContext(RuntimeEnvironment.getApplication());
        com.meituan.epassport.network.RetrofitHelper.ePassportApi = null;
    }

    public void stop() {
        server.stop();
    }
}
