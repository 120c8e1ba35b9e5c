/*
 * Launches the splash screen under Robolectric and checks where it goes next: the guide on first
 * run, the main React Native screen, or the API login screen. The choice depends on the guide
 * flag, the stored login and the login options in SPUtil. next builds the splash with needJumpMrn
 * and advances the main looper five seconds so its jump happens, then returns the first started
 * activity. One test runs the in-place login against local account and legwork servers, polling
 * the looper and real time until the main screen starts. Others cover the five-second wait without
 * the container and the required-update dialog. The user id and IM token are cleared after each
 * test.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.guide.GuideActivity;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.mrn.MrnInit;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeManager;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CommonSPUtil.init(app);
    }

    @After
    public void logOut() {
        // The user id and IM token persist in preferences, so clearing them keeps one test's login
        // out of the next.
        AppPrefs.saveUserId(0);
        AppPrefs.saveImToken("");
    }

    /** A user id and the account SDK's token make a login. */
    private static void logIn() {
        // A stored user id, account type 1 and an EPassport token make a login; activityOptChecked
        // is also cleared on the shared ApiLoginManager.
        AppPrefs.saveUserId(7);
        AppPrefs.saveAccountType(1);
        EPassportPersistUtil.setAccessToken("token-7");
        ApiLoginManager.getInstance().activityOptChecked = false;
    }

    /** The splash as the application opens it once the launch may go on. */
    private Intent next(boolean guideShown) {
        // The guide-shown flag decides between the guide and the screens after it.
        SPUtil.putBoolean("guide_has_show_300", guideShown);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("needJumpMrn", true)).setup();
        // The splash waits at most five seconds for the React Native container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Null when the splash started nothing; the tests call getComponent on it directly.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theFirstRunGoesToTheGuide() {
        assertEquals(GuideActivity.class.getName(), next(false).getComponent().getClassName());
    }

    @Test
    public void afterTheGuideALoggedOutLaunchGoesToTheMainScreen() {
        assertEquals(MainMRNActivity.class.getName(), next(true).getComponent().getClassName());
    }

    @Test
    public void aLoginWithoutACachedTokenRunsAgainInTheLoginScreen() {
        logIn();
        SPUtil.putBoolean("api_login_cache_opt", true);
        // With the cache option on but no IM token saved, the login runs again in
        // ApiLoginActivity.
        assertEquals(ApiLoginActivity.class.getName(), next(true).getComponent().getClassName());
    }

    @Test
    public void aLoginWithACachedTokenGoesStraightToTheMainScreen() {
        logIn();
        SPUtil.putBoolean("api_login_cache_opt", true);
        // With the IM token saved, the splash goes straight to the main screen and starts nothing
        // after it.
        AppPrefs.saveImToken("im-7");
        assertEquals(MainMRNActivity.class.getName(), next(true).getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheActivityOptionTheLoginRunsInPlaceThenOpensTheMainScreen() throws Exception {
        ApiServer api = ApiServer.start(0);
        Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();
        AccountApi accounts = AccountApi.register(api);
        LegworkApi.register(api, accounts);
        AccountApi.Account shop = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        try {
            String base = api.baseUrl();
            // Every base address of the configuration points at the local server; the Retrofit
            // caches are cleared so services are rebuilt with it rather than reused from an
            // earlier test.
            ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", base, base, base, base, base, base));
            RetrofitManager.serviceCache.clear();
            RetrofitManager.getInstance().retrofitCache.clear();
            // What the agreement's acceptance starts: the network stack, and the errand library's context.
            RetrofitCallFactorySingleton.factories.clear();
            RetrofitCallFactorySingleton.a(app, new INetFactoryImpl(), new NetAnalyseInfoImp());
            new ApplicationContextInitTask().init(app);
            logIn();
            // The user id and token come from a real sign-in of shop on the account server,
            // replacing the ones logIn set.
            AppPrefs.saveUserId(shop.id);
            EPassportPersistUtil.setAccessToken(accounts.signIn(shop));
            // The activity option on and the async option off select the login that runs inside
            // the splash.
            SPUtil.putBoolean("api_login_activity_opt", true);
            SPUtil.putBoolean("api_login_async_opt_open", false);
            ApiLoginManager.getInstance().activityOptChecked = false;
            SPUtil.putBoolean("guide_has_show_300", true);
            Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("needJumpMrn", true)).setup();
            List<String> started = new ArrayList<>();
            // Up to 200 rounds: each advances the looper 50 ms, sleeps 25 ms of real time so
            // background requests can answer, and collects every started activity; the loop stops
            // once the main screen is among them.
            for (int i = 0; i < 200 && !started.contains(MainMRNActivity.class.getName()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(25);
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(next.getComponent().getClassName());
                }
            }
            // The login request goes out from the splash, which starts nothing else before it answers.
            assertEquals("laowang", AppPrefs.getLoginName());
            // Only the main screen started, so the splash opened neither ApiLoginActivity nor
            // anything else.
            assertEquals(Collections.singletonList(MainMRNActivity.class.getName()), started);
        } finally {
            // The login flags, the previous configuration and the cleared caches all outlive the
            // test, so they are restored even on failure before the server stops.
            ApiLoginManager.getInstance().activityOptChecked = false;
            ApiLoginManager.getInstance().activityOptOpen = false;
            ConfigurationManager.getInstance().setDefaultConfig(previous);
            RetrofitManager.serviceCache.clear();
            RetrofitManager.getInstance().retrofitCache.clear();
            api.stop();
        }
    }

    @Test
    public void withoutTheReactNativeContainerTheSplashWaitsFiveSecondsThenJumps() {
        // Both flags make the container unavailable, the case in which the splash waits out its
        // timeout.
        MrnInit.initialized = false;
        MrnDowngradeManager.getInstance().hornChanged = false;
        SPUtil.putBoolean("guide_has_show_300", true);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("needJumpMrn", true)).setup();
        // At 4.9 s nothing has started; the remaining 100 ms reaches the 5 s mark and the jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainMRNActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequiredUpdateShowsTheServersVersionAndItsButtonOpensTheDownloadLink() {
        UpdateInfo info = new UpdateInfo();
        info.appVersion = "3.60.0";
        info.updateTitle = "发现新版本";
        info.description = "修复了若干问题";
        info.downloadUrl = "http://127.0.0.1:9/errand-3.60.0.apk";
        info.requireUpdate = 1;
        info.forceUpdate = 1;
        // Passing updateInfo in the intent makes the splash show the update dialog for this
        // required, forced update.
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("updateInfo", info)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> texts = new ArrayList<>();
        // Gathers every visible text in the dialog, so the checks do not depend on view ids.
        collect(dialog.getWindow().getDecorView(), texts);
        TextView update = null;
        List<String> shown = new ArrayList<>();
        for (TextView t : texts) {
            shown.add(t.getText().toString());
            // contentEquals compares against the CharSequence as shown, whatever its concrete
            // type.
            if ("立即更新".contentEquals(t.getText())) {
                update = t;
            }
        }
        // The version is shown with a V prefix, so 3.60.0 appears as V3.60.0.
        assertTrue(shown.toString(), shown.contains("V3.60.0") && shown.contains("修复了若干问题"));
        update.performClick();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The button opens a VIEW intent on downloadUrl, unchanged.
        assertEquals(info.downloadUrl, browser.getDataString());
    }

    private static void collect(View view, List<TextView> out) {
        // A view that is not visible is skipped together with its whole subtree, so texts under a
        // hidden parent are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        // Depth-first in child order, so texts are added in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
