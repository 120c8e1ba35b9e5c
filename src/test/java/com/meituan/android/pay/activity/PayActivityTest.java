/*
 * Robolectric tests that drive the wallet pay screen from start to finish against the server
 * object held by PayServerRule. Each test opens PayActivity with a Base64 order naming a trans id
 * and a token. It then steps through the pages and alerts the screen shows, such as the password
 * pad, the no-password confirm page, card forms, offers and prepay pages. Finally it checks both
 * the result extra the screen sends and the server's state afterwards. setUp seeds every test with
 * password 135790 and order T1 of 8.50 on "Bank card (1234)", so each test adds only what differs.
 * The helpers poll with waitFor before touching any page or alert, because the screen reaches each
 * step asynchronously.
 */
package com.meituan.android.pay.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.dialogfragment.CertificateDialogFragment;
import com.meituan.android.pay.dialogfragment.CouponGuideDialogFragment;
import com.meituan.android.pay.dialogfragment.CouponPromotionFragment;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.fragment.PrepayAutoSuccessFragment;
import com.meituan.android.pay.fragment.PrepayPromptFragment;
import com.meituan.android.pay.fragment.ScanBankInfoFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.utils.OcrAbTestUtils;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.base.abtestsupport.ABTestStore;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.dianping.picasso.cache.PicassoJSCacheManager;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.utility.PayUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the activities, fragments, dialogs and main looper on the JVM, so clicks
 * and fragment changes run in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * A fresh rule per test. Tests seed its server object and later inspect it: paid, prepaid,
     * points, balances, coupons and the payManager flags.
     */
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() throws Exception {
        // The A/B service keeps the first test's app; each test reads its own settings.
        java.lang.reflect.Field service = ABTestFactory.class.getDeclaredField("instance");
        // getDeclaredField also reaches a non-public field, and setAccessible lets the reflective
        // write go through.
        service.setAccessible(true);
        // A null receiver is accepted here only because instance is a static field.
        service.set(null, null);
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        // Every test types this password on the pad. Any other digits count as wrong.
        rule.server.setPayPassword("135790");
        // T1 is the default order: 8.50 charged to "Bank card (1234)". The amount checks in later
        // tests work from this 8.50.
        rule.server.walletPay.addOrder("T1", "token1", "Errand order 8.50", "Bank card (1234)", 8.5f);
    }

    /**
     * Starts the screen as a caller would. A throwaway caller activity is built, the order becomes
     * JSON with trans_id and pay_token, and its UTF-8 bytes are Base64-encoded for createIntent.
     * setup() runs the lifecycle through resume, so loading starts at once.
     */
    private static ActivityController<PayActivity> open(String transId, String payToken) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The ids are spliced in unescaped, so they must be plain tokens with no quote or
        // backslash.
        String order = "{\"trans_id\":\"" + transId + "\",\"pay_token\":\"" + payToken + "\"}";
        Intent intent = MeituanPayAPI.createIntent(caller, Base64.encode(order.getBytes(StandardCharsets.UTF_8)));
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    /**
     * Polls the content container until it holds the password page. The cast after the wait
     * depends on that page being there.
     */
    private static VerifyPasswordFragment passwordPage(PayActivity activity) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyPasswordFragment);
        return (VerifyPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The pay alert that the screen shows, once one shows. An earlier test's screen may still get its last
     * answer during this test and show its own alert.
     */
    private static Dialog payDialog(Activity activity) throws Exception {
        waitFor(() -> shownPayDialog(activity) != null);
        return shownPayDialog(activity);
    }

    /**
     * Returns the first dialog that belongs to this activity, is still showing and has the pay
     * alert's message view, or null if there is none.
     */
    private static Dialog shownPayDialog(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context is often a wrapper around the activity, so the base-context chain
            // is walked. The loop stops at the activity or at the first context that is not a
            // wrapper.
            while (owner != activity && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A dismissed dialog stays in Robolectric's shown list, which is why isShowing is
            // checked. The message view separates pay alerts from other dialogs.
            if (owner == activity && dialog.isShowing() && dialog.findViewById(R.id.paybase__dialog_message) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Expects a pay alert, such as one returned by payDialog, because it reads that alert's
     * message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.paybase__dialog_message)).getText().toString();
    }

    /** The pay screen's result, once it gives one. */
    private static int result(PayActivity activity) throws Exception {
        // peek leaves the intent queued so the poll can repeat. get then removes it, so each call
        // uses up one started intent. -1 marks a missing extra.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getIntExtra(PayActivity.KEY_RESULT, -1);
    }

    /** Accepts the offer that the pay screen shows after paying, which ends the payment paid. */
    private static void acceptTheOffer(PayActivity activity, String offer) throws Exception {
        Dialog dialog = payDialog(activity);
        assertEquals(offer, message(dialog));
        // The right button accepts the offer. Accepting is the payment's last step, so a PAY_OK
        // result must follow.
        dialog.findViewById(R.id.paybase__dialog_right_button).performClick();
        assertEquals(PayActivity.PAY_OK, result(activity));
    }

    /** Pays T1 by password while no-password pay is open below its amount. */
    private PayActivity payAboveTheNoPasswordQuota() throws Exception {
        // Quota 5 is below T1's 8.50, so even with no-password pay on the screen asks for the
        // password. The offer after paying then depends on the phone: a fingerprint offer when one
        // is enrolled, otherwise a quota raise.
        rule.server.payManager.noPassOn = true;
        rule.server.payManager.noPassQuota = 5;
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        return activity;
    }

    /**
     * Generic form of passwordPage. A null or different fragment fails isInstance and keeps the
     * poll going.
     */
    private static Fragment page(PayActivity activity, Class<?> type) throws Exception {
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content)));
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Sends one character at a time, as the on-screen pad would. No submit key is sent, because
     * the tests expect the digits alone to start the payment.
     */
    private static void type(VerifyPasswordFragment page, String password) {
        for (char digit : password.toCharArray()) {
            page.onKeyInput(String.valueOf(digit));
        }
    }

    @Test
    public void theCashDeskTakesThePayPasswordAndPaysTheOrder() throws Exception {
        ActivityController<PayActivity> controller = open("T1", "token1");
        PayActivity activity = controller.get();
        VerifyPasswordFragment page = passwordPage(activity);
        // The tip shows the order label set in setUp.
        assertEquals("Errand order 8.50", ((TextView) page.getView().findViewById(R.id.tip)).getText().toString());

        type(page, "135790");
        // The first alert after paying is the no-password offer. By the time it shows, the server
        // already records T1 as paid.
        Dialog guide = payDialog(activity);
        assertTrue(rule.server.walletPay.paid.contains("T1"));
        // The left button declines the offer. The result is still PAY_OK, and no-password pay
        // stays off.
        guide.findViewById(R.id.paybase__dialog_left_button).performClick();
        // Read without waiting, so the click must post the result synchronously.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.PAY_OK, result.getIntExtra(PayActivity.KEY_RESULT, -1));
        assertFalse(rule.server.payManager.noPassOn);

        // Feeding the result intent back into the screen makes it finish and hand RESULT_OK to its
        // caller.
        controller.newIntent(result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void afterPayingByPasswordTheOfferToOpenNoPasswordPayOpensIt() throws Exception {
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        // The right button of the same offer accepts it, and the server turns noPassOn on.
        payDialog(activity).findViewById(R.id.paybase__dialog_right_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayActivity.PAY_OK, shadowOf(activity).getNextStartedActivity().getIntExtra(PayActivity.KEY_RESULT, -1));
        assertTrue(rule.server.payManager.noPassOn);
    }

    @Test
    public void withFingerprintPayOpenTheCashDeskAsksHowToPayAndAPhoneWithoutAFingerprintTakesThePassword() throws Exception {
        // With payManager.open set, the screen first asks how to pay, showing the order label and
        // the card on two lines.
        rule.server.payManager.open = true;
        PayActivity activity = open("T1", "token1").get();
        Dialog choice = payDialog(activity);
        assertEquals("Errand order 8.50\nBank card (1234)",
                ((TextView) choice.findViewById(R.id.paybase__dialog_message)).getText().toString());
        // This simulated phone has no fingerprint set up, so the right button leads on to the
        // password pad.
        choice.findViewById(R.id.paybase__dialog_right_button).performClick();
        type(passwordPage(activity), "135790");
        waitFor(() -> rule.server.walletPay.paid.contains("T1"));
        // The alert after paying is the same no-password offer that the points and card-change
        // tests expect.
        assertEquals("下次200元以内免密支付？", message(payDialog(activity)));
    }

    @Test
    public void aWrongPasswordIsShownAndTheOrderStaysUnpaid() throws Exception {
        PayActivity activity = open("T1", "token1").get();
        VerifyPasswordFragment page = passwordPage(activity);
        // These digits differ from the 135790 set in setUp.
        type(page, "000000");
        TextView error = page.getView().findViewById(R.id.error_tip);
        // The error appears only after the server answers, so its visibility and its text are
        // polled together.
        waitFor(() -> error.getVisibility() == View.VISIBLE && "支付密码错误".contentEquals(error.getText()));
        assertFalse(rule.server.walletPay.paid.contains("T1"));
        // The screen stays open for another try instead of sending a result.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnknownOrderIsRefusedAndThePaymentFails() throws Exception {
        // The server was never given T9, so a refusal alert shows instead of a password page.
        PayActivity activity = open("T9", "token1").get();
        Dialog dialog = payDialog(activity);
        assertEquals("订单不存在或已支付",
                ((TextView) dialog.findViewById(R.id.paybase__dialog_message)).getText().toString());
        // Dismissing the refusal with its right button ends the payment as PAY_FAILED, and the
        // result is ready right after the click.
        dialog.findViewById(R.id.paybase__dialog_right_button).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.PAY_FAILED, result.getIntExtra(PayActivity.KEY_RESULT, -1));
    }

    @Test
    public void closingThePasswordSheetCancelsThePayment() throws Exception {
        ActivityController<PayActivity> controller = open("T1", "token1");
        PayActivity activity = controller.get();
        VerifyPasswordFragment page = passwordPage(activity);
        controller.windowFocusChanged(true);
        page.getView().findViewById(R.id.cancel).performClick();
        // Cancelling reports PAY_CANCELED and leaves T1 unpaid.
        assertEquals(PayActivity.PAY_CANCELED, result(activity));
        assertFalse(rule.server.walletPay.paid.contains("T1"));
    }

    @Test
    public void anOrderWithinTheNoPasswordQuotaIsPaidOnConfirmation() throws Exception {
        // Only noPassOn is set here. The confirm page shows instead of the pad only if the
        // server's default quota covers 8.50.
        rule.server.payManager.noPassOn = true;
        PayActivity activity = open("T1", "token1").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NoPasswordPayFragment);
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals("支付Errand order 8.50", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // A single confirm tap pays, with no password typed.
        page.findViewById(R.id.confirm).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayActivity.PAY_OK, shadowOf(activity).getNextStartedActivity().getIntExtra(PayActivity.KEY_RESULT, -1));
        assertTrue(rule.server.walletPay.paid.contains("T1"));
    }

    @Test
    public void theRealNameAgreementComesFirstAndAgreeingLeadsToTheCashDesk() throws Exception {
        // While the agreement is not accepted, a certificate dialog fragment comes before any pay
        // page. It is found by its class's simple name used as the tag.
        rule.server.walletPay.realNameAgreed = false;
        PayActivity activity = open("T1", "token1").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CertificateDialogFragment.class.getSimpleName()) != null);
        Dialog dialog = ((CertificateDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateDialogFragment.class.getSimpleName())).getDialog();
        // Submitting records the agreement at the server and lets the password page appear, but it
        // pays nothing by itself.
        dialog.findViewById(R.id.submit_button).performClick();
        passwordPage(activity);
        assertTrue(rule.server.walletPay.realNameAgreed);
        assertFalse(rule.server.walletPay.paid.contains("T1"));
    }

    private static EditText cardNumber(Fragment page) {
        // The card number field must be the second child of the form's root, so this depends on
        // the form's layout order and on its root being a ViewGroup.
        return (EditText) ((ViewGroup) page.getView()).getChildAt(1);
    }

    @Test
    public void aUserWithoutACardBindsOneAndPaysWithThePasswordAndIsToldTheCardIsBoundWhichTheCardListShows() throws Exception {
        // T2 has no card (null), so the screen starts on the card form. Quota 10 is below 12.00,
        // so the password is still asked after binding.
        rule.server.payManager.noPassOn = true;
        rule.server.payManager.noPassQuota = 10;
        rule.server.walletPay.addOrder("T2", "token2", "Errand order 12.00", null, 12f);
        PayActivity activity = open("T2", "token2").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.content);

        // A number this short is refused with an alert.
        cardNumber(form).setText("6222 0212");
        form.getView().findViewById(R.id.mpay__verify_bank_info_submit).performClick();
        assertEquals("卡号有误", ((TextView) payDialog(activity).findViewById(R.id.paybase__dialog_message)).getText().toString());
        // Dismissing it stops it counting as showing. Otherwise the later payDialog call in
        // acceptTheOffer would find this alert first.
        payDialog(activity).dismiss();

        cardNumber(form).setText("6222 0212 3456 7890");
        form.getView().findViewById(R.id.mpay__verify_bank_info_submit).performClick();
        VerifyPasswordFragment page = passwordPage(activity);
        // The tip now names the new card by its last four digits.
        assertEquals("Errand order 12.00，银行卡(7890)", ((TextView) page.getView().findViewById(R.id.tip)).getText().toString());
        type(page, "135790");
        // Here the offer after paying reports the binding and the 12.00 paid.
        acceptTheOffer(activity, "银行卡(7890)已绑定，已支付12.00元");
        assertTrue(rule.server.walletPay.paid.contains("T2"));

        // The card bound in the payment is one of the user's cards from then on.
        BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        // A fresh card list loads asynchronously, so the poll waits for the list, its adapter and
        // exactly one row.
        waitFor(() -> {
            ListView list = cards.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = cards.findViewById(android.R.id.list);
        assertEquals("银行卡 储蓄卡 (7890)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void withTheCardScanTestOnANewCardStartsOnTheScanPageWhichHandsOverToTyping() throws Exception {
        Map<String, String> strategies = new HashMap<>();
        strategies.put(OcrAbTestUtils.KEY_OCR_TEST, "b");
        // Puts the OCR test key on strategy "b" and turns the switch on. setUp's reset of the A/B
        // factory lets these saved settings take effect in this test.
        ABTestStore.saveConfig(RuntimeEnvironment.getApplication(), strategies);
        ABTestStore.saveSwitch(RuntimeEnvironment.getApplication(), 1);
        rule.server.walletPay.addOrder("T2", "token2", "Errand order 12.00", null, 12f);
        PayActivity activity = open("T2", "token2").get();
        // Under that strategy, an order with no card opens on the scan page rather than the typed
        // form.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ScanBankInfoFragment);
        ScanBankInfoFragment scan = (ScanBankInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("姓名：张三", ((TextView) scan.getView().findViewById(R.id.real_name_info)).getText().toString());
        scan.getView().findViewById(R.id.switch_manual).performClick();
        // The handover runs as main-looper work. Idling the looper lets the next line assert it
        // without polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
    }

    @Test
    public void aPhoneWithAFingerprintIsOfferedFingerprintPayAfterPayingAndAcceptingOpensIt() throws Exception {
        // Gives the simulated phone fingerprint hardware and one enrolled fingerprint. Because of
        // this, the above-quota payment ends on a fingerprint offer instead of the quota raise
        // seen in the next test.
        ShadowFingerprintManager fingerprints = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        acceptTheOffer(payAboveTheNoPasswordQuota(), "下次使用指纹支付？");
        // Accepting turns on payManager.open, the flag that makes the screen ask how to pay.
        assertTrue(rule.server.payManager.open);
    }

    @Test
    public void anOrderAboveTheNoPasswordQuotaIsPaidByPasswordAndTheOfferToRaiseTheQuotaRaisesIt() throws Exception {
        // Without fingerprints, the offer is to raise the quota from 5. Accepting stores 100 at
        // the server.
        acceptTheOffer(payAboveTheNoPasswordQuota(), "免密支付额度提高到100元？");
        assertEquals(100, rule.server.payManager.noPassQuota);
    }

    @Test
    public void anOrderInTheRewardCampaignShowsItsCouponAfterPaying() throws Exception {
        // The campaign is set at 8.00 with this coupon text, and the 8.50 T1 order gets the
        // coupon.
        rule.server.walletPay.rewardOrdersFrom(8f, "3.00 off your next errand");
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        // The coupon appears as a dialog fragment tagged CouponGuideDialog, not as a pay alert.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CouponGuideDialog") != null);
        Dialog coupon = ((CouponGuideDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CouponGuideDialog")).getDialog();
        assertEquals("3.00 off your next errand", ((TextView) coupon.findViewById(R.id.reward_name)).getText().toString());
        // Its button ends the payment with PAY_OK, and the server has issued exactly this one
        // coupon.
        coupon.findViewById(R.id.btn_i_know).performClick();
        assertEquals(PayActivity.PAY_OK, result(activity));
        assertEquals("[3.00 off your next errand]", rule.server.walletPay.coupons.toString());
    }

    @Test
    public void aCampaignDrawnFromALayoutShowsItUntilItsCloseEndsThePaymentPaid() throws Exception {
        // Publishes layout script under the path the campaign names, so the promotion page can
        // load it.
        PicassoJSCacheManager.instance().published.put("/picasso/pay/coupon", "layout JS");
        rule.server.walletPay.rewardOrdersFrom(8f, "3.00 off your next errand", "couponPromotion", "/picasso/pay/coupon");
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        CouponPromotionFragment promotion = (CouponPromotionFragment) page(activity, CouponPromotionFragment.class);
        // The campaign's reward text reaches the layout as its JS data.
        assertTrue(String.valueOf(promotion.dynamicLayout.getJsData()).contains("3.00 off your next errand"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Even with the main looper drained, no result has been sent, because the payment waits on
        // the promotion.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        PicassoMgeModel close = new PicassoMgeModel();
        close.setClickAction("CLOSE");
        // A click model with action CLOSE, dispatched to the fragment, acts as the layout's close.
        // The payment then ends with PAY_OK.
        CouponPromotionFragment.dispatchModelClick(promotion, close);
        assertEquals(PayActivity.PAY_OK, result(activity));
    }

    @Test
    public void aCampaignLayoutThatCannotLoadEndsThePaymentPaid() throws Exception {
        // Nothing is published at this path, so the layout cannot load. The promotion page still
        // appears, and the payment still ends as PAY_OK.
        rule.server.walletPay.rewardOrdersFrom(8f, "3.00 off your next errand", "couponPromotion", "/picasso/pay/unpublished");
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        page(activity, CouponPromotionFragment.class);
        assertEquals(PayActivity.PAY_OK, result(activity));
    }

    @Test
    public void aUserWithPointsIsAskedAndUsingThemPaysLess() throws Exception {
        // 300 points are worth 3.00 here. The card's 6.00 is below T1's 8.50 but covers the 5.50
        // left once points apply.
        rule.server.walletPay.points = 300;
        rule.server.walletPay.balances.put("Bank card (1234)", 6f);
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        Dialog ask = payDialog(activity);
        // The question comes after the password is typed and names the points and the amount
        // saved.
        assertEquals("使用300积分，少付3.00元", message(ask));
        ask.findViewById(R.id.paybase__dialog_right_button).performClick();
        waitFor(() -> rule.server.walletPay.paid.contains("T1"));
        assertEquals("下次200元以内免密支付？", message(payDialog(activity)));
        assertEquals(0, rule.server.walletPay.points);
        // 6.00 - (8.50 - 3.00) = 0.50 is left on the card, and all 300 points are spent.
        assertEquals(0.5f, rule.server.walletPay.balances.get("Bank card (1234)"), 0.001f);
    }

    @Test
    public void aCardShortOfMoneyIsOfferedTheAdvanceOrAnotherCardAndEitherPays() throws Exception {
        // The default card holds 2.00, below both 8.50 and 12.00. The savings card holds 50.00,
        // and T2 is also charged to the short card.
        rule.server.walletPay.balances.put("Bank card (1234)", 2f);
        rule.server.walletPay.balances.put("Savings card (5678)", 50f);
        rule.server.walletPay.addOrder("T2", "token2", "Errand order 12.00", "Bank card (1234)", 12f);
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        Dialog alert = payDialog(activity);
        // The shortfall alert names the card and the 8.50 order amount.
        assertEquals("Bank card (1234)余额不足8.50元", message(alert));
        alert.findViewById(R.id.paybase__dialog_right_button).performClick();
        // Taking the advance pays T1 as prepaid. The next alert's left button then closes with
        // PAY_OK.
        page(activity, PrepayPromptFragment.class).getView().findViewById(R.id.prepay_use_btn).performClick();
        payDialog(activity).findViewById(R.id.paybase__dialog_left_button).performClick();
        assertEquals(PayActivity.PAY_OK, result(activity));
        assertTrue(rule.server.walletPay.prepaid.contains("T1"));

        // A second screen for T2. Its result comes from its own queue of started intents.
        PayActivity second = open("T2", "token2").get();
        type(passwordPage(second), "135790");
        payDialog(second).findViewById(R.id.paybase__dialog_right_button).performClick();
        // Changing the card this time opens a bank list with one entry, and tapping it pays.
        page(second, PrepayPromptFragment.class).getView().findViewById(R.id.prepay_change_card_btn).performClick();
        ListView cards = (ListView) page(second, MTCBanksFragment.class).getView();
        assertEquals(1, cards.getCount());
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        waitFor(() -> rule.server.walletPay.paid.contains("T2"));
        assertEquals("下次200元以内免密支付？", message(payDialog(second)));
        // 50.00 - 12.00 = 38.00 is taken from the savings card, and T2 counts as paid, not
        // prepaid.
        assertEquals(38f, rule.server.walletPay.balances.get("Savings card (5678)"), 0.001f);
        assertFalse(rule.server.walletPay.prepaid.contains("T2"));
    }

    @Test
    public void aUserWhoChoseTheAutomaticAdvanceIsPaidForAtOnceAndToldSo() throws Exception {
        rule.server.walletPay.balances.put("Bank card (1234)", 2f);
        // With the automatic advance chosen, the shortfall alert's right button goes straight to
        // the success page, with no prompt.
        rule.server.walletPay.autoPrepay = true;
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        payDialog(activity).findViewById(R.id.paybase__dialog_right_button).performClick();
        View told = page(activity, PrepayAutoSuccessFragment.class).getView();
        // The advance covers the whole 8.50 order.
        assertEquals("已为您垫付8.50元", ((TextView) told.findViewById(R.id.prepay_success_title_first)).getText().toString());
        // Leaving the success page ends the payment as PAY_OK.
        told.findViewById(R.id.prepay_success_right_btn).performClick();
        assertEquals(PayActivity.PAY_OK, result(activity));
        assertTrue(rule.server.walletPay.prepaid.contains("T1"));
    }
}
