/*
 * Runs one fingerprint check, and every ending it makes goes through finishWith, which sets the
 * result code and finishes. onCreate picks the process from the pay response: the Soter extra or a
 * missing response ends at once with RESULT_FAIL, and a missing or unavailable check ends with
 * RESULT_USE_PASSWORD. Otherwise the check made by PayFingerprintFactory reports through the
 * callback, whose four events map to result codes. The cancel button and back both give
 * RESULT_CANCEL.
 */
package com.meituan.android.paycommon.lib.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.utils.anim.AnimUtil;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.paybase.fingerprint.bean.FingerprintStatus;
import com.meituan.android.paybase.fingerprint.bean.OpenSoterFingerprintData;
import com.meituan.android.paybase.fingerprint.manager.IPayFingerprint;
import com.meituan.android.paybase.fingerprint.manager.IPayFingerprintCallback;
import com.meituan.android.paybase.fingerprint.manager.PayFingerprintFactory;
import com.meituan.android.paycommon.lib.model.bean.CommonGuide;

import java.util.HashMap;

/**
 * The fingerprint check of fingerprint pay ("fingerprintPay") and of opening Soter fingerprint
 * pay ("openSoterData"). Its result codes, as the pay screens read them: 0 checked, with the
 * "verifyResult" map for the pay server; 1 pay with the password instead (no usable sensor);
 * 2 cancelled; 3 too many wrong fingers, so the password; 7 the check cannot run (Soter without
 * the phone's support).
 */
public class VerifyFingerprintActivity extends BaseActivity {
    public static final String ARG_FINGERPRINT_PAY = "fingerprintPay";
    public static final String ARG_GUIDE = "guide";
    public static final String ARG_OPEN_SOTER_DATA = "openSoterData";
    public static final String ARG_RESULT = "verifyResult";
    public static final int RESULT_VERIFIED_OK = 0;
    public static final int RESULT_USE_PASSWORD = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_FAIL_TOO_MANY_TIMES = 3;
    public static final int RESULT_FAIL = 7;

    private IPayFingerprint fingerprint;
    private ImageView icon;
    private TextView desc;

    /** The fingerprint check of paying the cash desk, with the guide that the desk offers. */
    public static void startForVerifyFingerprint(Activity activity, FingerprintPayResponse pay, CommonGuide guide, int requestCode) {
        Intent intent = new Intent(activity, VerifyFingerprintActivity.class);
        // Passed as a Serializable extra; onCreate reads it back with getSerializableExtra.
        intent.putExtra(ARG_FINGERPRINT_PAY, pay);
        intent.putExtra(ARG_GUIDE, guide);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForOpenSoterFingerprint(Activity activity, OpenSoterFingerprintData data, int requestCode) {
        Intent intent = new Intent(activity, VerifyFingerprintActivity.class);
        intent.putExtra(ARG_OPEN_SOTER_DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__verify_fingerprint_activity);
        icon = (ImageView) findViewById(R.id.fingerprint_pay_icon);
        desc = (TextView) findViewById(R.id.fingerprint_pay_desc);
        // Set before any early finish, so cancelling works while the check is waiting for a
        // finger.
        findViewById(R.id.cancel).setOnClickListener(v -> finishWith(RESULT_CANCEL, null));
        FingerprintPayResponse pay = (FingerprintPayResponse) getIntent().getSerializableExtra(ARG_FINGERPRINT_PAY);
        // The Soter extra wins over the pay response, and a null response counts the same, so
        // getFingerType is only ever called on a non-null response.
        int process = getIntent().hasExtra(ARG_OPEN_SOTER_DATA) || pay == null
                ? FingerprintStatus.USE_SOTER : pay.getFingerType();
        if (process == FingerprintStatus.USE_SOTER) {
            // The return stops onCreate from creating a check for an activity that is already
            // finishing.
            finishWith(RESULT_FAIL, null);
            return;
        }
        fingerprint = PayFingerprintFactory.createPayFingerprint(callback, process, "");
        if (fingerprint == null || !fingerprint.isAvailable()) {
            finishWith(RESULT_USE_PASSWORD, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sets code 2 itself; Android's default on finishing without a result is
        // RESULT_CANCELED, which is 0 and would read here as RESULT_VERIFIED_OK.
        finishWith(RESULT_CANCEL, null);
    }

    /**
     * Initialised with the instance, before onCreate, so it already exists when it is passed to
     * the factory.
     */
    private final IPayFingerprintCallback callback = new IPayFingerprintCallback() {
        @Override
        public void onSucceeded(FingerprintManager.AuthenticationResult result) {
            // The map holds one entry, is_fingerprint_verify_ok set to "1", returned under
            // ARG_RESULT.
            HashMap<String, String> verifyResult = new HashMap<>();
            verifyResult.put("is_fingerprint_verify_ok", "1");
            finishWith(RESULT_VERIFIED_OK, verifyResult);
        }

        @Override
        public void onStart() {
            // On this event the icon plays the fail animation and the text turns to the try-again
            // warning in the warning colour; the activity stays open for another finger.
            AnimUtil.playFailAnimation(icon);
            desc.setText(R.string.paybase__fingerprint_try_again);
            desc.setTextColor(getResources().getColor(R.color.paybase__warning_text));
        }

        @Override
        public void onFailed() {
            // onFailed sends the payer to the password, code 1.
            finishWith(RESULT_USE_PASSWORD, null);
        }

        @Override
        public void onCancel() {
            // onCancel maps to code 3, too many wrong fingers, not to the cancel code 2.
            finishWith(RESULT_FAIL_TOO_MANY_TIMES, null);
        }
    };

    private void finishWith(int resultCode, HashMap<String, String> verifyResult) {
        // An Intent is returned even without a map, so the caller's data is not null.
        Intent data = new Intent();
        if (verifyResult != null) {
            data.putExtra(ARG_RESULT, verifyResult);
        }
        setResult(resultCode, data);
        finish();
    }
}
