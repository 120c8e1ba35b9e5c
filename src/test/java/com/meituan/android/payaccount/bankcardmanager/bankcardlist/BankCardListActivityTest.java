/*
 * Checks that BankCardListActivity lists the cards bound on the fake pay server and that tapping
 * one opens BankCardDetailActivity for it. The list fills only after the server answers, so the
 * test waits until the adapter holds one row before reading it. PayHostRule is applied alongside
 * PayServerRule.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.payaccount.bankcardmanager.detail.BankCardDetailActivity;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** The list shows the cards bound on the pay server; a card opens its detail. */
    @Test
    public void aBoundCardIsListedAndOpensItsDetail() throws Exception {
        // 6222 is the card id; it shows up again in the row label and in the detail extra.
        rule.server.account.bindCard(6222, "Per payment", "5,000.00");
        BankCardListActivity activity = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        waitFor(() -> {
            ListView list = activity.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = activity.findViewById(android.R.id.list);
        // Builds row 0 straight from the adapter to read its label.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Bank card debit (6222)", row.getText().toString());

        // The click is on position 0 with id 0, and the detail launch is read back as the next
        // started intent.
        list.performItemClick(row, 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardDetailActivity.class.getName(), next.getComponent().getClassName());
        // The card is passed as text in the bankcard extra, which must mention its id.
        assertTrue(next.getStringExtra("bankcard").contains("6222"));
    }
}
