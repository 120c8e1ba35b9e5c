/*
 * Asks for the payment password through a PasswordConfirmPageFragment, then sends a verification
 * request chosen by the launch scene and continues the flow from the response. There are four
 * scenes: changing the password (goes on to SetPasswordActivity), enabling password-free payment
 * (goes on to SetNoPassPayActivity), enabling fingerprint payment (returns a result code and
 * message to the caller), and unbinding a bank card (shows a toast and goes back to the card
 * list). onCreate must read the scene and its extras before the fragment reports a password to
 * onPasswordInsert, which issues the tagged request. onRequestSucc and onRequestException then
 * branch on that tag. The shared fields carry state between these steps: scene, fingerType,
 * bankcardId, password, the exception handler and the unbind message.
 */
package com.meituan.android.payaccount.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.activity.SetNoPassPayActivity;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.fingerprint.bean.OpenSoterFingerprintData;
import com.meituan.android.paybase.fingerprint.bean.SoterVerifyInfo;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterKeyStatusManager;
import com.meituan.android.paybase.fingerprint.util.GoogleFingerprintKeyUtil;
import com.meituan.android.paybase.password.PasswordExceptionUtils;
import com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordExceptionHandler;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.fingerprint.VerifyFingerprintActivity;
import com.meituan.android.paycommon.lib.paypassword.setpassword.PresetPasswordResponse;
import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: Password Validation Activity
 */
public class WalletConfirmPswActivity extends PayBaseActivity implements OnPasswordInsertListener, IRequestCallback {

    /**
     * Checked by PatchProxy.isSupport at the top of every method here. When a patch claims the
     * method, the call goes through PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "WalletConfirmPswActivity";

    // Config Params
    public static final String EXTRA_PAGE_TIP = "page_tip";

    // Internal Args
    public String password;
    /**
     * Read only in SCENE_OPEN_FINGERPRINT and defaults to 0. The value 2 selects the soter branch
     * in onRequestSucc, which needs the second verification round. Every other value finishes
     * right after the password check.
     */
    public int fingerType;//fingerprint type to open
    /**
     * Kept in a field because the success toast may be delayed. If the unbind response carries a
     * URL, the toast is shown later in onActivityResult when the REQ_TAG_RESEARCH_PAGE result
     * arrives.
     */
    public String bankCardUnBindSuccessTip;
    // request code
    public static final int REQUEST_OPEN_FINGERPRINT = 3;

    //Request Tag.
    //1. Go to : password verification
    public static final int REQ_TAG_MODIFY_PASSWORD = 19;
    /**
     * Each tag is attached to one outgoing request and is the value onRequestSucc and
     * onRequestException switch on. The tags must stay distinct, and distinct from the request
     * codes used in onActivityResult.
     */
    public static final int REQ_TAG_UNBIND = 10;
    public static final int REQ_TAG_NO_PSW_VERIFY = 11;
    /**
     * 345 tags the password check for enabling fingerprint payment; 346 tags the later soter
     * verification that follows it.
     */
    public static final int REQ_TAG_OPEN_FINGERPRINT_PSW_VERIFY = 345;
    // fingerprint ID verification
    public static final int REQ_TAG_OPEN_FINGERPRINT_FID_VERIFY = 346;
    //2. Return from the verification page opened by URL
    public static final int REQ_TAG_RESEARCH_PAGE = 20;
    /**
     * Replaced by every call to onPasswordInsert, so it always belongs to the latest password
     * attempt. It gets the first chance to consume an exception for the four password-verify tags.
     */
    public PasswordExceptionHandler passwordExceptionHandler;
    //Request type
    private static final String SCENE = "scene";
    //Request cause: Modify password
    private static final int SCENE_MODIFY_PASSWORD = 1;
    //Request cause: password-free payment
    private static final int SCENE_NO_PSW_VERIFY = 2;
    //Request cause: open fingerprint payment
    private static final int SCENE_OPEN_FINGERPRINT = 3;
    //Request cause: unbind bank card
    private static final int SCENE_UNBIND = 4;
    /**
     * Read from the "scene" extra with -1 as the default, so a missing extra lands in the default
     * branch of onCreate. It also selects the request sent in onPasswordInsert.
     */
    public int scene;
    /**
     * Defaults to -1 when the extra is absent, and is sent as text, for example "-1".
     */
    public int bankcardId;
    /**
     * Set only in the password-free scene. It is forwarded to SetNoPassPayActivity and reported by
     * getPageProperties when non-empty.
     */
    public String sceneForValLab;

