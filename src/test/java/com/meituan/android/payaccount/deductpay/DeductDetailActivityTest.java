/*
 * Tests the detail page of a signed deduction. It loads from the type and code extras, shows the
 * paying card, lets the user pick another card from SelectBankDialogFragment, and closes the
 * deduction after a confirm dialog. setUp signs deduction D1 of type 2 and binds cards 7 and 9, so
 * the page opens on card 7 and the picker lists two cards. open returns only once the name field
 * shows the deduction's name, so both tests start from a loaded page.
 */
package com.meituan.android.payaccount.deductpay;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.payserver.PayServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeductDetailActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    private PayServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = rule.server;
        // Type 2 and code D1 match the extras that open sends; the name given here is what open
        // waits to see.
        server.account.signDeduction("2", "D1", "Video membership", "50.00 a month");
        // Two bound cards give the picker two rows; card 7 is the one the page shows at first.
        server.account.bindCard(7, "Per payment", "500.00");
        server.account.bindCard(9, "Per payment", "800.00");
    }

    /**
     * Reads a TextView's text by id; it throws if the id is missing or belongs to another kind of
     * view.
     */
    private static String text(DeductDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DeductDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeductDetailActivity.class)
                .putExtra(DeductDetailActivity.EXTRA_DEDUCT_DETAIL_TYPE, "2")
                .putExtra(DeductDetailActivity.EXTRA_DEDUCT_DETAIL_CODE, "D1");
        DeductDetailActivity activity = Robolectric.buildActivity(DeductDetailActivity.class, intent).setup().get();
        waitFor(() -> "Video membership".equals(text(activity, R.id.deduct_detail_name_content)));
        return activity;
    }

    @Test
    public void showsTheDeductionAndPaysItWithThePickedCard() throws Exception {
        DeductDetailActivity activity = open();
        assertEquals("银行卡(7)", text(activity, R.id.deduct_detail_type_content));

        activity.findViewById(R.id.deduct_detail_type_change).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectBankDialogFragment") != null);
        Dialog dialog = ((SelectBankDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SelectBankDialogFragment")).getDialog();
        ListView cards = dialog.findViewById(R.id.bank_list);
        assertEquals(2, cards.getAdapter().getCount());
        // Picks row 1, which is card 9; the page label changes later, so it is polled rather than
        // read at once.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);

        waitFor(() -> "银行卡(9)".equals(text(activity, R.id.deduct_detail_type_content)));
    }

    @Test
    public void closingAsksFirstThenEndsTheDeduction() throws Exception {
        DeductDetailActivity activity = open();
        // The close button only asks: the deduction stays on the server until the right-hand
        // button is clicked.
        activity.findViewById(R.id.deduct_detail_button_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定关闭Video membership?",
                ((TextView) confirm.findViewById(R.id.paybase__dialog_message)).getText().toString());
        assertEquals(1, server.account.deductions.size());

        confirm.findViewById(R.id.paybase__dialog_right_button).performClick();
        // Confirming finishes the page with RES_DEDUCT_DETAIL_PAGE_CLOSE_SUCCESS and empties the
        // server's deductions.
        waitFor(activity::isFinishing);
        assertEquals(DeductDetailActivity.RES_DEDUCT_DETAIL_PAGE_CLOSE_SUCCESS, Shadows.shadowOf(activity).getResultCode());
        assertTrue(server.account.deductions.isEmpty());
    }
}
