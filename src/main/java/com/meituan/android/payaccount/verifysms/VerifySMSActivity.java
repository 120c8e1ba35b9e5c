/*
 * Hosts a VerifySMSFragment and acts as its callback for sending and checking an SMS code. The
 * activity is the IRequestCallback for both PayRetrofit requests, which are told apart by
 * REQ_TAG_SEND_SMS and REQ_TAG_VERIFY_SMS. onCreate reads the scene and phone extras and shows a
 * masked number. The fragment then calls sendSMS and later verifySMS, which stores the code and
 * handler. On verify success, onRequestSucc opens SetPasswordActivity with that code, and
 * onActivityResult closes this screen, passing result 1 back up. A progress indicator is shown
 * only around the send request.
 */
package com.meituan.android.payaccount.verifysms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.pay.sms.SMSReceivedHandler;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.password.PasswordExceptionUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PresetPasswordResponse;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class VerifySMSActivity extends PayBaseActivity implements VerifySMSFragment.OnSMSSendAndVerifyListener, IRequestCallback {

    /**
     * Intent extra keys; onCreate reads them with the matching literals "scene" and "phone".
     */
    public static final String PARAM_SCENE = "scene";
    public static final String PARAM_PHONE = "phone";

    /**
     * Passed to PayRetrofit.create and handed back as requestCode to every IRequestCallback
     * method, which branches on it.
     */
    public static final int REQ_TAG_SEND_SMS = 1;
    public static final int REQ_TAG_VERIFY_SMS = 2;

    /**
     * Taken from the intent (default 101); sent as a string with both requests and forwarded to
     * SetPasswordActivity.
     */
    public int mScene;

    /**
     * Set in verifySMS and cleared after a verify success or failure, so a handler hears about a
     * given verification at most once.
     */
    public SMSReceivedHandler smsReceivedHandler;
    /**
     * Masking covers indices 3 through 6 inclusive, four characters; input shorter than
     * PHONE_NUM_LENGTH is dropped rather than masked.
     */
    public static final int PHONE_MASK_START_POSITION = 3;
    public static final int PHONE_MASK_END_POSITION = 6;
    public static final int PHONE_NUM_LENGTH = 11;
    /**
     * Code last submitted through verifySMS, later forwarded as the "verifycode" extra.
     */
    public String smsCode;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same PatchProxy guard as every method here: a supported dispatch replaces the whole
        // body.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "adcf6ce07b291d6f8c951d2660540d67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "adcf6ce07b291d6f8c951d2660540d67");
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.payaccount_layout_content);
            getSupportActionBar().setTitle(R.string.paycommon__password_verify_sms_title);

            mScene = getIntent().getIntExtra("scene", 101);
            String phoneNum = enCryptPhoneNum(getIntent().getStringExtra("phone"));
            // An empty result from enCryptPhoneNum (missing or short number) falls back to the
            // generic SMS hint.
            String topMessage = !TextUtils.isEmpty(phoneNum) ? getString(R.string.paycommon__verify_sms_code_top_message, phoneNum) : getString(R.string.payaccount__sms_hint);

            // Adds the fragment only when the container is empty, so a fragment restored after
            // recreation is kept instead of being stacked with a duplicate.
            if ((getSupportFragmentManager().findFragmentById(R.id.content)) == null) {
                VerifySMSFragment verifySMSFragment = VerifySMSFragment.newInstance(
                        topMessage, null,
                        1);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, verifySMSFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "c860bc31961a0949e29489eebc0ab4b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "c860bc31961a0949e29489eebc0ab4b7");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Only result code 1 from SetPasswordActivity is passed up; any other result,
            // including a cancel, just finishes without setting a result.
            switch (resultCode) {
                case 1:
                    setResult(1);
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * Masks the middle digits of the number, e.g. "13812345678" becomes "138****5678"; characters
     * past index 6 are kept, so a longer string is masked the same way. Null, empty or
     * shorter-than-11 input returns "".
     */
    private String enCryptPhoneNum(String phoneNum) {
        if (PatchProxy.isSupport(new Object[]{phoneNum}, this, changeQuickRedirect, false, "c70b7dbf9fc33707012c3b18b62c3b39", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{phoneNum}, this, changeQuickRedirect, false, "c70b7dbf9fc33707012c3b18b62c3b39");
        }
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() < PHONE_NUM_LENGTH) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < phoneNum.length(); i++) {
            if (i >= PHONE_MASK_START_POSITION && i <= PHONE_MASK_END_POSITION) {
                stringBuilder.append('*');
            } else {
                stringBuilder.append(phoneNum.charAt(i));

            }
        }

        return stringBuilder.toString();
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "033f7f71a42a5207bb7d0657691c800a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "033f7f71a42a5207bb7d0657691c800a");
        } else {
            // Only verify success acts here; a successful send needs nothing beyond the progress
            // handling in onRequestFinal.
            if (REQ_TAG_VERIFY_SMS == requestCode) {
                AnalyseUtils.logEvent("b_5l1mj89r", (Map) null);
                // The handler is told verification finished before navigating away, then released
                // so a late error cannot reach it.
                if (smsReceivedHandler != null) {
                    smsReceivedHandler.onVerifyFinished();
                    smsReceivedHandler = null;
                }

                // Assumes the verify response type is PresetPasswordResponse; it is forwarded
                // whole as the "page_text" extra.
                PresetPasswordResponse response = (PresetPasswordResponse) result;
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("verifycode", smsCode);
                intent.putExtra("type", 1);
                intent.putExtra("scene", mScene);
                intent.putExtra("page_text", response);
                // Request code 0; the outcome comes back through onActivityResult, which finishes
                // this activity.
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, false, "88900698066cc4d91229c65af3537153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, false, "88900698066cc4d91229c65af3537153");
        } else {
            switch (requestCode) {
                // Without a stored handler the error is not reported here; otherwise the handler
                // gets the first chance and PasswordExceptionUtils is the fallback.
                case REQ_TAG_VERIFY_SMS: {
                    if (smsReceivedHandler != null) {
                        if (!smsReceivedHandler.handleVerifyError(e)) {
                            PasswordExceptionUtils.handleException(this, e);
                        }

                        smsReceivedHandler = null;
                    }
                    break;
                }
                case REQ_TAG_SEND_SMS: {
                    // Send failures always go straight to the shared password error handling.
                    PasswordExceptionUtils.handleException(this, e);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestFinal(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "0f801e4b13ea92857c3122795ea1aefc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "0f801e4b13ea92857c3122795ea1aefc");
        } else {
            // Pairs with onRequestStart so the progress shown for the send request is hidden on
            // both success and failure.
            if (requestCode == REQ_TAG_SEND_SMS) {
                hideProgress();
            }
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "70da6d11cff94a6d3afcd07ebf94fe8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "70da6d11cff94a6d3afcd07ebf94fe8c");
        } else {
            // The verify request shows no progress from this activity.
            if (requestCode == REQ_TAG_SEND_SMS) {
                showProgress();
            }
        }
    }

    @Override
    public void sendSMS(boolean isRetry) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f77a9b7cc37536f484926445c836259d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f77a9b7cc37536f484926445c836259d");
        } else {
            // mScene + "" converts the int scene to the string the service method takes.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_TAG_SEND_SMS)
                    .sendSmsToSetPsw(mScene + "");
        }
    }

    @Override
    public void verifySMS(String smsCode, SMSReceivedHandler handler) {
        if (PatchProxy.isSupport(new Object[]{smsCode, handler}, this, changeQuickRedirect, false, "214832fac735ba4c6bc29b5829cdf4c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{smsCode, handler}, this, changeQuickRedirect, false, "214832fac735ba4c6bc29b5829cdf4c6");
        } else {
            // Stored before the request starts so onRequestSucc and onRequestException can use the
            // code and handler when the response arrives.
            this.smsCode = smsCode;
            this.smsReceivedHandler = handler;
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_TAG_VERIFY_SMS)
                    .verifySmsToSetPsw(smsCode, mScene + "");
        }
    }
}
