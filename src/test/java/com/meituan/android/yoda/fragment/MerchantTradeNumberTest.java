/*
 * Runs the merchant trade number screen for payment check m1, whose prompt gives a masked number
 * and a remaining count, and checks both texts. A full number other than the one expected is
 * cleared with no response. Only the expected 20881234 sends a response for m1.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantTradeNumberTest extends ConfirmScreenTestBase {
    /**
     * The digits field is the second child of the input view group, and the test types straight
     * into it.
     */
    private TextView digits() {
        return (TextView) ((ViewGroup) view(R.id.yoda_merchantTradeNumber_textInputView)).getChildAt(1);
    }

    @Test
    public void theFullMerchantNumberOfThePaymentPassesAndAnotherIsCleared() throws Exception {
        // Against this expectation, 20889999 fails and 20881234 passes.
        yoda.expect("m1", "payOrderId", "20881234");
        assertTrue(start("m1", "{\"type\":\"1\",\"typeList\":[[97]],\"prompt\":{\"paytype\":\"Alipay\","
                + "\"paydate\":\"2026-12-01 12:30\",\"payno\":\"2088****1234\",\"remaincount\":2}}") instanceof MerchantTradeNumber);
        await(() -> view(R.id.yoda_merchantTradeNumber_content_viewGroup).getVisibility() == View.VISIBLE);
        assertEquals("商户单号 2088****1234", ((TextView) view(R.id.yoda_merchantTradeNumber_number)).getText().toString());
        assertEquals("还有2笔付款", ((TextView) view(R.id.yoda_merchantTradeNumber_refresh_textView)).getText().toString());

        digits().setText("20889999");
        // A wrong number only empties the field; nothing reaches heard.
        await(() -> digits().length() == 0);
        assertTrue(heard.isEmpty());

        digits().setText("20881234");
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response m1 "));
    }
}
