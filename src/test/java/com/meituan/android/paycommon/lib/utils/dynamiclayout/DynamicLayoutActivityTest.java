/*
 * Opens the dynamic-layout screen through a meituanpayment deep link whose path parameter holds
 * the encoded wallet-home route with its own query. It then inspects the fragment placed in
 * R.id.content. The tests check how the route and its parameters are split and that a fetched
 * layout is kept in DynamicLayoutStorage for the next open. They also feed layout data straight to
 * onRequestSucc to check the navigation bar, and check that a banner tap is logged.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayoutInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.ModuleInfo;
import com.meituan.android.payserver.DynamicLayoutRoutes;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.utility.PayUtils;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicLayoutActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    private static DynamicLayoutFragment open() {
        // Uri.encode wraps the whole inner route, so the "?" and "=" of "?scene=test" travel as
        // one path value, which the fragment splits back into layoutPath and params.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLayoutActivity.class)
                .setData(Uri.parse("meituanpayment://dynamiclayout?path=" + Uri.encode(DynamicLayoutRoutes.PATH_WALLET_HOME + "?scene=test")));
        DynamicLayoutActivity activity = Robolectric.buildActivity(DynamicLayoutActivity.class, intent).setup().get();
        return (DynamicLayoutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aPercentSignInThePathOpensThePageWithTheValueAsGiven() {
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        // Uri.encode turns the raw "%" into "%25", and the page must still end up with "100%"
        // exactly as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLayoutActivity.class)
                .setData(Uri.parse("meituanpayment://dynamiclayout?path=" + Uri.encode(DynamicLayoutRoutes.PATH_WALLET_HOME + "?scene=100%")));
        DynamicLayoutActivity activity = Robolectric.buildActivity(DynamicLayoutActivity.class, intent).setup().get();
        DynamicLayoutFragment page = (DynamicLayoutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(DynamicLayoutRoutes.PATH_WALLET_HOME, page.layoutPath);
        assertEquals("100%", page.params.get("scene"));
    }

    @Test
    public void thePageOfThePathIsLoadedAndKeptForTheNextOpen() throws Exception {
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        // Clearing the singleton makes the first open start with an empty storage.
        DynamicLayoutStorage.instance = null;
        DynamicLayoutFragment first = open();
        assertEquals(DynamicLayoutRoutes.PATH_WALLET_HOME, first.layoutPath);
        assertEquals("test", first.params.get("scene"));
        // Right after setup nothing is loaded yet, because the fetch is answered on another thread
        // and waitFor pumps the looper until the storage holds it.
        assertFalse(first.isLayoutLoaded());
        waitFor(() -> first.storage.getDynamicLayoutInfo(first.getActivity()) != null);

        // A second open finds the stored layout at once, without waiting.
        assertTrue(open().isLayoutLoaded());
    }

    /** A navigation bar whose data gives no status bar colour is still shown. */
    @Test
    public void aNavigationBarWithoutAStatusBarColourIsShown() {
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        DynamicLayoutFragment page = open();
        View bar = page.rootView.findViewById(R.id.wallet_index_navigationbar);
        DynamicLayoutInfo layout = new DynamicLayoutInfo();
        // The empty layout is passed with request code 101 and leaves the bar hidden.
        page.onRequestSucc(101, layout);
        assertEquals(View.GONE, bar.getVisibility());

        ModuleInfo navigationBar = new ModuleInfo();
        navigationBar.setModuleName("pay_walletMain_navigationBar");
        navigationBar.setModulePath("/conch/picasso/wallet/navigationBar");
        navigationBar.setModuleData(Map.of("title", "钱包"));
        // The navigation bar module has a name, a path and a title but no status bar colour, and
        // it must still make the bar visible.
        layout.setNavigationBar(navigationBar);
        page.onRequestSucc(101, layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aTappedBannerIsLoggedAsAClick() {
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        open().onBannerClick(new BannerItem(), 0);
        List<String> events = AnalyseUtils.getEvents();
        // The last logged event doubles as the failure message, so a mismatch shows what was
        // actually logged.
        assertTrue(events.get(events.size() - 1), events.get(events.size() - 1).startsWith("click [b_PJM6K"));
    }
}
