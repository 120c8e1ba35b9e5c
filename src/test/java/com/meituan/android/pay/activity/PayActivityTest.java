package com.meituan.android.pay.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.dialogfragment.CertificateDialogFragment;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.fragment.VerifyPasswordFragment;
import com.meituan.android.pay.utils.MeituanPayAPI;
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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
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
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.PAY_OK, result.getIntExtra(PayActivity.KEY_RESULT, -1));
        assertTrue(rule.server.walletPay.paid.contains("T1"));

        controller.newIntent(result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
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
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.paybase__dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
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
}
