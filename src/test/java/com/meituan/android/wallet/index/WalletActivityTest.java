package com.meituan.android.wallet.index;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.DynamicLayoutStorage;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.library.R;
import com.meituan.banma.paotui.utility.PayUtils;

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

    @Test
    public void theWalletHomeTakesTheUsersWalletTypeAndItsBackButtonCloses() throws Exception {
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        BrandUtils.setBrandEnabled(false);
        DynamicLayoutStorage.instance = null;
        rule.server.dynamicLayout.walletType = 2;
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WalletIndexFragment);
        View back = activity.findViewById(R.id.wallet_home_press_back);
        waitFor(BrandUtils::isHelloPay);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
