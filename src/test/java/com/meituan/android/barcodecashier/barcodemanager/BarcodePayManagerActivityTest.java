/*
 * Opens BarcodePayManagerActivity against the server held by PayServerRule and checks the WeChat
 * no-password row: its title, its visibility, and the not-opened tip once the state has loaded. A
 * second page, only created and read with no wait, must show the same tip at once. This shows the
 * state is kept from the first open.
 */
package com.meituan.android.barcodecashier.barcodemanager;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;

import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarcodePayManagerActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    /**
     * Reads the tip text of the no-password row.
     */
    private static String tip(BarcodePayManagerActivity activity) {
        return ((TextView) activity.findViewById(R.id.barcode_wxnopass_tips)).getText().toString();
    }

    @Test
    public void showsTheWechatNoPasswordStateAndKeepsItForTheNextOpen() throws Exception {
        MTPayConfig.a(RuntimeEnvironment.getApplication(), (MTPayProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MTPayProvider.class}, (proxy, method, args) -> null));
        BarcodePayManagerActivity activity = Robolectric.buildActivity(BarcodePayManagerActivity.class).setup().get();
        // The state loads asynchronously, so the tip is polled until it shows the not-opened text.
        waitFor(() -> "未开通".equals(tip(activity)));
        assertEquals("微信免密支付",
                ((TextView) activity.findViewById(R.id.barcode_wxnopass_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wechat_pay_without_password).getVisibility());

        // Only create() runs, and the tip is read straight away without waitFor.
        BarcodePayManagerActivity again = Robolectric.buildActivity(BarcodePayManagerActivity.class).create().get();
        assertEquals("未开通", tip(again));
    }
}
