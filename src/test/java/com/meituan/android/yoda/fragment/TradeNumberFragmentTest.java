/*
 * Checks the order-number question. Verify is disabled while the field is empty, a wrong number
 * empties the field with no callback, and the expected 4200001234 ends in a response for t1.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeNumberFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theOrderNumberOfAPaymentPassesAndAnotherIsRefused() throws Exception {
        yoda.expect("t1", "orderId", "4200001234");
        assertTrue(start("t1", "{\"type\":\"1\",\"typeList\":[[90]]}") instanceof TradeNumberFragment);
        assertFalse(view(R.id.yoda_tradeNumber_verify_btn).isEnabled());

        type(R.id.yoda_tradeNumber_editText, "4200009999");
        click(R.id.yoda_tradeNumber_verify_btn);
        // The field emptying marks the refused attempt as handled.
        await(() -> ((TextView) view(R.id.yoda_tradeNumber_editText)).length() == 0);
        assertTrue(heard.isEmpty());

        type(R.id.yoda_tradeNumber_editText, "4200001234");
        click(R.id.yoda_tradeNumber_verify_btn);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response t1 "));
    }
}
