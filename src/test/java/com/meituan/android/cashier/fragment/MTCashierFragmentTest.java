/*
 * Checks that the older cashier page, given an order a newer page has already loaded, shows the
 * order's name and its ways to pay, and that a tap moves the check mark between them. The test
 * starts the cashier through PayUtils the way a caller would and lets the PayServerRule server
 * answer. It then reads the loaded Cashier out of the newer page by reflection and swaps the older
 * fragment into the same container. Both rules run around every test.
 */
package com.meituan.android.cashier.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.utility.PayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MTCashierFragmentTest {
    /**
     * Its server field is where the order the cashier will fetch is registered, before anything is
     * started.
     */
    @Rule
    public final PayServerRule pay = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    @Test
    public void theOlderPageShowsTheOrderAndItsWaysToPay() throws Exception {
        pay.server.cashier.addOrder("T200", "token1", "Errand fee", 12.5f);
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent this call started for a result is read back from the entry's shadow and used
        // to build the real cashier activity, so the cashier gets exactly what a caller would
        // send.
        PayUtils.startCashier(entry, 7, "T200", "token1", null);
        Intent intent = shadowOf(entry).getNextStartedActivityForResult().intent;
        MTCashierActivity activity = Robolectric.buildActivity(MTCashierActivity.class, intent).setup().get();
        ViewGroup payments = activity.findViewById(R.id.layout_cashier_pay_type);
        // Two children in the newer page's list show that the order was fetched and drawn, so its
        // Cashier is ready to be read.
        PayServerRule.waitFor(() -> payments.getChildCount() == 2);
        // the order the dispatcher served, as the cashier handed it to its page
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Read by reflection, so renaming the field breaks this test only when it runs, not when
        // it compiles.
        Field field = MTCashierRevisionFragment.class.getDeclaredField("cashier");
        field.setAccessible(true);
        Cashier cashier = (Cashier) field.get(page);

        MTCashierFragment older = new MTCashierFragment();
        // The order id and token match the ones registered with the server, so the older page
        // shows the same order.
        older.bindCashier("T200", "token1", cashier);
        // commitNow attaches the fragment at once, and idling the main looper then runs any posted
        // work so the views are filled before they are checked.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, older).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals("Errand fee", ((TextView) older.getView().findViewById(R.id.business_info_name)).getText().toString());
        ViewGroup list = older.getView().findViewById(R.id.layout_cashier_pay_type);
        // two ways to pay with a divider between them; the first is the chosen one
        assertEquals(3, list.getChildCount());
        // Indexes 0 and 2 skip the divider at index 1.
        PaymentView qq = (PaymentView) list.getChildAt(0);
        PaymentView card = (PaymentView) list.getChildAt(2);
        // In each PaymentView, child 0 holds the label and child 3 the check box.
        assertEquals("QQ钱包", ((TextView) qq.getChildAt(0)).getText().toString());
        assertEquals("银行卡", ((TextView) card.getChildAt(0)).getText().toString());
        assertTrue(((CheckBox) qq.getChildAt(3)).isChecked());

        // choosing the card moves the check to it
        card.performClick();
        // Idled before checking, so any update the click posted has run.
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) card.getChildAt(3)).isChecked());
        assertTrue(!((CheckBox) qq.getChildAt(3)).isChecked());
    }
}
