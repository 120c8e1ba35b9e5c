/*
 * Shows the cash desk's verify step as a dialog that back cannot close. Its text is the desk's tip
 * followed by the name of the hung card. Pay chooses the route: if the payment list allows
 * password-free pay and the activity takes submit clicks, it submits at once. Otherwise an
 * activity that implements FingerprintCallback is sent to the fingerprint step or the password
 * step. The left button cancels through PayActivity.payCancel.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.hellodialog.OnClickSubmitButtonListener;
import com.meituan.android.pay.model.bean.CashDesk;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;

import java.util.HashMap;

/**
 * The cash desk when it leaves the way to verify open: its text with the card it pays with; "Pay"
 * pays without the password where the cards allow it, else by fingerprint where the desk offers it
 * and the phone has one, else with the password. Closing it cancels the payment.
 */
public class HelloPayVerifyFragment extends MTPayBaseDialogFragment {
    /** The pay screen, which goes on to the fingerprint or the password. */
    public interface FingerprintCallback {
        void onGoToVerifyFingerprint(CashDesk cashDesk, Payment payment);

        void onGoToVerifyPSW(CashDesk cashDesk, Payment payment);
    }

    public static HelloPayVerifyFragment newInstance(CashDesk cashDesk, HashMap<String, String> extraData) {
        HelloPayVerifyFragment fragment = new HelloPayVerifyFragment();
        Bundle args = new Bundle();
        args.putSerializable("cashdesk", cashDesk);
        args.putSerializable("extraData", extraData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        setCancelable(false);
        // newInstance must have been given a non-null desk, because the code below reads it with
        // no null check.
        CashDesk cashDesk = (CashDesk) getArguments().getSerializable("cashdesk");
        MtPaymentListPage cards = cashDesk.getMtPaymentListPage();
        Payment payment = cards == null ? null : cards.getHungCard();
        String text = cashDesk.getPageTip() == null ? "" : cashDesk.getPageTip();
        if (payment != null && payment.getName() != null) {
            // Example: the tip "Confirm" and the card "Bank 1234" show as "Confirm", a line break,
            // then "Bank 1234"; an empty tip shows only the card name.
            text = text.isEmpty() ? payment.getName() : text + "\n" + payment.getName();
        }
        return new PayDialog.Builder(getActivity()).setTitle(cashDesk.getPageTitle()).setContent(text)
                .setLeftButton(getString(R.string.mpay__cancel_pay), dialog -> PayActivity.payCancel(getActivity(),
                        getString(R.string.mpay__cancel_msg1)))
                .setRightButton(getString(R.string.mpay__pay_button), dialog -> pay(cashDesk, payment)).build();
    }

    @SuppressWarnings("unchecked")
    private void pay(CashDesk cashDesk, Payment payment) {
        // If the activity implements neither listener, or implements only
        // OnClickSubmitButtonListener while password-free pay is off, pressing Pay does nothing.
        Activity activity = getActivity();
        if (cashDesk.getMtPaymentListPage() != null && cashDesk.getMtPaymentListPage().canUseNoPwdPay()
                && activity instanceof OnClickSubmitButtonListener) {
            // The card's own submit URL is used first; the desk's URL is the fallback when there
            // is no card or the card has no URL.
            String url = payment != null && payment.getSubmitUrl() != null ? payment.getSubmitUrl() : cashDesk.getSubmitUrl();
            ((OnClickSubmitButtonListener) activity).onClickSubmitButton(url,
                    (HashMap<String, String>) getArguments().getSerializable("extraData"), true);
        } else if (activity instanceof FingerprintCallback) {
            // Fingerprint needs both the desk's fingerprint offer and a fingerprint that is
            // available on the phone; if either is missing, the password is used.
            if (cashDesk.getFingerprintPayResponse() != null && PayFingerprintUtil.isFingerprintAvailable()) {
                ((FingerprintCallback) activity).onGoToVerifyFingerprint(cashDesk, payment);
            } else {
                ((FingerprintCallback) activity).onGoToVerifyPSW(cashDesk, payment);
            }
        }
    }
}
