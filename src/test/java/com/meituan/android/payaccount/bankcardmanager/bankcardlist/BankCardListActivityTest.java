/*
 * Exercises the bank card list activity and the routes that add a card to it, with PayServerRule
 * serving the account and PayHostRule also in place. The first test binds card 6222 on the server,
 * waits for the list adapter to hold one row, and clicks that row through to
 * BankCardDetailActivity. The other two start from the wallet's bank card link. One follows the
 * link on a Phone through PayActivity's bank info page back to the list and on into the cashier,
 * checking that the last four digits carry over. The other builds the list from the link itself
 * and hands the pay screen's result back by hand.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCardDetailActivity;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.wallet.index.bean.WalletInfoStorage;
import com.meituan.banma.paotui.Phone;
import com.meituan.banma.paotui.utility.PayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** The list shows the cards bound on the pay server; a card opens its detail. */
    @Test
    public void aBoundCardIsListedAndOpensItsDetail() throws Exception {
        // The row text checked below ends with this card number in parentheses.
        rule.server.account.bindCard(6222, "Per payment", "5,000.00");
        BankCardListActivity activity = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        // The adapter can be null or still empty when the activity first appears, so all three
        // conditions are polled together.
        waitFor(() -> {
            ListView list = activity.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = activity.findViewById(android.R.id.list);
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("银行卡 储蓄卡 (6222)", row.getText().toString());

        // The click at position 0 is caught by the shadow as a started intent rather than
        // launching the detail page.
        list.performItemClick(row, 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardDetailActivity.class.getName(), next.getComponent().getClassName());
        // The card travels as a string extra named bankcard, so finding its number there ties the
        // intent to the clicked row.
        assertTrue(next.getStringExtra("bankcard").contains("6222"));
    }

    /** The A/B service keeps an earlier test's app, whose card scan test would start on the scan page. */
    private static void forgetTheAbTests() throws Exception {
        // Setting a static field through reflection ignores the target object, which is why null
        // is passed both as target and as the new value.
        java.lang.reflect.Field service = ABTestFactory.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
    }

    /**
     * Returns the view with android.R.id.list, or null on an activity without one; callers check
     * for null before using it.
     */
    private static ListView cards(Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * A card bound from the wallet home's link comes back to the list, which shows it and the bind note (no
     * error), and the next cashier names the card ending 0716 by its four digits.
     */
    @Test
    public void aCardBoundFromTheWalletHomeIsListedAndTheNextCashierKeepsItsFourDigits() throws Exception {
        // Must run before the link is opened, so that the bind flow does not reuse the A/B service
        // an earlier test left.
        forgetTheAbTests();
        Phone phone = new Phone();
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse(WalletInfoStorage.LINK_BANKCARD))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The bind page is ready once the settled activity is PayActivity and its content
        // container holds VerifyBankInfoFragment.
        waitFor(() -> phone.settled() instanceof PayActivity && ((PayActivity) phone.settled()).getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
        // The card number field is taken as the second child of the fragment's root, so this
        // depends on that layout order.
        View page = ((PayActivity) phone.settled()).getSupportFragmentManager().findFragmentById(R.id.content).getView();
        ((EditText) ((ViewGroup) page).getChildAt(1)).setText("6222 0212 3456 0716");
        page.findViewById(R.id.mpay__verify_bank_info_submit).performClick();
        // After submit the flow should settle back on the list, holding exactly one card row.
        waitFor(() -> phone.settled() instanceof BankCardListActivity && cards(phone.settled()) != null
                && cards(phone.settled()).getAdapter() != null && cards(phone.settled()).getAdapter().getCount() == 1);
        ListView list = cards(phone.settled());
        assertEquals("银行卡 储蓄卡 (0716)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The bind note is shown in a popup window, read here from the latest popup the
        // application's shadow recorded.
        View note = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("绑卡成功，您已绑定1张银行卡", ((TextView) note.findViewById(
                com.meituan.android.payaccount.R.id.bankcard_bind_success_content)).getText().toString());

        // Adds order T1 with token token1 to the cashier, then starts the cashier from the settled
        // list activity on the same Phone.
        rule.server.cashier.addOrder("T1", "token1", "Errand fee", 8f);
        PayUtils.startCashier(phone.settled(), 7, "T1", "token1", null);
        // The pay type layout should reach two children; the bank card row is the one at index 1.
        int ways = com.meituan.android.cashier.R.id.layout_cashier_pay_type;
        waitFor(() -> phone.settled() instanceof MTCashierActivity && phone.settled().findViewById(ways) != null
                && ((ViewGroup) phone.settled().findViewById(ways)).getChildCount() == 2);
        View bank = ((ViewGroup) phone.settled().findViewById(ways)).getChildAt(1);
        // The cashier names the card by 0716, the last four digits typed on the bind page earlier
        // in this test.
        assertEquals("银行卡(0716)", ((TextView) bank.findViewById(com.meituan.android.cashier.R.id.payment_bank_name)).getText().toString());
    }

    /** The wallet's bank card link (here not asking to come back to the list) binds a card on the pay screen and ends. */
    @Test
    public void theWalletsBindingLinkBindsACardOnThePayScreenAndEnds() throws Exception {
        forgetTheAbTests();
        // The link carries needReturnToBankList=false, so after binding the list should finish
        // instead of showing the new card.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(WalletInfoStorage.LINK_BANKCARD + "?needReturnToBankList=false"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest resolves this link to BankCardListActivity, so building that
        // activity straight from the link matches what a real launch would do.
        assertEquals(BankCardListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        BankCardListActivity activity = Robolectric.buildActivity(BankCardListActivity.class, link).setup().get();
        // The list starts the pay screen for a result; bind keeps both the intent and the request
        // code needed at the end.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the pay screen is built here from the
        // recorded intent.
        ActivityController<PayActivity> payScreen = Robolectric.buildActivity(PayActivity.class, bind.intent).setup();
        waitFor(() -> payScreen.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
        // This card ends in 4321, the key later looked up in the server's payLimits.
        View page = payScreen.get().getSupportFragmentManager().findFragmentById(R.id.content).getView();
        ((EditText) ((ViewGroup) page).getChildAt(1)).setText("6222 0212 3456 4321");
        page.findViewById(R.id.mpay__verify_bank_info_submit).performClick();

        // The pay screen gives its result to itself, then to the list under the list's request code (the shadow's
        // receiveResult matches intents without their extras, and both intents are the pay screen's).
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity().hasExtra(PayActivity.KEY_RESULT));
        // Delivers the intent the list recorded to the pay screen as a new intent, which is how
        // the pay screen receives its own result.
        payScreen.newIntent(Shadows.shadowOf(activity).getNextStartedActivity());
        // Calls the list's onActivityResult in the framework's place, using the saved request code
        // and the pay screen's result code and intent.
        activity.onActivityResult(bind.requestCode, Shadows.shadowOf(payScreen.get()).getResultCode(),
                Shadows.shadowOf(payScreen.get()).getResultIntent());
        // The server now holds limits for the card ending 4321, and the list finishes with
        // RESULT_OK.
        assertTrue(rule.server.account.payLimits.containsKey("4321"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
