/*
 * Runs one fingerprint check for a payment flow and reports the outcome to the caller through an
 * activity result code, plus a map of verification data on success. onCreate reads a
 * VerifyFingerprintParam from the intent and builds an IPayFingerprint from PayFingerprintFactory;
 * onResume rebuilds it whenever it is missing or no longer authenticating. onPause cancels the
 * check. The IPayFingerprint callbacks turn sensor events into UI changes or into a finishing
 * result. The isForeground flag is shared between the lifecycle methods and the callbacks: success
 * and sensor failures are acted on only while the screen is resumed.
 */
package com.meituan.android.paybase.fingerprint;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.common.utils.anim.AnimUtil;
import com.meituan.android.paybase.fingerprint.bean.VerifyFingerprintParam;
import com.meituan.android.paybase.fingerprint.manager.IPayFingerprint;
import com.meituan.android.paybase.fingerprint.manager.IPayFingerprintCallback;
import com.meituan.android.paybase.fingerprint.manager.PayFingerprintFactory;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterSignatureResult;
import com.meituan.android.paybase.utils.MgeUtils;

import java.util.HashMap;

/**
 * 这个Activity主要来做验证指纹的流程
 * 如果验证指纹初始化失败,会返回RESULT_SENSOR_ERROR,要在外部把指纹密码转菊花输入
 * 如果用户指纹验证失败了,返回RESULT_VERIFY_FAIL,要在外部把指纹密码转菊花输入
 * 如果被用户取消了,返回RESULT_VERIFY_CANCEL
 * 如果传入参数有误,可能导致指纹无法校验,返回RESULT_PARAMS_ERROR
 * <p>
 * 指纹校验成功需要拿到从Result的ARG_RESULT中拿到校验信息,传回到后台进行验证
 */
