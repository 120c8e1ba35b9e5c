/*
 * Runs the SMS-code step of a cashier payment: it reads the pay parameters and an optional phone
 * number from its intent and hosts a VerifySMSFragment, which calls back into sendSMS and
 * verifySMS. verifySMS stores the typed code in the shared payParams, keeps the fragment's
 * SMSReceivedHandler and starts a direct-pay request tagged 13, while resending a code uses tag 0.
 * Every network callback arrives through IRequestCallback and is routed by that tag. A successful
 * payment returns RESULT_OK with both extras, and payment errors go first to the handler, then to
 * two code-specific dialogs, then to generic handling.
 */
package com.meituan.android.cashier.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.CashierRequestUtils;
import com.meituan.android.pay.sms.SMSReceivedHandler;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCVerifySMSActivity extends PayBaseActivity implements VerifySMSFragment.OnSMSSendAndVerifyListener, IRequestCallback {
    /**
     * Each method starts by checking this static field through PatchProxy; when isSupport returns
     * true the call is handed to accessDispatch and the rest of the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key used both for reading the incoming PayParams in onCreate and for writing them back into
     * the result intent.
     */
    public static final String EXTRA_PAY_PARAMS = "pay_params";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_SMS_PAY_RESULT = "sms_pay_result";
    /**
     * The request tags below route the shared IRequestCallback methods: 13 for the payment that
     * carries the SMS code, 0 for resending the code.
     */
    public static final int REQ_TAG_PAY_ORDER = 13;
    public static final int REQ_TAG_SEND_CODE = 0;
    /**
     * Result code returned only by finishWithResultOnDialogClick.
     */
    public static final int RESULT_FINISH = 342;
    public PayParams payParams;
    /**
     * Set by verifySMS and set back to null once the payment request succeeds or its error has
     * been passed on, so it refers to the handler of the request in flight.
     */
    public SMSReceivedHandler smsReceivedHandler;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a3f03590db22336d6261babd8bf558e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a3f03590db22336d6261babd8bf558e");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.cashier__layout_content);
        getSupportActionBar().setTitle(R.string.paycommon__password_verify_sms_title);
        // verifySMS writes into this object, so the caller must supply it under EXTRA_PAY_PARAMS.
        this.payParams = (PayParams) getIntent().getSerializableExtra(EXTRA_PAY_PARAMS);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        // A non-empty phone is formatted into the numbered hint string; a null or empty one falls
        // back to the generic hint.
        String hint = !TextUtils.isEmpty(phone) ? getString(R.string.cashier__sms_phone_num_hint, new Object[]{phone}) : getString(R.string.cashier__sms_hint);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty, which keeps it from being stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, VerifySMSFragment.newInstance(hint, null, 1)).commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestSucc(int tag, Object result) {
        Object[] objArr = {Integer.valueOf(tag), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e19e10b394bed78c178895bed0c6c827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e19e10b394bed78c178895bed0c6c827");
        } else if (tag == REQ_TAG_PAY_ORDER) {
            // Tells the handler verification is over, then drops it so no later callback reaches
            // it.
            if (this.smsReceivedHandler != null) {
                this.smsReceivedHandler.onVerifyFinished();
                this.smsReceivedHandler = null;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PAY_PARAMS, this.payParams);
            // result is cast to PayResult, so the tag 13 request must deliver one.
            intent.putExtra(EXTRA_SMS_PAY_RESULT, (PayResult) result);
            // The caller reads both extras from this intent.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestException(int tag, Exception exception) {
        Object[] objArr = {Integer.valueOf(tag), exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7db4b9114fc84c36853e5d4b67c0d5f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7db4b9114fc84c36853e5d4b67c0d5f0");
        } else if (tag == REQ_TAG_SEND_CODE) {
            ExceptionUtils.handleException(this, exception, MTCashierActivity.class);
        } else if (tag == REQ_TAG_PAY_ORDER) {
            // With no pending handler a tag 13 error is ignored.
            if (this.smsReceivedHandler != null) {
                // A true return means the handler dealt with the error itself, so only the
                // reference is cleared below.
                if (!this.smsReceivedHandler.handleVerifyError(exception)) {
                    // Code 118016 shows a dialog whose button just finishes, setting no result
                    // here; the early return leaves smsReceivedHandler as it is.
                    if ((exception instanceof PayException) && ((PayException) exception).getCode() == 118016) {
                        new PayDialog.Builder(this).setMessage(exception.getMessage()).setErrorCode(((PayException) exception).getErrorCodeStr()).setPositiveButton("\u77e5\u9053\u4e86", this::finishOnDialogClick).build().show();
                        return;
                    } else if ((exception instanceof PayException) && ((PayException) exception).getCode() == 117003) {
                        new PayDialog.Builder(this).setMessage(exception.getMessage()).setErrorCode(((PayException) exception).getErrorCodeStr()).setPositiveButton("\u77e5\u9053\u4e86", this::finishWithResultOnDialogClick).build().show();
                        return;
                    } else {
                        ExceptionUtils.handleException(this, exception, MTCashierActivity.class);
                    }
                }
                this.smsReceivedHandler = null;
            }
        }
    }

    /**
     * Used as the dialog button callback for code 118016; it closes the activity without
     * dismissing the dialog first.
     */
    final void finishOnDialogClick(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4405e9625937a4270db712e72736dd5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4405e9625937a4270db712e72736dd5a");
            return;
        }
        finish();
    }

    /**
     * Used as the dialog button callback for code 117003; it dismisses the dialog before returning
     * RESULT_FINISH.
     */
    final void finishWithResultOnDialogClick(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6156506d9f11c2a716e239e91a0ef55c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6156506d9f11c2a716e239e91a0ef55c");
            return;
        }
        dialog.dismiss();
        // RESULT_FINISH is sent with no extras.
        setResult(RESULT_FINISH, new Intent());
        finish();
    }

    @Override
    public void onRequestStart(int tag) {
        Object[] objArr = {Integer.valueOf(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf11187ed12728093620a4916b93d6bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf11187ed12728093620a4916b93d6bb");
        } else if (tag == REQ_TAG_SEND_CODE) {
            showProgress();
        }
    }

    @Override
    public void onRequestFinal(int tag) {
        Object[] objArr = {Integer.valueOf(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74c713e2526b32b858bcb6beabb347ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74c713e2526b32b858bcb6beabb347ed");
        } else if (tag == REQ_TAG_SEND_CODE) {
            hideProgress();
        }
    }

    @Override
    public void sendSMS(boolean firstSendFragment) {
        Object[] objArr = {Byte.valueOf(firstSendFragment ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a95064fdfefd389c954b926cb723709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a95064fdfefd389c954b926cb723709");
        } else if (!firstSendFragment) {
            PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_SEND_CODE).sendSMS();
        }
    }

    @Override
    public void verifySMS(String smsCode, SMSReceivedHandler smsReceivedHandler) {
        Object[] objArr = {smsCode, smsReceivedHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ff3aaf074d2422d90f3129862fcc71e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ff3aaf074d2422d90f3129862fcc71e");
            return;
        }
        // The code replaces the password in the shared params, so the payment request carries only
        // the SMS code.
        this.payParams.smsCode = smsCode;
        this.payParams.payPassword = null;
        // Kept so the tag 13 callbacks can report success or errors back to the fragment.
        this.smsReceivedHandler = smsReceivedHandler;
        // Request params are built from payParams plus this device's system info, with extra
        // params taken from MTPayConfig; the result comes back to this activity under tag 13.
        PayRetrofit.getInstance().create(CashierRequestService.class, this, REQ_TAG_PAY_ORDER).startDirectPay(CashierRequestUtils.toRequestParams(this.payParams, SystemInfoUtils.getSystemInfo(this)), null, MTPayConfig.getInstance().getExtraParams());
    }
}
