/*
 * Runs the SMS-code check step of a flash-pay flow inside its host activity and reports the typed
 * code back through the activity result. onCreate reads the risk-SMS data and the "istime" flag
 * from the activity's intent, and onViewCreated, which relies on them, adds a code-input item to
 * the container and starts a 60-second resend countdown or shows the resend state at once.
 * Resending clears the input, restarts the countdown and sends a verifyRiskSMS request whose
 * failures go to PasswordExceptionUtils. Submit finishes with RESULT_OK and the code, cancel with
 * RESULT_CANCELED. Most methods first let PatchProxy dispatch to a replacement registered on
 * changeQuickRedirect and return early when one exists.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.FlashPaySMSCodeInfoItem;
import com.meituan.android.cashier.model.bean.VerifyPayRisksms;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.android.paybase.password.PasswordExceptionUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class MTCFlashPaySMSVerifyFragment extends SMSVerifyFragment implements
        EditTextWithClearAndHelpButton.EditTextListener, SMSCodeInfoItem.SendCodeListener, IRequestCallback {
    /**
     * Hook that PatchProxy checks at the top of most methods here; while it holds no replacement,
     * the method bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Counts down the resend interval and reports the remaining seconds to the fragment.
     */
    private static class ResendCountDownTimer extends CountDownTimer {
        /**
         * Separate PatchProxy hook for the timer's own methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so a running countdown does not keep a detached fragment alive; a cleared
         * reference makes ticks and finish do nothing.
         */
        public WeakReference<MTCFlashPaySMSVerifyFragment> fragmentRef;

        public ResendCountDownTimer(MTCFlashPaySMSVerifyFragment fragment, long millisInFuture,
                                    long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (PatchProxy.isSupport(new Object[]{fragment, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "464dfa208b0d41d345f6b56c86bfce7d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragment, new Long(millisInFuture), new Long(countDownInterval)}, this, changeQuickRedirect, false, "464dfa208b0d41d345f6b56c86bfce7d");
                return;
            }
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "09a8334b9a4aa0062767039b04b5b2c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "09a8334b9a4aa0062767039b04b5b2c1");
                return;
            }
            MTCFlashPaySMSVerifyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Integer division drops the fraction, so 59500 ms left is shown as 59 seconds.
                fragment.updateResendCountdown(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e63474b1ff4c1cff53a77effb18052", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e63474b1ff4c1cff53a77effb18052");
                return;
            }
            MTCFlashPaySMSVerifyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Sends -1, the same value onViewCreated uses when no time limit applies, so the
                // finished state matches the no-countdown state.
                fragment.updateResendCountdown(-1);
            }
        }
    }

    /**
     * At most one countdown runs: startResendTimer cancels the old one before creating a new one,
     * and onDetach cancels and clears it.
     */
    public ResendCountDownTimer resendTimer;
    /**
     * Set only in onViewCreated and read by onInputChanged; the other helpers find the item again
     * through getSmsCodeItem.
     */
    public FlashPaySMSCodeInfoItem smsCodeItem;
    public Button submitButton;
    /**
     * Read from the activity intent in onCreate; when null, no input item is built and the code
     * helpers do nothing.
     */
    public VerifyPayRisksms verifyPayRisksms;
    /**
     * Chooses in onViewCreated between starting the countdown and showing the resend state at
     * once; false unless the intent says otherwise.
     */
    public boolean isTimeLimit;

    public MTCFlashPaySMSVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb2701b5ce97016a57ad0f3fcd4bcf2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb2701b5ce97016a57ad0f3fcd4bcf2c");
            return;
        }
        isTimeLimit = false;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "eb5c8f3bf1447e2529c500e18f8618e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "eb5c8f3bf1447e2529c500e18f8618e3");
            return;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97a7b7ff54d43c1a79d2f03de83e87e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97a7b7ff54d43c1a79d2f03de83e87e3");
            return;
        }
        // The timer is cancelled after detaching so no more ticks arrive, and nulled so a later
        // startResendTimer builds a new one.
        super.onDetach();
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5390e0defa15ea0788c14a370d642c22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5390e0defa15ea0788c14a370d642c22");
            return;
        }
        super.onCreate(savedInstanceState);
        // Yields null when the extra is absent, which turns off the input item and the page-text
        // overrides below.
        verifyPayRisksms = (VerifyPayRisksms) getActivity().getIntent().getSerializableExtra("verify_pay_risksms");
        // Defaults to false when the intent has no "istime" extra.
        isTimeLimit = getActivity().getIntent().getBooleanExtra("istime",false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "444feefcdc34ad58d5e54aa46bdbf9fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "444feefcdc34ad58d5e54aa46bdbf9fe");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The button reports clicks to this fragment, where onClick checks its id.
        submitButton = (Button) view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // With no risk-SMS data the container stays empty, so getSmsCodeItem returns null and
        // getSmsCode returns "".
        if (verifyPayRisksms != null) {
            smsCodeItem = new FlashPaySMSCodeInfoItem(getActivity(), verifyPayRisksms);
            smsCodeItem.setEditTextListener(this);
            smsCodeItem.setSMSCodeListener(this);
            // The resend button is tagged with the risk SMS code URL from the data.
            smsCodeItem.setResendButtonTag(verifyPayRisksms.getRiskSmscodeUrl());
            ((LinearLayout) view.findViewById(R.id.container)).addView(smsCodeItem);
            String tipPage=getPageTip();
            // The input's hint changes only for a non-empty tip; otherwise the item keeps its own
            // hint.
            if (!TextUtils.isEmpty(tipPage)){
                smsCodeItem.setContentEditTextHint(tipPage);
            }
            // The countdown must start after the item is added, because each tick looks the item
            // up in the container.
            if(isTimeLimited()){
                startResendTimer();
            }else{
                updateResendCountdown(-1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "08a439758b4eb878da26e2ea3b381513", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "08a439758b4eb878da26e2ea3b381513");
            return;
        }
        // The parent class handles the click first; only the submit button's id leads on to
        // finishing.
        super.onClick(view);
        if (view.getId() == R.id.submit_button) {
            finishWithSmsCode();
        }
    }

    /**
     * Hands the entered code to the caller under the "smsCode" extra and closes the activity; the
     * code is "" when no input item exists.
     */
    private void finishWithSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d27857be6953a600954e62f4d0538e1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d27857be6953a600954e62f4d0538e1f");
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("smsCode", getSmsCode());
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Null-checked because input callbacks can arrive before onViewCreated has found the button.
     */
    public void setSubmitButtonEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2004426e1e1d9cc8b93ccfd9ca8d3deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2004426e1e1d9cc8b93ccfd9ca8d3deb");
            return;
        }
        if (submitButton != null) {
            submitButton.setEnabled(enable);
        }
    }

    @Override
    public void cancelAndFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a58a93b4f63459028402baa3e89e12b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a58a93b4f63459028402baa3e89e12b8");
            return;
        }
        // When the fragment is not attached, getActivity() has no activity to finish, so it
        // returns without setting a result.
        if (!isAdded()) {
            return;
        }
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public String getPageTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09ea1d7d86201cdd29a492f7eb39891d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09ea1d7d86201cdd29a492f7eb39891d");
        }
        // Server text wins when present and non-empty; null or "" falls back to the parent's
        // default, the same pattern the next two getters use.
        if (verifyPayRisksms != null && !TextUtils.isEmpty(verifyPayRisksms.getPageTitle())) {
            return verifyPayRisksms.getPageTitle();
        }
        return super.getPageTitle();
    }

    @Override
    public String getPageText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05330113f0a36d2626d63b92309f13f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05330113f0a36d2626d63b92309f13f3");
        }
        if (verifyPayRisksms != null && !TextUtils.isEmpty(verifyPayRisksms.getPageText())) {
            return verifyPayRisksms.getPageText();
        }
        return super.getPageText();
    }

    @Override
    public String getButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "814fc7c760e77716c73c04dc0f334b8f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "814fc7c760e77716c73c04dc0f334b8f");
        }
        if (verifyPayRisksms != null && !TextUtils.isEmpty(verifyPayRisksms.getButtonText())) {
            return verifyPayRisksms.getButtonText();
        }
        return super.getButtonText();
    }

    /**
     * Unlike the other text getters this has no parent fallback and returns null when there is no
     * tip.
     */
    @Nullable
    public String getPageTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f84044d204a17904cf2c330ff51b893c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f84044d204a17904cf2c330ff51b893c");
        }
        if (verifyPayRisksms != null && !TextUtils.isEmpty(verifyPayRisksms.getPageTip())) {
            return verifyPayRisksms.getPageTip();
        }
        return null;
    }

    @Override
    public void sendSmsCode(@Nullable String confirmNoPasswordCode) {
        if (PatchProxy.isSupport(new Object[]{confirmNoPasswordCode}, this, changeQuickRedirect, false, "02d9aafb9d8c2f6412d55ac1636eed82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{confirmNoPasswordCode}, this, changeQuickRedirect, false, "02d9aafb9d8c2f6412d55ac1636eed82");
            return;
        }
        clearSmsCode();
        startResendTimer();
        if (verifyPayRisksms != null) {
            // Request code 1 ties the call to this fragment's IRequestCallback methods; only
            // onRequestException acts on the result.
            PayRetrofit.getInstance().create(CashierRequestService.class, this, 1)
                    .verifyRiskSMS(confirmNoPasswordCode, verifyPayRisksms.getOuterParams(),
                            MTPayConfig.getInstance().getRiskParams());
        }
    }

    /**
     * Finds the input item as the container's first child instead of using the field, so it
     * returns null before the view exists or when that child is another view type.
     */
    public FlashPaySMSCodeInfoItem getSmsCodeItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8095b33a5601c99a9ff9dab267c01f84", 4611686018427387904L)) {
            return (FlashPaySMSCodeInfoItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8095b33a5601c99a9ff9dab267c01f84");
        }
        if (getView() == null) {
            return null;
        }
        View child = ((ViewGroup) getView().findViewById(R.id.container)).getChildAt(0);
        if (child instanceof FlashPaySMSCodeInfoItem) {
            return (FlashPaySMSCodeInfoItem) child;
        } else {
            return null;
        }
    }

    /**
     * Empties the entered code; does nothing when the input item is absent.
     */
    public void clearSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79f81143d50041e22e61558d2aabe189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79f81143d50041e22e61558d2aabe189");
            return;
        }
        FlashPaySMSCodeInfoItem smsCodeItem = getSmsCodeItem();
        if (smsCodeItem != null) {
            smsCodeItem.clearContent();
        }
    }

    /**
     * Passes the message to the input item for display; does nothing when the item is absent.
     */
    public void showSmsCodeError(String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false, "119cb620bd620ae1863ddd8eda216c7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false, "119cb620bd620ae1863ddd8eda216c7f");
            return;
        }
        FlashPaySMSCodeInfoItem smsCodeItem = getSmsCodeItem();
        if (smsCodeItem != null) {
            smsCodeItem.showError(errorMessage);
        }
    }

    /**
     * Forwards the start of a send to the input item, which updates its own state.
     */
    public void onSendCodeStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce9c7c16a0535cc4c6e2d8dbe8833a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce9c7c16a0535cc4c6e2d8dbe8833a2");
            return;
        }
        FlashPaySMSCodeInfoItem smsCodeItem = getSmsCodeItem();
        if (smsCodeItem != null) {
            smsCodeItem.onSendCodeStart();
        }
    }

    /**
     * Returns "" rather than null when there is no item, so callers can put the result straight
     * into an intent.
     */
    public String getSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e308efc38239cac9c7051e095c06a58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e308efc38239cac9c7051e095c06a58");
        }
        FlashPaySMSCodeInfoItem smsCodeItem = getSmsCodeItem();
        return smsCodeItem != null ? smsCodeItem.getContentEditTextContent() : "";
    }

    /**
     * Nothing happens when the request starts, succeeds or ends; the screen changes only when the
     * user submits or cancels.
     */
    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestSucc(int requestCode, Object data) {

    }

    @Override
    public void onRequestFinal(int requestCode) {

    }

    /**
     * Request failures are handed to the shared password exception handler with the host activity.
     */
    @Override
    public void onRequestException(int requestCode, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "1a06be2f9370b652f7e7d6435fe77112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), exception}, this, changeQuickRedirect, false, "1a06be2f9370b652f7e7d6435fe77112");
            return;
        }
        PasswordExceptionUtils.handleException(getActivity(), exception);
    }

    /**
     * 60000 ms with a 1000 ms interval gives about one tick per second, and the updates show
     * roughly 59 down to 0 before onFinish sends -1.
     */
    public void startResendTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0dbe11bc29d946cc236f3b6683c98b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0dbe11bc29d946cc236f3b6683c98b5");
            return;
        }
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        resendTimer = new ResendCountDownTimer(this, 60000, 1000);
        resendTimer.start();
    }

    /**
     * Reports the flag read in onCreate; it has no PatchProxy check.
     */
    public boolean isTimeLimited(){
        return isTimeLimit;
    }

    /**
     * Seconds left, or -1 once the countdown is over or when none applies; ignored when the input
     * item is absent.
     */
    public void updateResendCountdown(long second) {
        if (PatchProxy.isSupport(new Object[]{new Long(second)}, this, changeQuickRedirect, false, "7e19e0e6725b1bd489fabd7d10292fd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(second)}, this, changeQuickRedirect, false, "7e19e0e6725b1bd489fabd7d10292fd5");
            return;
        }
        FlashPaySMSCodeInfoItem smsCodeItem = getSmsCodeItem();
        if (smsCodeItem != null) {
            smsCodeItem.updateCountdown(second);
        }
    }

    /**
     * Errors reported by the input item while sending are shown on that same item.
     */
    @Override
    public void onSendCodeError(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "a4f86294c9a1fab6b8e63dcaa58401ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "a4f86294c9a1fab6b8e63dcaa58401ce");
            return;
        }
        showSmsCodeError(s);
    }

    /**
     * A send started from the item's resend control only updates the item; the request itself goes
     * through sendSmsCode.
     */
    @Override
    public void onSendCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "948dc9684bf4cab814c51cfbc1336616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "948dc9684bf4cab814c51cfbc1336616");
            return;
        }
        onSendCodeStart();
    }

    @Override
    public void onHelpClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b32f7ff197f30488ba25c76a4f3fa2e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b32f7ff197f30488ba25c76a4f3fa2e6");
            return;
        }
        // No extra behaviour beyond the parent's help handling.
        super.onHelpClick();
    }

    @Override
    public void onInputChanged(boolean needSendCode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needSendCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fa81016d2604acb9f1a9707cce51d9a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needSendCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fa81016d2604acb9f1a9707cce51d9a4");
            return;
        }
        if (smsCodeItem != null && smsCodeItem.isContentValid()) {
            setSubmitButtonEnabled(true);
        } else {
            setSubmitButtonEnabled(false);
        }
    }

    @Override
    public void onClearClick() {
    }
}
