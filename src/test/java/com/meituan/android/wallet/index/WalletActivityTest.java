/*
 * Opens the wallet home activity and checks which of its two fragments it shows and how their
 * controls react. A downgrade setting of "a" stored under
 * WalletActivity.DYNAMIC_LAYOUT_WALLET_INDEX leads to the older WalletFragment, and without it
 * WalletIndexFragment appears. Setup initialises the pay config and clears DowngradingService's
 * cached preferences so each test's stored setting is read. The rule's server answers the wallet
 * requests, and the last test instead seeds WalletInfoStorage's cache before opening.
 */
package com.meituan.android.wallet.index;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.paymanager.activity.MeituanPayManagerActivity;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.DynamicLayoutStorage;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;
import com.meituan.android.wallet.index.bean.WalletInfo;
import com.meituan.android.wallet.index.bean.WalletInfoStorage;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.library.R;
import com.meituan.banma.paotui.utility.PayUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() throws Exception {
        // The pay config is initialised before anything reads the user or the server address.
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        // The downgrade service keeps the first test's app; each test reads its own settings.
        java.lang.reflect.Field preferences = DowngradingService.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(DowngradingService.getInstance(), null);
    }

    @Test
    public void theWalletHomeTakesTheUsersWalletTypeAndItsBackButtonCloses() throws Exception {
        BrandUtils.setBrandEnabled(false);
        // Brand support is off and no layout is stored, so the home is fetched from the server,
        // which is set to report wallet type 2.
        DynamicLayoutStorage.instance = null;
        rule.server.dynamicLayout.walletType = 2;
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WalletIndexFragment);
        View back = activity.findViewById(R.id.wallet_home_press_back);
        // The back click waits until BrandUtils.isHelloPay is true after the server's answer.
        waitFor(BrandUtils::isHelloPay);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOlderWalletHomeShowsTheUsersWalletAndItsSettingsRowOpensThePayManagement() throws Exception {
        // The downgrade switch "a" turns the dynamic wallet home off.
        RuntimeEnvironment.getApplication().getSharedPreferences(DowngradingService.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(WalletActivity.DYNAMIC_LAYOUT_WALLET_INDEX, "a").commit();

        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The setting written above must yield the older fragment, and its title is awaited
        // because the answer arrives on another thread.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WalletFragment);
        TextView title = activity.findViewById(R.id.wallet_home_title);
        waitFor(() -> "我的钱包".contentEquals(title.getText()));
        ViewGroup head = activity.findViewById(R.id.wallet_head_container);
        // The first head item's title must be the add-bank-card text.
        assertEquals("添加银行卡", ((TextView) head.getChildAt(0).findViewById(R.id.wallet_head_item_title)).getText().toString());

        ViewGroup settings = activity.findViewById(R.id.wallet_setting_container);
        TextView row = null;
        // Scans every settings row for the pay-settings title, where the last match wins and no
        // match leaves row null for the click below.
        for (int i = 0; i < settings.getChildCount(); i++) {
            TextView name = settings.getChildAt(i).findViewById(R.id.wallet_home_setting_item_title);
            if (name != null && "支付设置".contentEquals(name.getText())) {
                row = name;
            }
        }
        ((android.view.View) row.getParent()).performClick();
        // Clicking the row's parent starts a deep link, which the package manager must resolve to
        // MeituanPayManagerActivity.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("meituanpayment://wallet/paymanagement", link.getDataString());
        assertEquals(MeituanPayManagerActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void aCachedBannerOpensItsLinkOnATapNotWhenShown() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(DowngradingService.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(WalletActivity.DYNAMIC_LAYOUT_WALLET_INDEX, "a").commit();
        // The banner is cached for the current user under a fresh WalletInfoStorage, so the home
        // opens with it from cache.
        WalletInfoStorage.instance = null;
        BannerItem banner = new BannerItem();
        banner.setLink(WalletInfoStorage.LINK_SETTING);
        WalletInfo home = new WalletInfo();
        home.setUserId(MTPayConfig.getInstance().getUserId());
        home.setBannersInfo(java.util.Collections.singletonList(banner));
        // The same cache path is given both to getInstance and to setCacheDir before the wallet
        // info is written.
        String path = app.getCacheDir() + "/Wallet_Info";
        WalletInfoStorage storage = WalletInfoStorage.getInstance(app, path);
        storage.setCacheDir(path);
        storage.updataWalletInfoList(app, home);

        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Merely showing the banner must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ViewGroup pager = activity.findViewById(R.id.vp_banner_item_container);
        // measure(0, 0) gives the pager a measure pass with UNSPECIFIED specs before its first
        // child is clicked.
        pager.measure(0, 0);
        pager.getChildAt(0).performClick();
        // The tap must start an intent whose data string is the banner's link.
        assertEquals(banner.getLink(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
