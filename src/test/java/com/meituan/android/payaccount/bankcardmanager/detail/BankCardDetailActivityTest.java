/*
 * Opens the bank card detail screen the way the card list does, with the card passed as a JSON
 * extra. It then checks that the card view turns visible once the pay server, which holds that
 * card, has answered.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import static com.meituan.android.payserver.PayServerRule.waitFor;

import android.content.Intent;
import android.view.View;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankCardDetailActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** Opened as the card list opens it, the detail shows the card once the pay server answers. */
    @Test
    public void aBoundCardIsShown() throws Exception {
        // Card 6222 is bound with a single per-payment limit. The same number goes into the extra
        // below, so the screen asks the server for a card it knows.
        rule.server.account.bindCard(6222, "Per payment", "5,000.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardDetailActivity.class)
                .putExtra("bankcard", "{\"bankcardId\":6222}");
        BankCardDetailActivity activity = Robolectric.buildActivity(BankCardDetailActivity.class, intent).setup().get();
        View card = activity.findViewById(R.id.bank_card_view);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
    }
}