    /**
     * Intent keys: the fingerprint type to enable, and the message returned to the caller together
     * with RESULT_OPEN_FINGERPRINT_OK or RESULT_OPEN_FINGERPRINT_FAIL.
     */
    public static final String ARG_FINGER_TYPE = "finger_type";
    public static final String ARG_FINGERPRINT_PAY_RESULT_MESSAGE = "fingerprint_pay_result";

    //Results set for the caller after opening fingerprint payment
    public static final int RESULT_OPEN_FINGERPRINT_OK = 1;
    /**
     * Custom result codes set before finish in the fingerprint paths: 1 for success and 2 for
     * failure.
     */
    public static final int RESULT_OPEN_FINGERPRINT_FAIL = 2;

    public static final String EXTRA_BANKCARD_ID = "bankcard_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5553dd6c91882205fc298cbb532ed55d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5553dd6c91882205fc298cbb532ed55d");
            return;
        }
        super.onCreate(savedInstanceState);

        // The layout must provide R.id.content, the container the fragment below is placed into.
        setContentView(R.layout.payaccount_layout_content);
        getSupportActionBar().setTitle(getString(R.string.paycommon__password_title1));

        // May be null when the caller omits the extra; it is passed to the fragment unchanged.
        PasswordPageText passwordPageText = (PasswordPageText) getIntent().getSerializableExtra(EXTRA_PAGE_TIP);
        scene = getIntent().getIntExtra(SCENE, -1);
        switch (scene) {
            case SCENE_MODIFY_PASSWORD:
                break;
            case SCENE_NO_PSW_VERIFY:
                // Source scene, passed on to the setting page and reported in the page properties.
                sceneForValLab = getIntent().getStringExtra("sceneForTransmission");
                break;
            case SCENE_OPEN_FINGERPRINT: //Type of fingerprint payment to open.
                fingerType = getIntent().getIntExtra(ARG_FINGER_TYPE, 0);
                break;
            case SCENE_UNBIND:
                bankcardId = getIntent().getIntExtra(EXTRA_BANKCARD_ID, -1);
                break;
            default:
                // finish only schedules the close, so execution continues and the fragment below
                // is still created and committed for an unknown scene.
                this.finish();
                break;
        }

        PasswordConfirmPageFragment passwordConfirmPageFragment = PasswordConfirmPageFragment.newInstance(passwordPageText, scene);
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // at the cost of the transaction possibly not being restored.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content, passwordConfirmPageFragment).commitAllowingStateLoss();
    }

    @Override
    public void onRequestSucc(int reqTag, Object result) {
        if (PatchProxy.isSupport(new Object[]{reqTag, result}, this, changeQuickRedirect, false, "400008383dfa7d41ad64fdfd6f91028f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag, result}, this, changeQuickRedirect, false, "400008383dfa7d41ad64fdfd6f91028f");
            return;
        }
        switch (reqTag) {
            case REQ_TAG_MODIFY_PASSWORD:
                //Request cause: Modify password
                AnalyseUtils.a("b_1o3ctpym", (Map) null);
                // Forwards the password kept by onPasswordInsert as "modifypassword", along with
                // type 2 and the preset page text. The activity then finishes, so Back from the
                // next screen does not return here.
                PresetPasswordResponse presetPasswordResponse = (PresetPasswordResponse) result;
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("page_text", presetPasswordResponse);
                intent.putExtra("modifypassword", password);
                intent.putExtra("type", 2);
                startActivity(intent);
                this.finish();
                break;
            case REQ_TAG_UNBIND:
                //Request cause: Unbinding bank card
                AnalyseUtils.a("b_1o3ctpym", (Map) null);
                UnbindBankCardResponse unbindBankCardResponse = (UnbindBankCardResponse) result;
                bankCardUnBindSuccessTip = unbindBankCardResponse.getMessage();
                // With a non-empty URL, the toast and the return to the card list wait until
                // onActivityResult receives REQ_TAG_RESEARCH_PAGE. Otherwise both happen right
                // away below.
                if (!TextUtils.isEmpty(unbindBankCardResponse.getUrl())) {
                    UriUtils.a(this, unbindBankCardResponse.getUrl(), REQ_TAG_RESEARCH_PAGE);
                    //Further verification page; its result is handled in onActivityResult.
                    break;
                }
                ToastUtils.a(this, bankCardUnBindSuccessTip, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                // This path does not call finish; leaving this screen depends on the CLEAR_TOP
                // launch in backToBankCardDetail.
                backToBankCardDetail();
                break;
            case REQ_TAG_NO_PSW_VERIFY: {
                //Request cause: Password-free payment
                AnalyseUtils.a("b_1o3ctpym", (Map) null);
                // The response object goes to the settings page as "data", and the source scene is
                // passed through unchanged.
                Intent noPswSetIntent = new Intent(this, SetNoPassPayActivity.class);
                noPswSetIntent.putExtra("sceneForTransmission", sceneForValLab);
                noPswSetIntent.putExtra("data", (WalletNoPswPayIdentifyResponse) result);
                startActivity(noPswSetIntent);
                AnalyseUtils.a("b_6pfgqlbw", (Map) null);
                hideProgress();
                finish();
            }
            break;
            case REQ_TAG_OPEN_FINGERPRINT_PSW_VERIFY: {
                //Request cause: Open fingerprint payment password check. For soter fingerprints the backend returns the challenge field,
                // which is then used to start the fingerprint verification.
                AnalyseUtils.a("b_1o3ctpym", (Map) null);
                WalletOperateFingerprintPayResponse response = (WalletOperateFingerprintPayResponse) result;
                // Soter type: the challenge from the response starts fingerprint verification
                // under REQUEST_OPEN_FINGERPRINT. The activity stays open, and the outcome
                // continues in onActivityResult.
                if (fingerType == 2) {
                    VerifyFingerprintActivity.startForOpenSoterFingerprint(this, new OpenSoterFingerprintData("", response.getChallenge(), "", null), REQUEST_OPEN_FINGERPRINT);
                    hideProgress();
                } else {
                    AnalyseUtils.a(TAG, "onRequestSucc", "open_fingerprintPay_success", String.valueOf(fingerType));
                    Intent fingerprintResult = new Intent();
                    fingerprintResult.putExtra(ARG_FINGERPRINT_PAY_RESULT_MESSAGE, response.getMessage());
                    // isSuccess picks the result code; either way the server message travels back
                    // under ARG_FINGERPRINT_PAY_RESULT_MESSAGE.
                    if (response.isSuccess()) {
                        setResult(RESULT_OPEN_FINGERPRINT_OK, fingerprintResult);
                        // Runs only on success. The user id from MTPayConfig is passed to
                        // GoogleFingerprintKeyUtil.b and then to GoogleFingerprintKeyUtil.a, in
                        // that order.
                        String userId = MTPayConfig.a().j();
                        GoogleFingerprintKeyUtil.b(userId);
                        GoogleFingerprintKeyUtil.a(userId);
                    } else {
                        setResult(RESULT_OPEN_FINGERPRINT_FAIL, fingerprintResult);
                    }
                    hideProgress();
                    finish();
                }
            }
            break;
            case REQ_TAG_OPEN_FINGERPRINT_FID_VERIFY: {
                //Request cause: fingerprint ID check
                SoterVerifyInfo soterVerifyInfo = (SoterVerifyInfo) result;
                Intent fingerprintResult = new Intent();
                fingerprintResult.putExtra(ARG_FINGERPRINT_PAY_RESULT_MESSAGE, soterVerifyInfo.getPageMessage());
                if (soterVerifyInfo.isOpenFingerprintPaySuccess()) {
                    AnalyseUtils.a(TAG, "onRequestSucc", "open_fingerprintPay_success", String.valueOf(fingerType));
                    setResult(RESULT_OPEN_FINGERPRINT_OK, fingerprintResult);
                } else {
                    // On failure, the soter verify status from the response is handed to
                    // SoterKeyStatusManager.a before the failure result is set.
                    SoterKeyStatusManager.a(this, "", soterVerifyInfo.getSoterVerifyStatus());
                    AnalyseUtils.a(TAG, "onRequestSucc", "open_fingerprintPay_fail", String.valueOf(fingerType));
                    setResult(RESULT_OPEN_FINGERPRINT_FAIL, fingerprintResult);
                }
                // Finishes on both branches, so the caller always receives result 1 or 2 from this
                // round.
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequestException(int reqTag, Exception e) {
        if (PatchProxy.isSupport(new Object[]{reqTag, e}, this, changeQuickRedirect, false, "9dcd097cad21fdae99d7ba215469476e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag, e}, this, changeQuickRedirect, false, "9dcd097cad21fdae99d7ba215469476e");
            return;
        }
        switch (reqTag) {
            case REQ_TAG_MODIFY_PASSWORD:
            case REQ_TAG_UNBIND:
            case REQ_TAG_NO_PSW_VERIFY:
            case REQ_TAG_OPEN_FINGERPRINT_PSW_VERIFY:
                // A handler that returns true has consumed the exception, and the generic handling
                // below is skipped.
                if (passwordExceptionHandler != null && passwordExceptionHandler.handleException(e)) {
                    return;
                }
                PasswordExceptionUtils.handleException(this, e);
                break;
            // A failed soter verification is reported to the caller with the generic failure
            // string through openFingerprintFail.
            case REQ_TAG_OPEN_FINGERPRINT_FID_VERIFY:
                AnalyseUtils.a(TAG, "onRequestException", "open_fingerprintPay_fail", String.valueOf(fingerType));
                SoterKeyStatusManager.e(this, "");
                openFingerprintFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinal(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{reqTag}, this, changeQuickRedirect, false, "859f1e83cea7a0ed0a85206e17ea42c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag}, this, changeQuickRedirect, false, "859f1e83cea7a0ed0a85206e17ea42c9");
            return;
        }
        // Hides the progress for every tag, including the branches of onRequestSucc that do not
        // call hideProgress themselves.
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{reqTag}, this, changeQuickRedirect, false, "4703d02dc4d456ef8436ce938d6fc36a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqTag}, this, changeQuickRedirect, false, "4703d02dc4d456ef8436ce938d6fc36a");
            return;
        }
        // Paired with hideProgress in onRequestFinal.
        showProgress(BrandUtils.a());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "1191e8086ca86c1fed3056b776709fdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "1191e8086ca86c1fed3056b776709fdb");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_FINGERPRINT) {//open the fingerprint payment activity response
            // Only resultCode 0 with non-null data goes on to the server check. For example,
            // resultCode 0 with null data ends in openFingerprintFail.
            if (resultCode == 0 && data != null) {
                AnalyseUtils.a(TAG, "onActivityResult", "open_fingerprintPay", String.valueOf(fingerType));
                // The "verifyResult" extra is cast to a HashMap and sent to verifySoterInfo under
                // REQ_TAG_OPEN_FINGERPRINT_FID_VERIFY, so the answer comes back in onRequestSucc.
                HashMap<String, Object> paramsMap = (HashMap<String, Object>) data.getSerializableExtra("verifyResult");
                PayRetrofit.a().a(PayAccountRetrofitService.class, this, REQ_TAG_OPEN_FINGERPRINT_FID_VERIFY).verifySoterInfo(paramsMap, MTPayConfig.a().p());
            } else {
                AnalyseUtils.a(TAG, "onActivityResult", "open_fingerprintPay_fail", String.valueOf(fingerType));
                openFingerprintFail();
            }
        } else if (requestCode == REQ_TAG_RESEARCH_PAGE) {
            //Returned from the verification page.
            ToastUtils.a(this, bankCardUnBindSuccessTip, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            backToBankCardDetail();
        }
    }

    @Override
    public void onPasswordInsert(String password, PasswordExceptionHandler handler) {
        if (PatchProxy.isSupport(new Object[]{password, handler}, this, changeQuickRedirect, false, "e3cf694c35e5c9d21dcd356a607064d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password, handler}, this, changeQuickRedirect, false, "e3cf694c35e5c9d21dcd356a607064d3");
            return;
        }
        // Stored before the request is built, so an exception on that request reaches this
        // attempt's handler.
        this.passwordExceptionHandler = handler;
        switch (scene) {
            case SCENE_MODIFY_PASSWORD:
                // The plain password is stored only in this scene, because only
                // REQ_TAG_MODIFY_PASSWORD forwards it to the next screen.
                PayRetrofit.a().a(PayAccountRetrofitService.class, this, REQ_TAG_MODIFY_PASSWORD).verifyPswToModifyPsw(password, "101");
                this.password = password;
                break;
            case SCENE_NO_PSW_VERIFY:
                PayRetrofit.a().a(PayAccountRetrofitService.class, this, REQ_TAG_NO_PSW_VERIFY).verifyPswToSetNoPassPay(password, SystemInfoUtils.a(this));
                break;
            case SCENE_OPEN_FINGERPRINT:
                // The type is sent as text; for example, fingerType 2 becomes "2".
                PayRetrofit.a().a(PayAccountRetrofitService.class, this, REQ_TAG_OPEN_FINGERPRINT_PSW_VERIFY).verifyPswToOpenFingerprintPay(password, "" + fingerType, MTPayConfig.a().p());
                break;
            case SCENE_UNBIND:
                // The card id is sent as text together with the password; a missing extra sends
                // "-1".
                PayRetrofit.a().a(PayAccountRetrofitService.class, this, REQ_TAG_UNBIND).unbindBankCard(bankcardId + "", password, "104");
                break;
            // Unknown scenes send nothing, so no callback and no progress indicator follow.
            default:
                break;
        }
    }

    /**
     * Shared failure exit for the soter flow: it sets result 2 with a string resource message and
     * finishes. It is called from onRequestException and from onActivityResult.
     */
    private void openFingerprintFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85a875231b2523fc3f81b0c4023e3671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85a875231b2523fc3f81b0c4023e3671");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ARG_FINGERPRINT_PAY_RESULT_MESSAGE, this.getString(R.string.paycommon__open_fingerprint_fail));
        setResult(RESULT_OPEN_FINGERPRINT_FAIL, intent);
        this.finish();
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deca917616694722f1925a61e56240ec", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deca917616694722f1925a61e56240ec");
        }
        // The "scene" key is added to the map from super only when sceneForValLab is non-empty, so
        // in the other three scenes the map is returned as built by super.
        HashMap<String, Object> stringObjectHashMap = super.getPageProperties();
        if (!TextUtils.isEmpty(sceneForValLab)) {
            stringObjectHashMap.put("scene", sceneForValLab);
        }
        return stringObjectHashMap;
    }

    /**
     * Return to Bank Card Details Page
     */
    private void backToBankCardDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1eaf062c74d2538fc4e4838187ff23cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1eaf062c74d2538fc4e4838187ff23cf");
            return;
        }
        // If a BankCardListActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes every
        // activity above it, this one included; this method never calls finish itself.
        Intent intent = new Intent(this, BankCardListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
