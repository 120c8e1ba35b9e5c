/*
 * Hosts the password setup screen and sends the new password to the server.
 * instantiateContentFragment reads the launch intent, keeps the verify code, old password, scene
 * and type in fields, and passes the same values to the fragment as arguments. When the fragment
 * reports a password through onPasswordSet, the stored type picks which request to send, with this
 * activity as the request callback. The callbacks show and hide progress, finish with result code
 * 1 on success, or send failures first to the handler the fragment supplied, which onDestroy
 * drops.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import android.os.Bundle;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.password.PasswordExceptionUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SetPasswordActivity extends PayBaseFragmentActivity implements IRequestCallback, SetPasswordFragment.OnPasswordSetListener {

    /**
     * Intent extra keys, reused as the fragment argument keys so both sides read the same names.
     */
    public static final String PARAM_VERIFYCODE = "verifycode";
    public static final String PARAM_PASSWORD = "modifypassword";
    public static final String PARAM_SCENE = "scene";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_PAGE_TEXT = "page_text";
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in instantiateContentFragment and sent only with the type-1 request.
     */
    public String verifyCode;
    /**
     * Filled from the PARAM_PASSWORD extra and sent as the old password only with the type-2
     * request.
     */
    public String oldPassword;
    /**
     * Scene from the intent, 101 when absent; type-1 and type-3 requests send it as a decimal
     * string, so 101 becomes "101".
     */
    public int scene;
    /**
     * Request type from the PARAM_TYPE extra, defaulting to 1 (1 sets, 2 modifies, 3 resets). It
     * stays 0 until instantiateContentFragment runs, and 0 or any other value sends nothing.
     */
    public int from;
    /**
     * Replaced on each onPasswordSet, read by onRequestException and cleared in onDestroy.
     */
    public PasswordSetHandler passwordSetHandler;

    /**
     * Builds the content fragment and also caches the intent values that onPasswordSet needs
     * later, so it must run before any password is submitted. The page-text extra is passed
     * through as it is, including null.
     */
    @Override
    public PayBaseFragment instantiateContentFragment() {
        Object[] args = new Object[0];
        // When PatchProxy reports a patch for this method, the dispatched result replaces the body
        // below; the same guard opens the other guarded methods here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea5528a9f62c9887f78d189b654dca1e", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea5528a9f62c9887f78d189b654dca1e");
        }
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle bundle = new Bundle();
        verifyCode = getIntent().getStringExtra(PARAM_VERIFYCODE);
        bundle.putString(PARAM_VERIFYCODE, verifyCode);
        oldPassword = getIntent().getStringExtra(PARAM_PASSWORD);
        bundle.putString(PARAM_PASSWORD, oldPassword);
        scene = getIntent().getIntExtra(PARAM_SCENE, 101);
        bundle.putInt(PARAM_SCENE, scene);
        from = getIntent().getIntExtra(PARAM_TYPE, 1);
        bundle.putInt(PARAM_TYPE, from);
        bundle.putSerializable(PARAM_PAGE_TEXT, getIntent().getSerializableExtra(PARAM_PAGE_TEXT));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRequestStart(int requestCode) {
        Object[] args = {Integer.valueOf(requestCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ede743acae6454df3edc391e4d5d53eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ede743acae6454df3edc391e4d5d53eb");
            return;
        }
        // Paired with hideProgress in onRequestFinal, so each request shows the brand progress
        // style only while it is in flight.
        showProgress(BrandUtils.getProgressStyle());
    }

    @Override
    public void onRequestFinal(int requestCode) {
        Object[] args = {Integer.valueOf(requestCode)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b01bc9d8301414c2e4225c5663bb722b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b01bc9d8301414c2e4225c5663bb722b");
            return;
        }
        hideProgress();
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        Object[] args = {Integer.valueOf(requestCode), result};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cb4251aefd4267d5bb4e15a5e5a5044f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cb4251aefd4267d5bb4e15a5e5a5044f");
            return;
        }
        // Success path: records an analytics event, shows the success toast, gives the launching
        // screen result code 1 and closes; the result object is not read.
        AnalyseUtils.trackEvent("b_yvbt3nk5", (Map) null);
        ToastUtils.showToast(SetPasswordActivity.this, Integer.valueOf(R.string.paycommon__password_set_succ));
        setResult(1);
        finish();
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
        Object[] args = {Integer.valueOf(requestCode), exception};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ed220f3067c1ef48a1b2b50b3f82eb1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ed220f3067c1ef48a1b2b50b3f82eb1f");
            return;
        }
        // The handler from the last onPasswordSet gets the first chance. If there is no handler
        // (none submitted yet, or cleared by onDestroy) or it returns false, the shared password
        // exception handling runs instead.
        if (passwordSetHandler == null || !passwordSetHandler.handleException(exception)) {
            PasswordExceptionUtils.handleException(SetPasswordActivity.this, exception);
        }
    }

    @Override
    public void onPasswordSet(String password, PasswordSetHandler passwordSetHandler, boolean force) {
        Object[] args = {password, passwordSetHandler, Byte.valueOf(force ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6339b7d0d569eff9e4bf5a266b0d65c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6339b7d0d569eff9e4bf5a266b0d65c6");
            return;
        }
        // Stored before the request goes out so that an exception callback for this request finds
        // the current handler.
        this.passwordSetHandler = passwordSetHandler;
        // Every branch passes this activity as callback with request code 0, so the onRequest
        // methods receive 0, and the new password fills both of the first two arguments. Type 1
        // adds the scene string and verify code, type 2 adds the old password and the fixed string
        // "101", and type 3 adds only the scene string.
        switch (from) {
            case 1:
                PayRetrofit.getInstance().create(PayCommonRequestService.class, this, 0).setPassword(password, password, scene + "", verifyCode);
                break;
            case 2:
                PayRetrofit.getInstance().create(PayCommonRequestService.class, this, 0).modifyPassword(password, password, oldPassword, "101");
                break;
            case 3:
                PayRetrofit.getInstance().create(PayCommonRequestService.class, this, 0).resetPassword(password, password, scene + "");
                break;
            // Unknown type: no request is sent, so no progress, success or exception callback
            // follows.
            default:
                break;
        }
    }

    @Override
    public void onPasswordSetCanceled() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3e89c3003481359f8572e95ec96f6517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3e89c3003481359f8572e95ec96f6517");
            return;
        }
        // Cleared before super.onDestroy so the activity stops holding the handler; an exception
        // that arrives later falls back to PasswordExceptionUtils.
        passwordSetHandler = null;
        super.onDestroy();
    }

    /**
     * Maps scene codes 1 to 4 to "setting", "modify_password", "retrieve_password" and "pay"; any
     * other code, such as the default 101, gives null.
     */
    private String getScene(int SCENE) {
        Object[] args = {Integer.valueOf(SCENE)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "32e0912c83c05aaf28986f51461b810a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "32e0912c83c05aaf28986f51461b810a");
        }
        switch (SCENE) {
            case 1:
                return "setting";
            case 2:
                return "modify_password";
            case 3:
                return "retrieve_password";
            case 4:
                return "pay";
            default:
                break;
        }
        return null;
    }
}
