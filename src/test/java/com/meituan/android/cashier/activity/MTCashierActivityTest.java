/*
 * Runs the cashier from the pay entry through each way of paying, against the servers held by
 * PayServerRule and PayHostRule. openFromPayEntry starts the cashier with PayUtils.startCashier
 * from a bare host activity, checks that the intent resolves to MTCashierActivity, and builds it.
 * The tests then wait for the two payment rows and pay in one of three ways: by the QQ wallet
 * through QQStandIn, by bank card or balance through the SMS page and the wallet pay screen, or by
 * flash pay. Each following page is built from its recorded intent, and its result is handed back
 * by hand. tearDown clears QQStandIn and QQPayUtils.openApi, both reached statically, so that
 * nothing carries into the next test.
 */
package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.cashier.qqpay.QQPayCallbackActivity;
import com.meituan.android.cashier.qqpay.QQPayUtils;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.utility.PayUtils;
import com.tencent.mobileqq.openpay.api.QQStandIn;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MTCashierActivityTest {
    /**
     * pay.server holds the orders, cards, balances, SMS code and paid lists that the tests set up
     * and check.
     */
    @Rule
    public final PayServerRule pay = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    @After
    public void tearDown() {
        QQStandIn.reset();
        QQPayUtils.openApi = null;
    }

    /** Opens the cashier the way the app's pay entry does and waits for the order's page. */
    private MTCashierActivity openFromPayEntry(String tradeNo, String payToken) throws InterruptedException {
        // A plain Activity acts as the caller, so the cashier's intent can be read from its
        // started-for-result queue.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtils.startCashier(host, 7, tradeNo, payToken, null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Resolving through the package manager checks that the manifest maps the entry's intent
        // to MTCashierActivity.
        ResolveInfo target = host.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MTCashierActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(MTCashierActivity.class, intent).setup().get();
    }

    private static ViewGroup payments(MTCashierActivity activity) {
        return activity.findViewById(R.id.layout_cashier_pay_type);
    }

    @Test
    public void opensFromThePayEntryShowsTheOrderAndPaysWithTheQQWallet() throws InterruptedException {
        pay.server.cashier.addOrder("T100", "token1", "Errand fee", 12.5f);
        MTCashierActivity activity = openFromPayEntry("T100", "token1");
        // The cashier loads the order asynchronously. Two rows mean the payment list is in, with
        // the QQ wallet row first.
        PayServerRule.waitFor(() -> payments(activity).getChildCount() == 2);
        assertEquals("Errand fee", ((TextView) activity.findViewById(R.id.business_info_name)).getText().toString());
        assertEquals("QQ钱包", ((TextView) payments(activity).getChildAt(0).findViewById(R.id.payment_name)).getText().toString());

        // install and answerNext set what the next QQ pay call answers: the success code with the
        // text paid.
        QQStandIn.install();
        QQStandIn.answerNext(QQPayCallbackActivity.QQ_PAY_RESULT_CODE_SUCCESS, "paid");
        activity.findViewById(R.id.btn_cashier_pay_confirm).performClick();
        PayServerRule.waitFor(() -> !QQStandIn.sent().isEmpty());
        // The token id sent out is the trade number prefixed with qq-, so T100 gives qq-T100.
        assertEquals("qq-T100", QQStandIn.sent().get(0).tokenId);
        // QQ comes back to the app through its callback screen.
        Robolectric.buildActivity(QQPayCallbackActivity.class, new Intent()).setup();
        // Building the callback screen delivers the answer, after which the cashier has finished
        // with RESULT_OK and STATUS_FINISH.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MTCashierActivity.STATUS_FINISH, shadowOf(activity).getResultIntent().getIntExtra(MTCashierActivity.RESULT, 0));
    }

    @Test
    public void aQQPayThatIsNotAnsweredStaysUnpaid() throws InterruptedException {
        pay.server.cashier.addOrder("T101", "token2", "Errand fee", 3f);
        MTCashierActivity activity = openFromPayEntry("T101", "token2");
        PayServerRule.waitFor(() -> payments(activity).getChildCount() == 2);
        // No answerNext here, so the callback brings no success. The cashier stays open and shows
        // the cancel text in its toast.
        QQStandIn.install();
        activity.findViewById(R.id.btn_cashier_pay_confirm).performClick();
        PayServerRule.waitFor(() -> !QQStandIn.sent().isEmpty());
        Robolectric.buildActivity(QQPayCallbackActivity.class, new Intent()).setup();
        assertFalse(activity.isFinishing());
        TextView toast = activity.findViewById(com.meituan.android.paybase.R.id.mt_message);
        assertEquals(activity.getString(R.string.cashier__pay_cancel), toast.getText().toString());
    }

    @Test
    public void aWrongPayTokenShowsNoPaymentsAndAnEmptyOneEndsTheCashier() throws InterruptedException {
        pay.server.cashier.addOrder("T102", "token3", "Errand fee", 3f);
        // The pay token differs from token3, the one the order was added with.
        MTCashierActivity activity = openFromPayEntry("T102", "other");
        // the dispatcher refuses the order: its message shows, and the page gets no ways to pay
        PayServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, payments(activity).getChildCount());

        // An intent carrying a trade number but no pay token makes the cashier finish during
        // setup.
        Intent empty = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("meituanpayment://cashier/launch?trade_number=T102"));
        assertTrue(Robolectric.buildActivity(MTCashierActivity.class, empty).setup().get().isFinishing());
    }

    /**
     * A bank card payment goes by the hello-pay request: it asks for the SMS code, which a wrong one does not pass,
     * then the wallet pay screen pays the order on the user's card and the cashier ends paid.
     */
    @Test
    public void aBankCardPaymentAsksForTheSMSCodeThenTheWalletPaysItOnTheUsersCard() throws InterruptedException {
        // Card 7 is bound and no-password pay is on, so the wallet screen later opens on
        // NoPasswordPayFragment.
        pay.server.account.bindCard(7);
        pay.server.payManager.noPassOn = true;
        pay.server.cashier.addOrder("T103", "token4", "Errand fee", 8f);
        MTCashierActivity activity = openFromPayEntry("T103", "token4");
        PayServerRule.waitFor(() -> payments(activity).getChildCount() == 2);
        ((CompoundButton) payments(activity).getChildAt(1).findViewById(R.id.payment_check)).setChecked(true);
        activity.findViewById(R.id.btn_cashier_pay_confirm).performClick();
        PayServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MTCVerifySMSActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS page receives the pay params: payType quickbank and the bound card's id as the
        // string 7.
        PayParams params = (PayParams) sms.getSerializableExtra(MTCashierActivity.PARAM_PAY);
        assertEquals("quickbank", params.payType);
        assertEquals("7", params.bankCard);

        MTCVerifySMSActivity verify = Robolectric.buildActivity(MTCVerifySMSActivity.class, sms).setup().get();
        EditText code = verify.findViewById(R.id.sms_code);
        // Picks a code that must differ from the server's: 111111 when the server's is 000000,
        // otherwise 000000.
        code.setText("000000".equals(pay.server.account.smsCode) ? "111111" : "000000");
        verify.findViewById(R.id.verify_sms).performClick();
        TextView error = verify.findViewById(R.id.error_tip);
        PayServerRule.waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);
        assertEquals("短信验证码错误", error.getText().toString());
        assertFalse(verify.isFinishing());
        code.setText(pay.server.account.smsCode);
        verify.findViewById(R.id.verify_sms).performClick();
        PayServerRule.waitFor(verify::isFinishing);
        // The SMS page's result is passed back by hand, and the cashier then starts the wallet pay
        // screen.
        shadowOf(activity).receiveResult(sms, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // Nothing is paid until the wallet screen confirms.
        assertFalse(pay.server.walletPay.paid.contains("T103"));
        payWithoutPasswordOnTheWalletScreen(activity);
        assertTrue(pay.server.walletPay.paid.contains("T103"));
        assertTrue(activity.isFinishing());
        assertEquals(MTCashierActivity.STATUS_FINISH, shadowOf(activity).getResultIntent().getIntExtra(MTCashierActivity.RESULT, 0));
    }

    /** The card picked in the bank row's list of the user's cards is the card that the order is paid with. */
    @Test
    public void theCardPickedInTheBankListPaysTheOrder() throws InterruptedException {
        pay.server.account.bindCard(5521);
        pay.server.account.bindCard(8830);
        // Each card starts with 50, keyed by its label in the wallet's balances.
        pay.server.walletPay.balances.put("银行卡(5521)", 50f);
        pay.server.walletPay.balances.put("银行卡(8830)", 50f);
        pay.server.payManager.noPassOn = true;
        pay.server.cashier.addOrder("T105", "token6", "Errand fee", 18.6f);
        MTCashierActivity activity = openFromPayEntry("T105", "token6");
        PayServerRule.waitFor(() -> payments(activity).getChildCount() == 2);
        // Clicking the bank container, not the check box, opens the dialog listing the cards.
        payments(activity).getChildAt(1).findViewById(R.id.payment_bank_container).performClick();
        PayServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectBankDialogFragment") != null);
        ListView cards = ((SelectBankDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SelectBankDialogFragment")).getDialog().findViewById(com.meituan.android.pay.R.id.bank_list);
        // the balance (none here) is listed after the cards, short of the order and not to be picked
        assertFalse(cards.getAdapter().getView(2, null, cards).isEnabled());
        // Position 1 is the second card, 8830, as the balance checks at the end confirm.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        PayServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        MTCVerifySMSActivity verify = Robolectric.buildActivity(MTCVerifySMSActivity.class, sms).setup().get();
        ((EditText) verify.findViewById(R.id.sms_code)).setText(pay.server.account.smsCode);
        verify.findViewById(R.id.verify_sms).performClick();
        PayServerRule.waitFor(verify::isFinishing);
        shadowOf(activity).receiveResult(sms, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        payWithoutPasswordOnTheWalletScreen(activity);
        // Only card 8830 is charged: 50 - 18.6 = 31.4, within 0.001 for float rounding. Card 5521
        // keeps exactly 50.
        assertEquals(31.4f, pay.server.walletPay.balances.get("银行卡(8830)"), 0.001f);
        assertEquals(50f, pay.server.walletPay.balances.get("银行卡(5521)"), 0f);
    }

    /** With no card bound the bank row pays with the balance: the pay screen's password (a wrong one refused first) takes the order's amount from it. */
    @Test
    public void theBalancePaysTheOrderAfterThePayPassword() throws InterruptedException {
        // No card is bound, so the bank row pays from this 200.00 balance.
        pay.server.account.balance = new BigDecimal("200.00");
        pay.server.setPayPassword("135790");
        pay.server.cashier.addOrder("T106", "token7", "Errand fee", 30f);
        MTCashierActivity activity = openFromPayEntry("T106", "token7");
        PayServerRule.waitFor(() -> payments(activity).getChildCount() == 2);
        ((CompoundButton) payments(activity).getChildAt(1).findViewById(R.id.payment_check)).setChecked(true);
        activity.findViewById(R.id.btn_cashier_pay_confirm).performClick();
        PayServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        PayServerRule.waitFor(() -> payScreen.getSupportFragmentManager().findFragmentById(com.meituan.android.pay.R.id.content) instanceof VerifyPasswordFragment);
        VerifyPasswordFragment page = (VerifyPasswordFragment) payScreen.getSupportFragmentManager().findFragmentById(com.meituan.android.pay.R.id.content);
        "000000".chars().forEach(digit -> page.onKeyInput(String.valueOf((char) digit)));
        TextView error = page.getView().findViewById(com.meituan.android.pay.R.id.error_tip);
        PayServerRule.waitFor(() -> "支付密码错误".contentEquals(error.getText()));
        // The wrong password takes nothing, so the balance is still 200.00.
        assertEquals(new BigDecimal("200.00"), pay.server.account.balance);
        "135790".chars().forEach(digit -> page.onKeyInput(String.valueOf((char) digit)));
        // paid, the pay screen offers no-password pay; declining ends the payment
        PayServerRule.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PayDialog && d.isShowing()));
        // The right password takes the order's 30, leaving 200.00 - 30 = 170.00. BigDecimal.equals
        // also compares scale, so the server's balance must keep two decimals.
        assertEquals(new BigDecimal("170.00"), pay.server.account.balance);
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayDialog && d.isShowing()).findFirst().get()
                .findViewById(R.id.paybase__dialog_left_button).performClick();
        // After the decline, the pay screen starts its next activity carrying PAY_OK.
        assertEquals(PayActivity.PAY_OK, shadowOf(payScreen).getNextStartedActivity().getIntExtra(PayActivity.KEY_RESULT, -1));
    }

    /** Confirms the no-password payment on the wallet pay screen that the cashier started, and gives the cashier its result. */
    private static void payWithoutPasswordOnTheWalletScreen(MTCashierActivity activity) throws InterruptedException {
        // Pops the wallet pay screen the cashier started for a result, keeping its request code
        // for the final hand-off.
        ShadowActivity.IntentForResult wallet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), wallet.intent.getComponent().getClassName());
        ActivityController<PayActivity> payScreen = Robolectric.buildActivity(PayActivity.class, wallet.intent).setup();
        PayServerRule.waitFor(() -> payScreen.get().getSupportFragmentManager().findFragmentById(com.meituan.android.pay.R.id.content) instanceof NoPasswordPayFragment);
        payScreen.get().getSupportFragmentManager().findFragmentById(com.meituan.android.pay.R.id.content).getView()
                .findViewById(com.meituan.android.pay.R.id.confirm).performClick();
        // The pay screen gives its result to itself, then to the cashier under the cashier's request code (the
        // shadow's receiveResult matches intents without their extras, and both intents are the pay screen's).
        PayServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity().hasExtra(PayActivity.KEY_RESULT));
        // newIntent hands that result intent back to the pay screen, whose result code and intent
        // are then read.
        payScreen.newIntent(shadowOf(activity).getNextStartedActivity());
        // The pay screen's result code and data reach the cashier under wallet.requestCode.
        activity.onActivityResult(wallet.requestCode, shadowOf(payScreen.get()).getResultCode(), shadowOf(payScreen.get()).getResultIntent());
    }

    /** With flash pay open the order goes by flash pay: it asks for the SMS code, refuses a wrong one and pays with the right one. */
    @Test
    public void flashPayAsksForTheSMSCodeRefusesAWrongOneAndPaysWithTheRightOne() throws InterruptedException {
        // With flash pay on, the cashier goes straight to the flash pay SMS page, so no payment
        // rows are waited for.
        pay.server.cashier.flashPayOn = true;
        pay.server.cashier.addOrder("T104", "token5", "Errand fee", 8f);
        MTCashierActivity activity = openFromPayEntry("T104", "token5");
        // 12345 is not the server's code, so a pay dialog shows. Its left button dismisses it, and
        // the cashier then starts the SMS page again for the second try.
        enterSmsCode(activity, "12345");
        PayServerRule.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PayDialog && d.isShowing()));
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayDialog && d.isShowing()).findFirst().get()
                .findViewById(R.id.paybase__dialog_left_button).performClick();

        enterSmsCode(activity, pay.server.account.smsCode);
        PayServerRule.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Flash pay marks the order in the cashier's paid list, not in the wallet's.
        assertTrue(pay.server.cashier.paid.contains("T104"));
    }

    /**
     * Waits for the flash pay SMS page, types the code, and submits. The page finishes on submit
     * whether the code is right or not, and its result is handed to the cashier.
     */
    private static void enterSmsCode(MTCashierActivity activity, String code) throws InterruptedException {
        PayServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MTCFlashPaySMSVerifyActivity.class.getName(), sms.getComponent().getClassName());
        MTCFlashPaySMSVerifyActivity verify = Robolectric.buildActivity(MTCFlashPaySMSVerifyActivity.class, sms).setup().get();
        // The code field is the first child of the first item in the page's container.
        ViewGroup item = (ViewGroup) ((ViewGroup) verify.findViewById(R.id.container)).getChildAt(0);
        ((EditText) item.getChildAt(0)).setText(code);
        verify.findViewById(R.id.submit_button).performClick();
        assertTrue(verify.isFinishing());
        shadowOf(activity).receiveResult(sms, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    }
}
