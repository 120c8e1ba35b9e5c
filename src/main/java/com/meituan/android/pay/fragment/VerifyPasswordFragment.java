/*
 * Password step of the cash desk, showing the desk's title and tip. Once the password entry is
 * complete, it submits the payment through PayActivity with itself as the request callback. Those
 * callbacks drive the host: progress shows on start and hides on final, and a BankInfo result goes
 * to the activity's onDataLoaded. A level-1 PayException with a message clears the input and shows
 * the message in place, and other failures go to the shared exception handler. Hiding the sheet
 * cancels the payment.
 */
package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.CashDesk;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.utils.BindPayUtils;
import com.meituan.android.pay.utils.PayCallbacks;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;

import java.util.HashMap;

/**
 * The cash desk's password step: the pay password sheet with the desk's title and tip; the six
 * digits pay the order with the card chosen (or the desk's own submit URL), and the pay server's
 * answer goes back to the pay screen. A wrong password shows its message and clears the boxes;
 * closing the sheet cancels the payment.
 */
public class VerifyPasswordFragment extends PasswordVerifyFragment implements IRequestCallback {
    /**
     * Filled from the arguments in onCreate. While it is null, a completed password is not
     * submitted, the title falls back to the base class and the tip is null.
     */
    public CashDesk cashDesk;
    public Payment selectedPayment;
    /**
     * Passed to payOrder next to the password map; it is null when the argument is absent.
     */
    public HashMap<String, String> lastFingerprintVerifyResult;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cashDesk = (CashDesk) getArguments().getSerializable("cashdesk");
            selectedPayment = (Payment) getArguments().getSerializable("selectedpayment");
            lastFingerprintVerifyResult = (HashMap<String, String>) getArguments().getSerializable("lastfingerprintverifyresult");
        }
        // With no payment in the arguments, the desk list's hung card is used. It stays null if
        // the desk or its list page is missing.
        if (selectedPayment == null && cashDesk != null && cashDesk.getMtPaymentListPage() != null) {
            selectedPayment = cashDesk.getMtPaymentListPage().getHungCard();
        }
    }

    @Override
    public String getTitle() {
        // A missing desk or an empty desk title falls back to the base class title.
        return cashDesk != null && !TextUtils.isEmpty(cashDesk.getPageTitle()) ? cashDesk.getPageTitle() : super.getTitle();
    }

    @Override
    public String getTip() {
        return cashDesk == null ? null : cashDesk.getPageTip();
    }

    @Override
    public void onPasswordUpdated(String password, boolean ended) {
        super.onPasswordUpdated(password, ended);
        // Only a finished entry is sent; partial input just updates the boxes through super.
        if (!ended || cashDesk == null) {
            return;
        }
        // A payment's own submit URL takes precedence. A null payment or an empty URL falls back
        // to the desk's URL.
        String url = selectedPayment != null && !TextUtils.isEmpty(selectedPayment.getSubmitUrl())
                ? selectedPayment.getSubmitUrl() : cashDesk.getSubmitUrl();
        HashMap<String, String> submitted = new HashMap<>();
        // The request map carries the password and the desk's verify type, the latter as its
        // decimal string.
        submitted.put(PayActivity.PAY_PASSWORD, password);
        submitted.put(PayActivity.VERIFY_TYPE, String.valueOf(cashDesk.getVerifyType()));
        // Records the payment, which may be null, before the order request is sent.
        BindPayUtils.setSelectedPayment(selectedPayment);
        PayActivity.payOrder(url, submitted, lastFingerprintVerifyResult, PayActivity.REQ_TAG_PAY_ORDER, this);
    }

    /** Clears the boxes for the password to be typed again. */
    public void resetPasswordInput() {
        // Without a view (not created yet or already destroyed) there are no boxes to clear, so
        // the call does nothing.
        if (getView() != null) {
            clearPassword();
        }
    }

    @Override
    public void onForgetPassword() {
        RetrievePasswordActivity.startSelf(getActivity(), 0);
    }

    @Override
    public void onAnimationHidden() {
        // Once the fragment is detached, getActivity and getString cannot be used, so no cancel is
        // sent then.
        if (isAdded()) {
            PayActivity.payCancel(getActivity(), getString(R.string.mpay__cancel_msg1));
        }
    }

    @Override
    public void onRequestSucc(int tag, Object result) {
        // Only a BankInfo result reaches the activity, and only when the activity implements
        // PayCallbacks; any other result is dropped.
        if (getActivity() instanceof PayCallbacks && result instanceof BankInfo) {
            ((PayCallbacks) getActivity()).onDataLoaded((BankInfo) result, null);
        }
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        if (!isAdded()) {
            return;
        }
        // A level-1 exception with a non-empty message keeps the sheet open: the boxes are cleared
        // and the message is shown so the user can type again. Every other failure, including a
        // level-1 exception without a message, is handed to the handler with PAY_FAILED.
        if (e instanceof PayException && ((PayException) e).getLevel() == 1 && !TextUtils.isEmpty(e.getMessage())) {
            resetPasswordInput();
            showErrorTip(e.getMessage());
        } else {
            PayExceptionUtils.handleException(getActivity(), e, PayActivity.PAY_FAILED);
        }
    }

    @Override
    public void onRequestFinal(int tag) {
        // Pairs with the showProgress call in onRequestStart.
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onRequestStart(int tag) {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showProgress(false);
        }
    }
}
