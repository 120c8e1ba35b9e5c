package com.meituan.android.pay.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.dialogfragment.CertificateDialogFragment;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.fragment.ScanBankInfoFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.utils.OcrAbTestUtils;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.android.base.abtestsupport.ABTestFactory;
import com.meituan.android.base.abtestsupport.ABTestStore;
import com.meituan.android.paybase.utils.Base64;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() throws Exception {
        // The A/B service keeps the first test's app; each test reads its own settings.
        java.lang.reflect.Field service = ABTestFactory.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        PayUtils.initPayConfig(RuntimeEnvironment.getApplication());
        rule.server.setPayPassword("135790");
        rule.server.walletPay.addOrder("T1", "token1", "Errand order 8.50", "Bank card (1234)", 8.5f);
    }

    private static ActivityController<PayActivity> open(String transId, String payToken) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String order = "{\"trans_id\":\"" + transId + "\",\"pay_token\":\"" + payToken + "\"}";
        Intent intent = MeituanPayAPI.createIntent(caller, Base64.encode(order.getBytes(StandardCharsets.UTF_8)));
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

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

    private static Dialog shownPayDialog(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner != activity && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == activity && dialog.isShowing() && dialog.findViewById(R.id.paybase__dialog_message) != null) {
                return dialog;
            }
        }
        return null;
    }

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
        assertEquals("Errand order 8.50", ((TextView) page.getView().findViewById(R.id.tip)).getText().toString());

        type(page, "135790");
        Dialog guide = payDialog(activity);
        assertTrue(rule.server.walletPay.paid.contains("T1"));
        guide.findViewById(R.id.paybase__dialog_left_button).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.PAY_OK, result.getIntExtra(PayActivity.KEY_RESULT, -1));
        assertFalse(rule.server.payManager.noPassOn);

        controller.newIntent(result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void afterPayingByPasswordTheOfferToOpenNoPasswordPayOpensIt() throws Exception {
        PayActivity activity = open("T1", "token1").get();
        type(passwordPage(activity), "135790");
        payDialog(activity).findViewById(R.id.paybase__dialog_right_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayActivity.PAY_OK, shadowOf(activity).getNextStartedActivity().getIntExtra(PayActivity.KEY_RESULT, -1));
        assertTrue(rule.server.payManager.noPassOn);
    }

    @Test
    public void withFingerprintPayOpenTheCashDeskAsksHowToPayAndAPhoneWithoutAFingerprintTakesThePassword() throws Exception {
        rule.server.payManager.open = true;
        PayActivity activity = open("T1", "token1").get();
        Dialog choice = payDialog(activity);
        assertEquals("Errand order 8.50\nBank card (1234)",
                ((TextView) choice.findViewById(R.id.paybase__dialog_message)).getText().toString());
        choice.findViewById(R.id.paybase__dialog_right_button).performClick();
        type(passwordPage(activity), "135790");
        waitFor(() -> rule.server.walletPay.paid.contains("T1"));
    }

    @Test
    public void aWrongPasswordIsShownAndTheOrderStaysUnpaid() throws Exception {
        PayActivity activity = open("T1", "token1").get();
        VerifyPasswordFragment page = passwordPage(activity);
        type(page, "000000");
        TextView error = page.getView().findViewById(R.id.error_tip);
        waitFor(() -> error.getVisibility() == View.VISIBLE && "The pay password is wrong".contentEquals(error.getText()));
        assertFalse(rule.server.walletPay.paid.contains("T1"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnknownOrderIsRefusedAndThePaymentFails() throws Exception {
        PayActivity activity = open("T9", "token1").get();
        Dialog dialog = payDialog(activity);
        assertEquals("The order does not exist or was paid",
                ((TextView) dialog.findViewById(R.id.paybase__dialog_message)).getText().toString());
        dialog.findViewById(R.id.paybase__dialog_right_button).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.PAY_FAILED, result.getIntExtra(PayActivity.KEY_RESULT, -1));
    }

    @Test
    public void anOrderWithinTheNoPasswordQuotaIsPaidOnConfirmation() throws Exception {
        rule.server.payManager.noPassOn = true;
        PayActivity activity = open("T1", "token1").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NoPasswordPayFragment);
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals("Pay Errand order 8.50", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.confirm).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayActivity.PAY_OK, shadowOf(activity).getNextStartedActivity().getIntExtra(PayActivity.KEY_RESULT, -1));
        assertTrue(rule.server.walletPay.paid.contains("T1"));
    }

    @Test
    public void theRealNameAgreementComesFirstAndAgreeingLeadsToTheCashDesk() throws Exception {
        rule.server.walletPay.realNameAgreed = false;
        PayActivity activity = open("T1", "token1").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CertificateDialogFragment.class.getSimpleName()) != null);
        Dialog dialog = ((CertificateDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CertificateDialogFragment.class.getSimpleName())).getDialog();
        dialog.findViewById(R.id.submit_button).performClick();
        passwordPage(activity);
        assertTrue(rule.server.walletPay.realNameAgreed);
        assertFalse(rule.server.walletPay.paid.contains("T1"));
    }

    private static EditText cardNumber(Fragment page) {
        return (EditText) ((ViewGroup) page.getView()).getChildAt(1);
    }

    @Test
    public void aUserWithoutACardBindsOneAndPaysWithThePassword() throws Exception {
        rule.server.walletPay.addOrder("T2", "token2", "Errand order 12.00", null, 12f);
        PayActivity activity = open("T2", "token2").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.content);

        cardNumber(form).setText("6222 0212");
        form.getView().findViewById(R.id.mpay__verify_bank_info_submit).performClick();
        assertEquals("The card number is wrong", ((TextView) payDialog(activity).findViewById(R.id.paybase__dialog_message)).getText().toString());
        payDialog(activity).dismiss();

        cardNumber(form).setText("6222 0212 3456 7890");
        form.getView().findViewById(R.id.mpay__verify_bank_info_submit).performClick();
        VerifyPasswordFragment page = passwordPage(activity);
        assertEquals("Errand order 12.00, Bank card (7890)", ((TextView) page.getView().findViewById(R.id.tip)).getText().toString());
        type(page, "135790");
        waitFor(() -> rule.server.walletPay.paid.contains("T2"));
    }

    @Test
    public void withTheCardScanTestOnANewCardStartsOnTheScanPageWhichHandsOverToTyping() throws Exception {
        Map<String, String> strategies = new HashMap<>();
        strategies.put(OcrAbTestUtils.KEY_OCR_TEST, "b");
        ABTestStore.saveConfig(RuntimeEnvironment.getApplication(), strategies);
        ABTestStore.saveSwitch(RuntimeEnvironment.getApplication(), 1);
        rule.server.walletPay.addOrder("T2", "token2", "Errand order 12.00", null, 12f);
        PayActivity activity = open("T2", "token2").get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ScanBankInfoFragment);
        ScanBankInfoFragment scan = (ScanBankInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("Name：Zhang San", ((TextView) scan.getView().findViewById(R.id.real_name_info)).getText().toString());
        scan.getView().findViewById(R.id.switch_manual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof VerifyBankInfoFragment);
    }
}
