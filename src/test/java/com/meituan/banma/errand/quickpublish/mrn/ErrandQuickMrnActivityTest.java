/*
 * Opens the quick-publish MRN page as a signed-out user and gives a ReactApplicationContext that
 * page as its resumed host. The page's native modules then run against it, each answering through
 * a recording Promise. The capture module's switch status follows the settings and it shows the
 * binding guide once. The monitor module resolves empty. The package the MRN host builds has the
 * EShop module, which keeps the script's sign-in, hands orders to the web editor and, on a server
 * logout, opens the native login.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.paotui.utility.AppPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.dialog.BindingGuideDialog;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.banma.errand.quickpublish.ui.QuickLoginActivity;
import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.web.WebManager;
import com.meituan.banma.paotui.init.task.ServiceLoaderInitTask;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The quick-publish MRN page and the modules that its script calls, with the page as their current screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrandQuickMrnActivityTest {
    /**
     * Holds the last promise call as "method:firstArgument", e.g. resolve(1) gives "resolve:1"; a
     * call with no arguments records "method:null".
     */
    final Object[] answer = new Object[1];
    final Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Promise.class},
            (proxy, method, args) -> {
                answer[0] = method.getName() + ":" + (args == null || args.length == 0 ? null : args[0]);
                return null;
            });
    QuickStart start;
    ErrandQuickMrnActivity page;
    ReactApplicationContext context;

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        // A user who is not logged in.
        AppPrefs.saveUserId(0);
        // The MRN engine set up, as MrnInit starts it.
        MTReactLauncher.a(RuntimeEnvironment.getApplication()).a();
        // The data URI names the MRN bundle and component that the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrandQuickMrnActivity.class)
                .setData(Uri.parse("ipaotui://www.host.example/mrn?mrn_biz=banma&mrn_entry=errand&mrn_component=eshopQuickList"));
        page = Robolectric.buildActivity(ErrandQuickMrnActivity.class, intent).setup().get();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Resuming the context with the page makes the page the current activity for every module
        // built on this context.
        context.onHostResume(page);
    }

    @After
    public void tearDown() {
        start.stop();
        // Clears the static current activity so the next test does not start with this page.
        ApplicationContext.currentActivity = null;
    }

    @Test
    public void theSwitchStatusFollowsTheSettingsAndTheOrderListFirstShowsTheBindingGuide() {
        // With the config flag on, switchStatus resolves 0 when the setting is off and 1 when it
        // is on.
        QuickPrefs.configPrefs.putBoolean("quick_meituan_config", true);
        QuickPrefs.setMeituanSettingEnabled(false);
        CaptureModule capture = new CaptureModule(context);
        capture.switchStatus(promise);
        assertEquals("resolve:0", answer[0]);
        QuickPrefs.setMeituanSettingEnabled(true);
        capture.switchStatus(promise);
        assertEquals("resolve:1", answer[0]);

        QuickPrefs.setShowBindGuide(true);
        capture.gotoOrderList("mrn");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof BindingGuideDialog);
        assertTrue(guide.isShowing());
        // Showing the guide clears its flag, so the order list shows it only once.
        assertFalse(QuickPrefs.shouldShowBindGuide());
    }

    @Test
    public void aMonitorReportAnswersThePage() {
        new MonitorModule(context).reportMonitorData2Dabai("errandQuickListShown", promise);
        assertEquals("resolve:null", answer[0]);
    }

    @Test
    public void theMrnHostBuildsTheQuickPackageWhoseEShopModuleKeepsTheScriptsSignInAndHandsOnOrders() throws Exception {
        // Resets the loader's static state so init loads the service table afresh in this test.
        ServiceLoader.initialized = false;
        ServiceLoader.serviceTable = null;
        new ServiceLoaderInitTask().init(RuntimeEnvironment.getApplication());
        // The first builder registered under "banma" returns the package list; the quick package
        // is its last entry.
        List<ReactPackage> packages = ServiceLoader.getServices(IMRNPackageBuilder.class, "banma").get(0).a();
        ReactPackage quick = packages.get(packages.size() - 1);
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : quick.createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        // The quick package creates exactly these three modules, keyed by name.
        assertEquals(new HashSet<>(Arrays.asList("EShop", CaptureModule.NAME, MonitorModule.NAME)), modules.keySet());
        EShopModule eshop = (EShopModule) modules.get("EShop");

        eshop.getEShopInfo(promise);
        // Before any sign-in is saved, getEShopInfo rejects.
        assertTrue(String.valueOf(answer[0]).startsWith("reject:"));
        JavaOnlyMap shop = new JavaOnlyMap();
        shop.putInt("id", 501);
        shop.putString("name", "老王面馆");
        JavaOnlyArray shops = new JavaOnlyArray();
        shops.pushMap(shop);
        JavaOnlyMap login = new JavaOnlyMap();
        login.putString("loginName", "shop-e");
        login.putString("token", "ks1");
        login.putArray("shops", shops);
        eshop.saveLoginInfo(login, promise);
        // The e platform's bridge reads the sign-in that the script saved.
        assertEquals("shop-e", CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 1).getLoginName());
        eshop.getEShopInfo(promise);
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("老王面馆"));

        // An order sent from the list opens the edit page, which reads it back for the order and platform of its link.
        JavaOnlyMap order = new JavaOnlyMap();
        order.putString("address", "望京SOHO");
        order.putInt("wmOrderMoney", 2550);
        eshop.sendQuickOrderInfo("wm-777", order);
        // The order list starts the edit page with a "url" extra whose query carries orderId and
        // platform.
        Uri edit = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        WebManager.getInstance().init(RuntimeEnvironment.getApplication());
        BridgePage editor = new BridgePage(edit.toString());
        // The editor calls the detail handler with the link's own orderId and platform, under
        // callback id "d".
        editor.call("paotuib.getQuickOrderDetail", new JSONObject().put("orderId", edit.getQueryParameter("orderId"))
                .put("platform", edit.getQueryParameter("platform")), "d");
        JSONObject detail = editor.answer("d").getJSONObject("data");
        assertEquals("望京SOHO", detail.getString("address"));
        assertEquals(2550, detail.getInt("wmOrderMoney"));

        // Signing out on the server's word clears it and opens the native login (the MRN switch is off).
        eshop.logoutByServer();
        assertEquals(null, CaptureFactory.getPlatform(RuntimeEnvironment.getApplication(), 1).getLoginName());
        Intent relogin = shadowOf(page).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), relogin.getComponent().getClassName());
        // Account type 1 matches the platform whose sign-in was cleared.
        assertEquals(1, relogin.getIntExtra(QuickLoginActivity.ACCOUNT_TYPE, 0));
    }
}
