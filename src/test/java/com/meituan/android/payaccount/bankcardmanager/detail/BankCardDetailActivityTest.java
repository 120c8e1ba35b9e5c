/*
 * Follows a bound card from the list into BankCardDetailActivity and unbinds it through the menu
 * and the pay password screen, all on one Phone with PayServerRule and PayHostRule active. Each
 * step polls Phone.settled() for the expected screen before touching it. The test ends by checking
 * that the server's payLimits no longer holds the card.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.AppendBankCard;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionSheetDialog;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BankCardDetailActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /**
     * Returns the list only while the settled screen is BankCardListActivity, and null otherwise,
     * so the waits pass only when the flow is really on the list.
     */
    private static ListView cards(Phone phone) {
        return phone.settled() instanceof BankCardListActivity ? phone.settled().findViewById(android.R.id.list) : null;
    }

    /** Opened from the card list, the detail shows the card; unbinding it with the pay password takes it off the list. */
    @Test
    public void aBoundCardIsShownAndUnbindingItTakesItOffTheList() throws Exception {
        rule.server.account.bindCard(6222, "Per payment", "5,000.00");
        rule.server.setPayPassword("135790");
        Phone phone = new Phone();
        phone.open(new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class));
        waitFor(() -> cards(phone) != null && cards(phone).getAdapter() != null && cards(phone).getAdapter().getCount() == 1);
        cards(phone).performItemClick(cards(phone).getAdapter().getView(0, null, cards(phone)), 0, 0);
        // The detail is treated as loaded once its card view becomes visible.
        waitFor(() -> phone.settled() instanceof BankCardDetailActivity && phone.settled().findViewById(R.id.bank_card_view).getVisibility() == View.VISIBLE);

        // Opens the more menu; its ActionSheetDialog is the latest dialog, and the first row is
        // the entry that here leads to WalletConfirmPswActivity.
        Shadows.shadowOf(phone.settled()).clickMenuItem(R.id.payaccount_bankcard_detail_menu_more);
        ListView menu = ((ActionSheetDialog) ShadowDialog.getLatestDialog()).listView;
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        waitFor(() -> phone.settled() instanceof WalletConfirmPswActivity);
        SafeKeyBoardView keyboard = phone.settled().findViewById(com.meituan.android.paybase.R.id.safe_keyboard);
        // Types the password set on the server key by key, one press per digit, on the safe
        // keyboard.
        for (char digit : "135790".toCharArray()) {
            keyboard.press(String.valueOf(digit));
        }
        // Back on the list, which holds only the row that adds a card.
        waitFor(() -> cards(phone) != null && cards(phone).getAdapter() != null && cards(phone).getAdapter().getCount() == 1 && cards(phone).getAdapter().getItem(0) instanceof AppendBankCard);
        // The server keys payLimits by card number, so unbinding removes the 6222 entry.
        assertFalse(rule.server.account.payLimits.containsKey("6222"));
    }
}
