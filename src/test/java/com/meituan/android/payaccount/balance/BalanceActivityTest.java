/*
 * Robolectric test of the wallet balance with a bound card. It opens the balance screen through
 * Phone and deposits 150.00 via the wallet pay screen's no-password confirm. It then withdraws
 * 1,000.00 through the pay password and an SMS code. After each step it checks the balance shown
 * against the PayServerRule server: 900.00 + 150.00 = 1050.00, then 1050.00 - 1000.00 = 50.00.
 */
package com.meituan.android.payaccount.balance;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.Phone;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();
    private final Phone phone = new Phone();

    /**
     * The settled activity must be a support FragmentActivity for this cast to hold.
     */
    private Fragment shown(int container) {
        return ((android.support.v4.app.FragmentActivity) phone.settled()).getSupportFragmentManager().findFragmentById(container);
    }

    /** Types the amount, ticks the balance's agreement and confirms. */
    private static void confirm(DepositAndWithdrawBaseActivity page, String amount) {
        page.setInputContent(amount);
        // The agreement box must be ticked before the confirm click.
        page.qdbContractCheckbox.setChecked(true);
        page.confirmBtn.performClick();
    }

    @Test
    public void theBalanceShowsAndADepositAndAWithdrawalThatEndsOnItsResultPageChangeIt() throws Exception {
        // One card ending 6222, a balance of 900.00 and the pay password. No-password pay is on,
        // so the 150.00 deposit needs only a confirm.
        rule.server.account.bindCard(6222);
        rule.server.account.balance = new BigDecimal("900.00");
        rule.server.setPayPassword("135790");
        rule.server.payManager.noPassOn = true;
        BalanceActivity balance = (BalanceActivity) phone.open(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class));
        waitFor(() -> "900.00".contentEquals(balance.balanceSum.getText()));

        // A deposit from the card is paid on the wallet pay screen (within the no-password quota).
        balance.deposit.performClick();
        waitFor(() -> phone.settled() instanceof DepositActivity);
        assertEquals("银行卡(6222)", ((DepositActivity) phone.settled()).selectResult.getText().toString());
        confirm((DepositActivity) phone.settled(), "150");
        // The deposit hands off to the pay screen, so the wait checks both the activity and the
        // page it shows.
        waitFor(() -> phone.settled() instanceof PayActivity && shown(R.id.content) instanceof NoPasswordPayFragment);
        shown(R.id.content).getView().findViewById(R.id.confirm).performClick();
        // Paying returns to the same balance activity, now showing 900.00 + 150.00.
        waitFor(() -> phone.settled() == balance && "1050.00".contentEquals(balance.balanceSum.getText()));

        // A withdrawal of 1,000.00 takes the pay password, then the SMS code: a wrong one first.
        balance.withdraw.performClick();
        waitFor(() -> phone.settled() instanceof WithdrawActivity);
        confirm((WithdrawActivity) phone.settled(), "1000");
        waitFor(() -> phone.settled() instanceof WithdrawIdentityAuthActivity);
        // The identity page takes the password from its own safe keyboard, pressed one digit at a
        // time.
        SafeKeyBoardView keyboard = phone.settled().findViewById(com.meituan.android.paybase.R.id.safe_keyboard);
        for (char digit : "135790".toCharArray()) {
            keyboard.press(String.valueOf(digit));
        }
        waitFor(() -> shown(com.meituan.android.payaccount.R.id.wallet__identity_authentication_content) instanceof VerifySMSFragment);
        EditText code = phone.settled().findViewById(R.id.sms_code);
        // Picks whichever of 000000 and 111111 differs from the server's current code, so this
        // entry is always wrong.
        code.setText("000000".equals(rule.server.account.smsCode) ? "111111" : "000000");
        phone.settled().findViewById(R.id.verify_sms).performClick();
        TextView error = phone.settled().findViewById(R.id.error_tip);
        waitFor(() -> "短信验证码错误".contentEquals(error.getText()));
        // The rejected code leaves the balance unchanged.
        assertEquals(new BigDecimal("1050.00"), rule.server.account.balance);
        code.setText(rule.server.account.smsCode);
        phone.settled().findViewById(R.id.verify_sms).performClick();
        // The withdrawal ends on its result page, the server's web page; leaving it brings back the balance.
        waitFor(() -> phone.settled() instanceof WebViewActivity);
        // The web view is the first child of the content view, and its URL carries the number of
        // the first withdrawal the server recorded.
        assertEquals(rule.server.baseUrl() + "withdraw/result?withdraw_no=" + rule.server.account.withdrawals.get(0),
                shadowOf((WebView) ((ViewGroup) phone.top().findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        phone.top().onBackPressed();
        // Back from the result page lands on the balance, now showing 1050.00 - 1000.00.
        waitFor(() -> phone.settled() == balance && "50.00".contentEquals(balance.balanceSum.getText()));
    }
}