public class OfflineVerifyFingerprintActivity extends BaseActivity {
    public static final String ARG_FINGERPRINT_PARAM = "param";
    public static final String ARG_RESULT = "verifyResult";
    /**
     * Result codes passed to setResult; only RESULT_VERIFIED_OK comes with an ARG_RESULT extra.
     */
    public static final int RESULT_VERIFIED_OK = 10;
    public static final int RESULT_VERIFY_CANCEL = 12;
    public static final int RESULT_VERIFY_FAIL = 13;
    public static final int RESULT_PARAMS_ERROR = 17;
    public static final int RESULT_SENSOR_ERROR = 18;
    /**
     * Set true in onResume and false in onPause; onSucceeded and onFailed callbacks that arrive
     * while this is false are ignored.
     */
    public boolean isForeground;
    public VerifyFingerprintParam param;
    public ImageView fingerprintPayIcon;
    public TextView fingerprintPayDesc;
    /**
     * Collected in onFingerprintVerified and sent back as a Serializable extra under ARG_RESULT.
     */
    public HashMap<String, String> verifyResult = new HashMap<String, String>();
    public IPayFingerprint payFingerprintImpl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__verify_fingerprint_activity);

        if (getIntent() != null) {
            // A missing or wrongly typed extra leaves param null, which ends the activity with
            // RESULT_PARAMS_ERROR before anything reads param.
            param = (VerifyFingerprintParam) getIntent().getSerializableExtra(ARG_FINGERPRINT_PARAM);
            if (param == null) {
                paramError();
                return;
            }
        }

        // The null test comes first so isCanceled, which dereferences payFingerprintImpl, runs
        // only on an existing instance.
        if (payFingerprintImpl == null || isCanceled()) {
            if (!initFingerprintPay()) {
                MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                        this.getString(R.string.paybase__verify_fingerprint_init_error),
                        this.param.getScene(), String.valueOf(this.param.getProcess()));
                // finish() does not stop this method, so the views are still set up and the enter
                // event is still logged after a sensor error.
                sensorError();
            }
        }

        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.color.paybase__toast_background_color);
        initViews();
        // A non-null savedInstanceState means the activity is being recreated, so the enter event
        // is logged only on the first creation.
        if (savedInstanceState == null) {
            MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                    this.getString(R.string.paybase__verify_fingerprint_enter),
                    this.param.getScene(), String.valueOf(this.param.getProcess()));
        }
    }

    private void initViews() {
        fingerprintPayIcon = (ImageView) findViewById(R.id.fingerprint_pay_icon);
        fingerprintPayDesc = (TextView) findViewById(R.id.fingerprint_pay_desc);
        TextView fingerprintPayTip = (TextView) findViewById(R.id.fingerprint_pay_tip);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        // Each text from param replaces the layout's default only when it is non-empty; the extra
        // tip view is hidden entirely when no tip is given.
        if (param != null) {
            TextView titleView = (TextView) findViewById(R.id.title);
            if (!TextUtils.isEmpty(param.getTitle())) {
                titleView.setText(param.getTitle());
            }
            if (!TextUtils.isEmpty(param.getSubTip())) {
                fingerprintPayDesc.setText(param.getSubTip());
            }
            if (!TextUtils.isEmpty(param.getTip())) {
                fingerprintPayTip.setText(param.getTip());
                fingerprintPayTip.setVisibility(View.VISIBLE);
            } else {
                fingerprintPayTip.setVisibility(View.GONE);
            }

        }
    }

    @SuppressLint("NewApi")
    private boolean initFingerprintPay() {
        boolean isFingerntPayEnable = false;
        payFingerprintImpl = PayFingerprintFactory.createPayFingerprint(new IPayFingerprintCallback() {
            @Override
            public void onSucceeded(FingerprintManager.AuthenticationResult result) {
                if (isForeground) {
                    // Null is passed, so the result map carries only the success flag and no
                    // auth_json or signature entries.
                    onFingerprintVerified(null);
                }
            }

            @Override
            public void onStart() {
                // onStart is mapped to the retry UI (shake animation and warning text), not to a
                // finishing result.
                onFingerprintVerifyFail();
            }

            @Override
            public void onFailed() {
                if (isForeground) {
                    sensorError();
                    MgeUtils.logSceneEvent(OfflineVerifyFingerprintActivity.this.getString(R.string.paybase__verify_fingerprint_page),
                            OfflineVerifyFingerprintActivity.this.getString(R.string.paybase__verify_fingerprint_sensor_error),
                            OfflineVerifyFingerprintActivity.this.param.getScene(),
                            String.valueOf(OfflineVerifyFingerprintActivity.this.param.getProcess()));
                }

            }

            @Override
            public void onCancel() {
                // A cancel reported by the fingerprint layer ends the screen with
                // RESULT_VERIFY_FAIL. The user's own cancel uses RESULT_VERIFY_CANCEL instead.
                fingerprintVerifyFail();
            }
        }, param.getProcess(), param.getScene());

        if (payFingerprintImpl != null && payFingerprintImpl.isAvailable()) {
            isFingerntPayEnable = true;
        }

        return isFingerntPayEnable;
    }


    @Override
    public void onResume() {
        // onPause cancels authentication, so on returning from the background isCanceled is
        // usually true and a fresh instance is created. isForeground is set before super.onResume
        // so that callbacks arriving from then on are handled.
        if (payFingerprintImpl == null || isCanceled()) {
            if (!initFingerprintPay()) {
                MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                        this.getString(R.string.paybase__verify_fingerprint_init_error),
                        this.param.getScene(), String.valueOf(this.param.getProcess()));
                sensorError();
            }
        }
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        // The flag is cleared before cancelling, so any success or failure callback triggered by
        // the cancel is ignored.
        isForeground = false;
        cancelFingerprintVerify();
        super.onPause();
    }

    private void onCancel() {
        MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                this.getString(R.string.paybase__btn_cancel),
                this.param.getScene(), String.valueOf(this.param.getProcess()));
        // An empty Intent is attached, so the caller gets a non-null data Intent with no extras.
        setResult(RESULT_VERIFY_CANCEL, new Intent());
        finish();
    }

    private void fingerprintVerifyFail() {
        MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                "fingerprintVerifyFail",
                this.param.getScene(), String.valueOf(this.param.getProcess()));
        setResult(RESULT_VERIFY_FAIL, new Intent());
        finish();
    }

    private void onFingerprintVerified(SoterSignatureResult result) {
        if (result != null) {
            // Filled only when a SoterSignatureResult is supplied; with result null, for example,
            // the map holds just is_fingerprint_verify_ok = 1.
            verifyResult.put("auth_json", result.getAuthJson());
            verifyResult.put("auth_json_signature", result.getSignature());
        }
        verifyResult.put("is_fingerprint_verify_ok", "1");
        MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                this.getString(R.string.paybase__verify_fingerprint_success),
                this.param.getScene(), String.valueOf(this.param.getProcess()));
        Intent intent = new Intent();
        intent.putExtra(ARG_RESULT, verifyResult);
        setResult(RESULT_VERIFIED_OK, intent);
        finish();
    }

    private void cancelFingerprintVerify() {
        if (payFingerprintImpl != null) {
            payFingerprintImpl.cancelAuthenticate();
        }
    }

    private void onFingerprintVerifyFail() {
        // The icon is null-checked, but fingerprintPayDesc is used directly. This relies on
        // initViews having run in onCreate before any callback.
        if (fingerprintPayIcon != null) {
            AnimUtil.playFailAnimation(fingerprintPayIcon);
        }
        fingerprintPayDesc.setText(R.string.paybase__fingerprint_try_again);
        fingerprintPayDesc.setTextColor(getResources().getColor(R.color.paybase__warning_text));
    }


    private void sensorError() {
        MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                "sensorError",
                this.param.getScene(), String.valueOf(this.param.getProcess()));
        setResult(RESULT_SENSOR_ERROR, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        MgeUtils.logSceneEvent(this.getString(R.string.paybase__verify_fingerprint_page),
                this.getString(R.string.paybase__btn_cancel),
                this.param.getScene(), String.valueOf(this.param.getProcess()));
        // No data Intent is set here, unlike onCancel; super.onBackPressed then finishes the
        // activity.
        setResult(RESULT_VERIFY_CANCEL);
        super.onBackPressed();
    }

    private boolean isCanceled() {
        // Precondition: payFingerprintImpl must be non-null. Returns true once authentication has
        // stopped, for example after cancelAuthenticate in onPause.
        return !payFingerprintImpl.isAuthenticating();
    }

    private void paramError() {
        // Uses logEvent rather than logSceneEvent because param is null here and has no scene or
        // process to report.
        MgeUtils.logEvent(this.getString(R.string.paybase__verify_fingerprint_page), "onUpLoadKeyFail");
        setResult(RESULT_PARAMS_ERROR);
        finish();
    }
}
