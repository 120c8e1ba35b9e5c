/*
 * Drives the pay settings activity against the pay server. With a password set, it shows the
 * password row and the fingerprint cell. A pending supplementary agreement is confirmed once
 * through a dialog and does not show again. The last test follows the no-password row past
 * WalletConfirmPswActivity to SetNoPassPayActivity and turns flash pay off, answering the confirm
 * and feedback dialogs. The later tests open the page by its wallet paymanagement link on a Phone,
 * and the shown helper finds dialogs by a view they contain rather than by their class.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.banma.paotui.Phone;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class MeituanPayManagerActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** With a pay password set, the settings show its row and fingerprint pay; the row opens the password settings. */
    @Test
    public void thePasswordRowOpensThePasswordSettings() throws Exception {
        // With a password set, the page shows password_setting and hides set_passoword.
        rule.server.setPayPassword("246810");
        // Fingerprint hardware on makes the fingerprint cell show, and its visibility is used as
        // the sign that the page has loaded.
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        MeituanPayManagerActivity activity = Robolectric.buildActivity(MeituanPayManagerActivity.class).setup().get();
        View fingerprint = activity.findViewById(R.id.manager_fingerprint_cell);
        waitFor(() -> fingerprint.getVisibility() == View.VISIBLE);
        View password = activity.findViewById(R.id.password_setting);
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.set_passoword).getVisibility());

        password.performClick();
        // The row click is recorded by the shadow rather than launched, so the target class is
        // read from the intent.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPasswordSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The dialog showing, once one shows, that holds the view. */
    private static Dialog shown(int view) throws Exception {
        // Polls until any recorded dialog is showing and contains the view, then returns the first
        // such dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(view) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(view) != null).findFirst().get();
    }

    /** A pending supplementary agreement shows on the settings page, its name in one pair of 《》; confirmed, it is kept and shows no more. */
    @Test
    public void aPendingSupplementaryAgreementIsConfirmedOnce() throws Exception {
        rule.server.setPayPassword("246810");
        // The dialog text wraps this name in one pair of 《》, as the assertion below expects.
        rule.server.payManager.pendSupplementAgreement("余额服务补充协议");
        Phone phone = new Phone();
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://wallet/paymanagement")));
        Dialog dialog = shown(R.id.agreement);
        assertEquals("同意《余额服务补充协议》", ((TextView) dialog.findViewById(R.id.agreement)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming sends the name to the server, which records it in confirmedAgreements.
        waitFor(() -> !rule.server.payManager.confirmedAgreements.isEmpty());
        assertEquals(List.of("余额服务补充协议"), rule.server.payManager.confirmedAgreements);

        // Finishes the first page and opens the link again; once pay_without_password shows, the
        // page has loaded and no agreement dialog may be showing.
        phone.settled().finish();
        Activity again = phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://wallet/paymanagement")));
        waitFor(() -> again.findViewById(R.id.pay_without_password).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MeituanPayManagerAgreementDialog && d.isShowing()));
    }

    /** The no-password row leads past the pay password to flash pay, whose close asks why and keeps the reason picked. */
    @Test
    public void theNoPasswordRowLeadsToFlashPayWhoseCloseAsksWhy() throws Exception {
        rule.server.setPayPassword("246810");
        // Both flags on make the no-password row show and start flash pay checked.
        rule.server.payManager.noPassOn = true;
        rule.server.cashier.flashPayOn = true;
        Phone phone = new Phone();
        Activity settings = phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://wallet/paymanagement")));
        CellView row = settings.findViewById(R.id.pay_without_password);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("200元以内免密支付", ((TextView) row.findViewById(R.id.desc)).getText().toString());
        row.performClick();
        waitFor(() -> phone.settled() instanceof WalletConfirmPswActivity);
        // Once the password screen has settled, the keyboard is taken from phone.top().
        SafeKeyBoardView keyboard = phone.top().findViewById(R.id.safe_keyboard);
        for (char c : "246810".toCharArray()) {
            keyboard.press(String.valueOf(c));
        }
        waitFor(() -> phone.settled() instanceof SetNoPassPayActivity);
        // The flash pay checkbox sits inside flash_pay_cell; clicking it opens a confirm dialog
        // first instead of switching at once.
        CheckBox flashPay = phone.top().findViewById(R.id.flash_pay_cell).findViewById(R.id.cellview_checkbox);
        assertTrue(flashPay.isChecked());
        flashPay.performClick();
        // Confirms with the right-hand dialog button, then waits for the feedback dialog that
        // holds a submit button.
        shown(R.id.paybase__dialog_right_button).findViewById(R.id.paybase__dialog_right_button).performClick();
        Dialog feedback = shown(R.id.submit);
        // The reasons list is the first child of the feedback dialog's content; row 1 is picked
        // and submitted.
        ListView reasons = (ListView) ((ViewGroup) feedback.findViewById(R.id.content)).getChildAt(0);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        feedback.findViewById(R.id.submit).performClick();
        waitFor(() -> !rule.server.payManager.feedbacks.isEmpty());
        // The server records the picked reason once, flash pay is off on the server, and the
        // checkbox is unchecked.
        assertEquals(List.of("担心资金安全"), rule.server.payManager.feedbacks);
        assertFalse(rule.server.cashier.flashPayOn);
        assertFalse(flashPay.isChecked());
    }
}
