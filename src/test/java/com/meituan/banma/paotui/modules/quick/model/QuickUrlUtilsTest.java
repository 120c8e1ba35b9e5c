/*
 * Checks two ways QuickUrlUtils pages get opened. MoreInfoActivity's price row starts
 * CommonWebViewActivity on the price-list URL. openRepeatOrderPage, given only the application,
 * shows a failure toast and starts nothing. The first test saves the default role and the user
 * type, changes them, and in finally restores both and stops the local API server.
 */
package com.meituan.banma.paotui.modules.quick.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.MoreInfoActivity;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QuickUrlUtilsTest {
    @Test
    public void thePriceRowOfTheMoreInfoScreenOpensThePriceList() throws Exception {
        int role = AppPrefs.getDefaultRole();
        int userType = AppPrefs.getUserType();
        ApiServer server = LocalApi.start();
        try {
            // noOp is called with 1 here and with the saved getDefaultRole value in finally.
            AppPrefs.noOp(1);
            AppPrefs.saveUserType(3);
            MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
            more.priceForm.performClick();
            Intent page = shadowOf(more).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
            // Only the URL's ending is checked, so the host part does not matter.
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/page/paotui2b/v3.8.5/pricelist.shtml"));
        } finally {
            server.stop();
            AppPrefs.noOp(role);
            AppPrefs.saveUserType(userType);
        }
    }

    @Test
    public void theRepeatOrderPageNeedsAScreenToOpenFrom() {
        // Called with the application rather than an activity.
        QuickUrlUtils.openRepeatOrderPage(RuntimeEnvironment.getApplication(), "21");
        // The toast is checked only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开重新下单页失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
