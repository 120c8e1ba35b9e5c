/*
 * Checks that the automatic deduction list, filled from the pay server, opens the detail screen
 * for a row and hands it the deduction's type and code as extras.
 */
package com.meituan.android.payaccount.deductpay;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeductActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Test
    public void aDeductionRowOpensItsDetail() throws Exception {
        rule.server.account.signDeduction("2", "D1", "Video membership", "50.00 a month");
        DeductActivity activity = Robolectric.buildActivity(DeductActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.deduct_list);
        // One deduction is signed, yet the adapter should report two entries, so the signed
        // deduction is the entry at position 1, which is the one clicked below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // getNextStartedActivity returns the intent the click started. It must name the detail
        // activity and carry the type 2 and code D1 signed above.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DeductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(DeductDetailActivity.EXTRA_DEDUCT_DETAIL_TYPE));
        assertEquals("D1", next.getStringExtra(DeductDetailActivity.EXTRA_DEDUCT_DETAIL_CODE));
    }
}
