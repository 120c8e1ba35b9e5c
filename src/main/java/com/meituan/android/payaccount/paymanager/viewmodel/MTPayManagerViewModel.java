/*
 * Backs the pay-settings screen. It shows cached settings from MTPayManagerModel first, then
 * refreshes them over the network, and publishes titles, dialogs, toasts, intents and visibility
 * flags through LiveData fields that the screen observes. Every request result comes back through
 * the IRequestCallback methods, where the integer request tag picks the branch. Turning
 * fingerprint pay on takes an allow query and then a password page started for result; turning it
 * off takes an allow query, then the disable call, then a settings refresh. The canSendRequest
 * flag is shared by both fingerprint flows and blocks a second allow query until the first one
 * finishes.
 */
package com.meituan.android.payaccount.paymanager.viewmodel;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.WalletIsFingerprintPayAllowedResponse;
import com.meituan.android.payaccount.paymanager.activity.BiometricSettingsActivity;
import com.meituan.android.payaccount.paymanager.activity.PayPasswordSettingsActivity;
import com.meituan.android.payaccount.paymanager.bean.AdditionalSetting;
import com.meituan.android.payaccount.paymanager.bean.PayHashInfo;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementCallbackInfo;
import com.meituan.android.payaccount.paymanager.bean.TouchPayInfo;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.paymanager.model.IntentForResultBean;
import com.meituan.android.payaccount.paymanager.model.MTPayManagerModel;
import com.meituan.android.payaccount.paymanager.model.PayDialogBean;
import com.meituan.android.payaccount.paymanager.model.ProgressDialogBean;
import com.meituan.android.payaccount.paymanager.model.ToastBean;
import com.meituan.android.payaccount.utils.IMSIUtils;
import com.meituan.android.payaccount.verifysms.VerifySMSActivity;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterKeyStatusManager;
import com.meituan.android.paybase.fingerprint.util.FingerprintProcessController;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.bralanor.android.library.mvvm.lifecycle.LiveData;

public class MTPayManagerViewModel extends PayBaseViewModel implements IRequestCallback {

    /**
     * Tags passed to the model with each request and echoed back to the callback methods.
     * REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY is the exception: it is the activity request code
     * carried in intentForResultLD and matched in onActivityResult.
     */
    public static final int REQ_TAG_PAY_PASS = 0x00;
    public static final int REQ_TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED = 0X01;
    public static final int REQ_TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED = 0X02;
    public static final int REQ_TAG_CLOSE_FINGERPRINT_PAY = 0x03;
    public static final int REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY = 0X04;
    public static final int REQ_TAG_NO_PSW_SET_PAGE_TIP = 0x06;

    /**
     * SCENE_FOR_REPORT is the query parameter read from the launch URI into sceneForValLab.
     * SCENE_FOR_TRANSMISSION is the extra key that forwards that value to the no-password setup
     * page.
     */
    public static final String SCENE_FOR_REPORT = "scene";
    public static final String SCENE_FOR_TRANSMISSION = "sceneForTransmission";
    /**
     * Stays null when the launch intent has no data URI or the URI lacks the scene parameter, so
     * the tracking maps and the forwarded extra can carry null.
     */
    public String sceneForValLab;

    /**
     * Operation values sent with the fingerprint allow queries, ENABLE for the open flow and
     * DISABLE for the close flow.
     */
    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";

    /**
     * Copied from the touch pay info in updateFingerprintState and sent as the "finger_type" extra
     * to the password page. It stays 0 until a response that contains touch pay info arrives.
     */
    public int fingerType;

    public LiveData<String> pageTitleLD = new LiveData<>();
    public LiveData<Boolean> isNetErrorViewVisibleLD = new LiveData<>();
    public LiveData<PayPassResponse> payPassResponseLD = new LiveData<>();
    public LiveData<Boolean> shouldShowMTPayManagerAgreementDialogLD = new LiveData<>();
    public LiveData<Boolean> isFingerprintOnLD = new LiveData<>();
    public LiveData<Boolean> isFingerprintCellVisibleLD = new LiveData<>();
    public LiveData<IntentForResultBean> intentForResultLD = new LiveData<>();
    public LiveData<Intent> intentLD = new LiveData<>();
    public LiveData<Exception> reqExceptionLD = new LiveData<>();
    public LiveData<Boolean> needExitSdkLD = new LiveData<>();
    public LiveData<Boolean> shouldFinishLD = new LiveData<>();



    /**
     * Guard for the fingerprint allow queries. It is cleared before a query is sent and set again
     * in onRequestException or onRequestFinal for those tags, or by requestFingerprintPayInfo.
     */
    public boolean canSendRequest;

    public MTPayManagerModel mtPayManagerModel;
    /**
     * True once a cached or fetched response exists. For the settings request it suppresses the
     * blocking progress dialog and the network error view, so a failed refresh keeps showing the
     * cached data.
     */
    public boolean hasCache;

    /**
     * Holds the last non-null touch pay info; a later response without touch pay leaves the old
     * value in place.
     */
    public TouchPayInfo touchPayInfo;
    /**
     * Set by hideAgreement so later loads or refreshes do not raise the agreement dialog again;
     * resetDialogState clears it.
     */
    public boolean isShowingDialog;

    public MTPayManagerViewModel(Application application) {
        super(application);
        canSendRequest = true;
        mtPayManagerModel = new MTPayManagerModel();
        isShowingDialog = false;
    }

    /**
     * The title is posted first and the cache is then loaded synchronously, so the screen can
     * render before any network call. The scene is read last because it is only needed by later
     * click handlers.
     */
    public void initPage(Intent intent) {
        pageTitleLD.postValue(getApplication().getString(R.string.payaccount_user_admin_pay_password));
        loadPayPassInfo();
        readSceneFromIntent(intent);
    }

    /**
     * The model returns null when nothing is cached. In that case the fingerprint cell is hidden,
     * no agreement dialog is requested, and hasCache stays false, so the next settings request
     * shows a progress dialog.
     */
    public void loadPayPassInfo() {
        PayPassResponse response = mtPayManagerModel.loadPayManagerInfo(getApplication());
        updateFingerprintState(response);

        // Example: a cached response with an agreement while isShowingDialog is false gives true;
        // the same response after hideAgreement gives false.
        boolean showAgreement = response != null && response.getAgreement() != null && !isShowingDialog;
        payPassResponseLD.setValue(response);
        shouldShowMTPayManagerAgreementDialogLD.postValue(showAgreement);
        hasCache = response != null;

    }

    /**
     * Derives two flags. The cell is visible when the device supports fingerprints and the
     * response carries touch pay info. The switch is on only when, in addition, the server marks
     * it open and at least one fingerprint is enrolled. Example: a supported device with touch pay
     * open but no enrolled fingerprint shows the cell with the switch off.
     */
    public void updateFingerprintState(PayPassResponse response) {
        boolean hasFingerPay = false;
        boolean showFingerPayItem = PayFingerprintUtil.isFingerprintSupported();

        if (response != null && response.getTouchPay() != null) {
            touchPayInfo = response.getTouchPay();
            hasFingerPay = touchPayInfo.isOpen() && showFingerPayItem && PayFingerprintUtil.hasEnrolledFingerprints();
            fingerType = touchPayInfo.getFingerprintProcess();
        } else {
            // Without touch pay info the cell is hidden even on a supported device, and
            // touchPayInfo and fingerType keep their previous values.
            showFingerPayItem = false;
        }
        isFingerprintOnLD.setValue(hasFingerPay);
        isFingerprintCellVisibleLD.setValue(showFingerPayItem);
    }

    /**
     * Picks one of two dialogs from the current switch state. It reads isFingerprintOnLD unboxed,
     * so it relies on updateFingerprintState having set that value, which initPage does through
     * loadPayPassInfo.
     */
    private void showFingerprintDialog() {
        if (isFingerprintOnLD.getValue()) {
            if (payPassResponseLD.getValue() != null) {
                TouchPayInfo touchPayInfo = payPassResponseLD.getValue().getTouchPay();
                // Each text falls back to a string resource when the touch pay info is missing or
                // its server text is empty.
                String disalbeTip = (touchPayInfo == null || TextUtils.isEmpty(touchPayInfo.getDisableDesc())) ?
                        getApplication().getString(R.string.payaccount_disable_fingerprintpay) : touchPayInfo.getDisableDesc();
                String cancelBtnDesc = (touchPayInfo == null || TextUtils.isEmpty(touchPayInfo.getCancelButtonDesc())) ?
                        getApplication().getString(R.string.payaccount_btn_cancel) : touchPayInfo.getCancelButtonDesc();
                String disalbeBtnDesc = (touchPayInfo == null || TextUtils.isEmpty(touchPayInfo.getDisableButtonDesc())) ?
                        getApplication().getString(R.string.payaccount_suspend_fingerprintpay) : touchPayInfo.getDisableButtonDesc();
                // The positive button carries the cancel text; only the negative button starts the
                // disable flow.
                PayDialogBean disableFingerprintDialog = new PayDialogBean()
                        .setMessage(disalbeTip)
                        .setPositiveText(cancelBtnDesc)
                        .setNegativeText(disalbeBtnDesc)
                        .setNegativeListener(dialog -> onSuspendFingerprintClick(dialog));
                dialogDataLD.setValue(disableFingerprintDialog);
            }
        } else if (PayFingerprintUtil.isFingerprintSupported() && !PayFingerprintUtil.hasEnrolledFingerprints()) {
            String desc = getApplication().getString(R.string.payaccount_please_go_to_setting_to_open_fingerprintpay);
            String positiveBtnText = getApplication().getString(R.string.payaccount_btn_cancel);
            String navigationBtnText = getApplication().getString(R.string.payaccount_go_to_setting);
            PayDialogBean gotoSystemSettingDialog = new PayDialogBean()
                    .setMessage(desc)
                    .setPositiveText(positiveBtnText)
                    .setNegativeText(navigationBtnText)
                    .setNegativeListener(dialog -> onGoToSettingsClick(dialog));
            dialogDataLD.setValue(gotoSystemSettingDialog);
        }
    }

    /**
     * Routes the negative button of the disable dialog into the guarded disable request.
     */
    private void onSuspendFingerprintClick(Dialog dialog) {
        requestDisableFingerprintPay();
    }

    /**
     * Routes the negative button of the enrol-fingerprint dialog to the system settings screen.
     */
    private void onGoToSettingsClick(Dialog dialog) {
        openSystemSettings();
    }

    public void resetDialogState() {
        isShowingDialog = false;
    }

    /**
     * Requires payPassResponseLD to already hold a response. The agreement is cleared on that
     * object, and isShowingDialog keeps a later cache load or refresh from reopening the dialog.
     */
    public void hideAgreement() {
        isShowingDialog = true;
        payPassResponseLD.getValue().setAgreement(null);
        shouldShowMTPayManagerAgreementDialogLD.setValue(false);
    }

    /**
     * 点击行为
     */
    public void openPayPasswordSettings() {
        // Records the click, then asks the screen to start the password-free settings page.
        trackSettingClick("支付免密设置");
        Intent payPasswordSettingsIntent = new Intent(getApplication(), PayPasswordSettingsActivity.class);
        intentLD.setValue(payPasswordSettingsIntent);
    }

    //设置支付密码
    public void openSetPayPassword() {
        trackSettingClick("设置支付密码");
        AnalyseUtils.logEvent("b_n7tvvs4p", null);
        // Does nothing when no response or no pay hash info has been loaded yet.
        if (payPassResponseLD.getValue() != null && payPassResponseLD.getValue().getPayhashInfo() != null) {
            PayHashInfo payHashInfo = payPassResponseLD.getValue().getPayhashInfo();
            // With a bound mobile number the SMS verification page opens with the number as the
            // "phone" extra; without one, a message-only dialog is shown instead.
            if (!TextUtils.isEmpty(payHashInfo.getMobile())) {
                AnalyseUtils.logEvent("b_jlck959z", null);
                Intent intent = new Intent(getApplication(),VerifySMSActivity.class);

                if (!TextUtils.isEmpty(payHashInfo.getMobile())){
                    intent.putExtra("phone",payHashInfo.getMobile());
                }

                intentLD.setValue(intent);
            }else{
                PayDialogBean noPsswordDialog = new PayDialogBean()
                        .setMessage(getApplication().getString(R.string.payaccount_text_no_mobile_password));
                dialogDataLD.setValue(noPsswordDialog);
            }
        }
    }

    //小额免密
    public void openNoPassPay() {
        trackSettingClick("小额免密");
        // The page does not open here: it opens in onRequestSucc under REQ_TAG_NO_PSW_SET_PAGE_TIP
        // once the page tip arrives, with a progress dialog shown meanwhile by onRequestStart.
        mtPayManagerModel.fetchPreSetNoPassPayPageTip(this, REQ_TAG_NO_PSW_SET_PAGE_TIP);
        AnalyseUtils.logEvent("b_ckb19lhr", null);
        // The scene value comes from the launch URI and may be null.
        AnalyseUtils.trackEvent("b_2h0u44vv", "支付设置页面_小额免密入口",
                new AnalyseUtils.MapBuilder().add("scene", sceneForValLab).build(), AnalyseUtils.EventType.CLICK, -1);
    }

    //自动扣款
    public void openAutoDeduct() {
        // Only records the click; no navigation happens in this method.
        trackSettingClick("自动扣款");

    }

    //生物识别
    public void openBiometricSettings() {
        trackSettingClick("生物识别");
        AnalyseUtils.logEvent("b_ckb19lhr", null);
        // Opens the biometric settings page directly, with no request.
        Intent biometricSettingsIntent = new Intent(getApplication(), BiometricSettingsActivity.class);
        intentLD.setValue(biometricSettingsIntent);
    }

    //实名认证
    public void openIdentityAuth() {
        // Only records the click.
        trackSettingClick("实名认证");
    }

    //交易记录
    public void openTransactionRecords() {
        // Only records the click.
        trackSettingClick("交易记录");
    }

    //指纹支付
    public void onFingerprintPayClick() {
        // The open-allow query is sent only when the switch is off, a fingerprint is enrolled and
        // no allow query is pending. showFingerprintDialog still runs in every case: an on switch
        // gets the disable dialog, a supported device with no enrolled fingerprint gets the
        // go-to-settings dialog, and the enrolled-but-off case gets no dialog and waits for the
        // query result.
        if (!isFingerprintOnLD.getValue() && PayFingerprintUtil.hasEnrolledFingerprints() && canSendRequest) {
            canSendRequest = false;
            mtPayManagerModel.queryFingerprintPayStatus(ENABLE, MTPayConfig.getInstance().getDeviceFingerprint(), this, REQ_TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED);
        }
        showFingerprintDialog();
        trackSettingClick("指纹支付");
    }

    /**
     * Wraps the label in a MsgArrEntry and sends one click event; every entry click handler on the
     * page funnels through here.
     */
    public void trackSettingClick(String clickData) {
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        msgArrEntry.addItem(clickData);
        AnalyseUtils.trackEvent("b_phajjftk", "点击设置", msgArrEntry.toMap(), AnalyseUtils.EventType.CLICK, -1);
    }


    /**
     * Expects a non-null intent. A missing data URI leaves sceneForValLab unchanged.
     */
    private void readSceneFromIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            sceneForValLab = data.getQueryParameter(SCENE_FOR_REPORT);
        }
    }

    //关闭指纹支付
    public void requestDisableFingerprintPay() {
        // Shares the guard with the open flow. The result continues in onRequestSucc under
        // REQ_TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED.
        if (canSendRequest) {
            canSendRequest = false;
            mtPayManagerModel.fetchFingerprintPayStatus(DISABLE, MTPayConfig.getInstance().getDeviceFingerprint(), this, REQ_TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED);
        }
    }

    public void openSystemSettings() {
        // Uses the generic system settings action, since the enrol-fingerprint dialog only asks
        // the user to go to settings.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intentLD.setValue(intent);
    }

    /**
     * Collects the labels of every entry present in the current response, in a fixed order, and
     * sends them as one view event. Entries with an empty link are still reported but also logged
     * as errors. With no response loaded, an empty list is sent.
     */
    public void reportSettingsView() {
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        if (payPassResponseLD.getValue() != null) {
            PayPassResponse response = payPassResponseLD.getValue();
            if (response.getAuthentication() != null) {
                msgArrEntry.addItem(getApplication().getString(R.string.payaccount_identity_authentication));
                if (TextUtils.isEmpty(response.getAuthentication().getLink())) {
                    CatUtils.logError("urlIsNull", "支付设置页实名认证链接为空");
                }
            }
            if (response.getTransaction() != null) {
                msgArrEntry.addItem(getApplication().getString(R.string.payaccount_transaction_records));
                if (TextUtils.isEmpty(response.getTransaction().getLink())) {
                    CatUtils.logError("urlIsNull", "支付设置页交易记录链接为空");
                }
            }
            // The no-password entry counts only when the server marks it as shown.
            if (response.getNoPassPay() != null && response.getNoPassPay().ifShow()) {
                msgArrEntry.addItem(getApplication().getString(R.string.payaccount_set_no_pass_pay_entrance));
            }
            if (response.getDeductEntry() != null) {
                msgArrEntry.addItem(getApplication().getString(R.string.payaccount_deduct));
                if (TextUtils.isEmpty(response.getDeductEntry().getLink())) {
                    CatUtils.logError("urlIsNull", "自动扣款链接为空");
                }
            }
            // The fingerprint entry counts only on supported devices, matching the cell visibility
            // rule in updateFingerprintState.
            if (response.getTouchPay() != null && PayFingerprintUtil.isFingerprintSupported()) {
                msgArrEntry.addItem(getApplication().getString(R.string.payaccount_fingerprintPay));
            }
            if (response.getBioEntry() != null) {
                msgArrEntry.addItem(getApplication().getString(R.string.payaccount_password_biometric_title));
            }
            if (response.getPayhashInfo() != null) {
                // String.valueOf turns a null title into the text "null" instead of skipping the
                // entry.
                msgArrEntry.addItem(String.valueOf(response.getPayhashInfo().getTitle()));
            }

            // Each server-configured entry is reported by its title, and its empty link is logged
            // separately.
            if(!CollectionUtils.isEmpty(response.getAdditionalSettings())){
                for (AdditionalSetting additionalSetting : response.getAdditionalSettings()) {
                    msgArrEntry.addItem(additionalSetting.getTitle());
                    if (TextUtils.isEmpty(additionalSetting.getLink())) {
                        CatUtils.logError("urlIsNull", "支付设置页动态下发入口配置的链接为空");
                    }
                }
            }

        }
        AnalyseUtils.trackEvent("b_XON3N", "设置数据展示", msgArrEntry.toMap(), AnalyseUtils.EventType.VIEW, -1);
    }

    public void trackAdditionalSettingClick(AdditionalSetting additionalSetting) {
        // A null setting sends nothing; otherwise it uses the same click event id as
        // trackSettingClick.
        if (additionalSetting != null) {
            MsgArrEntry msgArrEntry = new MsgArrEntry();
            msgArrEntry.addItem(additionalSetting.getTitle());
            //点击设置 b_phajjftk
            AnalyseUtils.trackEvent("b_phajjftk", "点击设置", msgArrEntry.toMap(), AnalyseUtils.EventType.CLICK, -1);
        }
    }

    /**
     * 网络请求
     */

    public void requestFingerprintPayInfo() {
        // Resets the guard before fetching, so a fingerprint query still pending at that moment no
        // longer blocks a new one. The device, fingerprint-status and process values sent here let
        // the server decide the touch pay info.
        canSendRequest = true;
        mtPayManagerModel.fetchMTPaySettingInfo(
                IMSIUtils.getIMSI(getApplication()),
                PayFingerprintUtil.getFingerprintStatus(),
                SoterCore.f(),
                "" + FingerprintProcessController.getFingerprintProcess(getApplication()),
                MTPayConfig.getInstance().getDeviceFingerprint(), this, REQ_TAG_PAY_PASS);
    }

    @Override
    public void onRequestSucc(int reqTag, Object result) {
        // A null result changes no state at all, including for the settings request.
        if (result == null) {
            return;
        }
        if (reqTag == REQ_TAG_PAY_PASS) {
            isNetErrorViewVisibleLD.setValue(false);
            PayPassResponse payPassResponse = (PayPassResponse) result;
            // The current user id is stamped on the response before saving, so the cached copy is
            // tied to that user.
            payPassResponse.setUserId(MTPayConfig.getInstance().getUserId());
            // The cache is written and hasCache set before the LiveData updates, so later failures
            // of this request no longer show the error view.
            mtPayManagerModel.savePayManagerInfo(getApplication(), payPassResponse);
            hasCache = true;
            updateFingerprintState(payPassResponse);
            payPassResponseLD.setValue(payPassResponse);
            if (payPassResponse != null) {
                boolean showAgreement = payPassResponse.getAgreement() != null && !isShowingDialog;
                shouldShowMTPayManagerAgreementDialogLD.setValue(showAgreement);
            } else {
                shouldShowMTPayManagerAgreementDialogLD.setValue(false);
            }
            AnalyseUtils.logEvent("b_uno4zsmk", null);
        } else if (reqTag == REQ_TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            WalletIsFingerprintPayAllowedResponse response = (WalletIsFingerprintPayAllowedResponse) result;
            // When allowed, the password confirmation page is started for result with the server's
            // page tips, scene 3 and the stored fingerprint process type; the outcome arrives in
            // onActivityResult.
            if (response.isAllowed()) {
                PasswordPageText disableText = new PasswordPageText();
                disableText.setPageTip(response.getPageTip());
                disableText.setSubPageTip(response.getSubPageTip());
                Intent payPasswordIntent = new Intent(getApplication(), WalletConfirmPswActivity.class);
                payPasswordIntent.putExtra("page_tip", disableText);
                payPasswordIntent.putExtra("scene", 3);
                payPasswordIntent.putExtra("finger_type", fingerType);
                intentForResultLD.setValue(new IntentForResultBean(payPasswordIntent, REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY));
                AnalyseUtils.logEvent("b_uno4zsmk", null);
            } else {
                // A rejection shows the server's reason with a single default button, and the
                // switch state is left as it was.
                PayDialogBean responseDialog = new PayDialogBean()
                        .setMessage(response.getRejectDesc())
                        .setNegativeText(getApplication().getString(R.string.paycommon__alert_btn_default_text));
                dialogDataLD.setValue(responseDialog);
                AnalyseUtils.logEvent("b_uvwiiwsv", null);
            }

        } else if (reqTag == REQ_TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED) {
            WalletIsFingerprintPayAllowedResponse response = (WalletIsFingerprintPayAllowedResponse) result;
            // When closing is allowed, the disable call goes out immediately, with no password
            // step.
            if (response.isAllowed()) {
                mtPayManagerModel.disableFingerprintPay(MTPayConfig.getInstance().getDeviceFingerprint(), this, REQ_TAG_CLOSE_FINGERPRINT_PAY);
                AnalyseUtils.logEvent("b_oakzgijp", null);
            } else {
                PayDialogBean responseDialog = new PayDialogBean()
                        .setMessage(response.getRejectDesc())
                        .setNegativeText(getApplication().getString(R.string.paycommon__alert_btn_default_text));
                dialogDataLD.setValue(responseDialog);
                AnalyseUtils.logEvent("b_ybkdi1d3", null);
            }
        } else if (reqTag == REQ_TAG_CLOSE_FINGERPRINT_PAY) {
            WalletOperateFingerprintPayResponse closeFingerprintPayResponse = (WalletOperateFingerprintPayResponse) result;
            // On success the switch is set off and a success toast shown; on failure the switch is
            // kept on and an exception toast shown. The server message replaces the default text
            // when present.
            if (closeFingerprintPayResponse.isSuccess()) {
                SoterKeyStatusManager.f(getApplication(), "");
                isFingerprintOnLD.setValueSilently(false);

                String remind = TextUtils.isEmpty(closeFingerprintPayResponse.getMessage()) ? getApplication().getString(R.string.payaccount_has_suspend_fingerprintpay)
                        : closeFingerprintPayResponse.getMessage();
                toastBeanLD.setValue(new ToastBean(remind, ToastUtils.ToastType.TOAST_TYPE_SUCCESS));
                AnalyseUtils.logEvent("b_q5439h5t", null);
            } else {
                isFingerprintOnLD.setValueSilently(true);
                String remind = TextUtils.isEmpty(closeFingerprintPayResponse.getMessage()) ? getApplication().getString(R.string.payaccount_fail_to_close_fingerprintpay)
                        : closeFingerprintPayResponse.getMessage();
                toastBeanLD.setValue(new ToastBean(remind, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION));
                AnalyseUtils.logEvent("b_wz2a7a19", null);
            }
            // Both outcomes re-request the settings, which also resets canSendRequest and
            // reapplies the server's touch pay state.
            requestFingerprintPayInfo();
        } else if (reqTag == REQ_TAG_NO_PSW_SET_PAGE_TIP) {
            // The page tip from the server opens the password page with scene 2 and forwards the
            // scene from the launch URI.
            PasswordPageText tip = (PasswordPageText) result;
            Intent intent = new Intent(getApplication(), WalletConfirmPswActivity.class);
            intent.putExtra("page_tip", tip);
            intent.putExtra("scene", 2);
            intent.putExtra(SCENE_FOR_TRANSMISSION, sceneForValLab);
            intentLD.setValue(intent);
        } else if (reqTag == 71234) {
            // supplement agreement callback
            SupplementAgreementCallbackInfo info = (SupplementAgreementCallbackInfo) result;
            if (info != null) {
                toastBeanLD.setValue(new ToastBean(info.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS));
            }
        }
    }

    /**
     * Frees the guard for the allow queries, shows the error view for the settings request only
     * when nothing is cached, and publishes every exception regardless of tag.
     */
    @Override
    public void onRequestException(int reqTag, Exception exception) {
        if (reqTag == REQ_TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED || reqTag == REQ_TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            canSendRequest = true;
        }
        if (reqTag == REQ_TAG_PAY_PASS) {
            if (!hasCache) {
                isNetErrorViewVisibleLD.setValue(true);
            }
        }
        reqExceptionLD.setValue(exception);
    }

    /**
     * Runs for every tag, so any progress dialog raised in onRequestStart is cleared whether the
     * request succeeded or failed.
     */
    @Override
    public void onRequestFinal(int reqTag) {
        if (reqTag == REQ_TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED || reqTag == REQ_TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            canSendRequest = true;
        }
        progressDialogBeanLiveData.setValue(null);
    }

    /**
     * The open-allow, close and page-tip requests show a progress dialog of the HELLO_PAY type.
     * The settings request shows a plain one only without a cache, so a refresh over cached data
     * stays silent. The close-allow query shows none.
     */
    @Override
    public void onRequestStart(int reqTag) {
        if (REQ_TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED == reqTag || REQ_TAG_CLOSE_FINGERPRINT_PAY == reqTag
                || REQ_TAG_NO_PSW_SET_PAGE_TIP == reqTag) {
            ProgressDialogBean progressDialogBean = new ProgressDialogBean();
            progressDialogBean.setProcessType(PayBaseActivity.ProcessType.HELLO_PAY);
            progressDialogBeanLiveData.setValue(progressDialogBean);
        } else if (reqTag == REQ_TAG_PAY_PASS) {
            if (!hasCache) {
                progressDialogBeanLiveData.setValue(new ProgressDialogBean());
            }
        }
    }

    public TouchPayInfo getTouchPayInfo() {
        return touchPayInfo;
    }

    /**
     * Only the password-verification request code produces toasts: result code 1 gives success, 2
     * gives failure, and any other code gives nothing. Result code 1111 is checked for any request
     * code and asks the screen to exit the SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY) {
            String verifyPswResponseMsg = "";
            // Without result data the message stays empty, so the default resource text is used; a
            // non-empty "fingerprint_pay_result" extra replaces that text.
            if (data != null) {
                verifyPswResponseMsg = data.getStringExtra("fingerprint_pay_result");
            }
            if (resultCode == 1) {
                String remind = TextUtils.isEmpty(verifyPswResponseMsg) ? getApplication().getString(R.string.paycommon__open_fingerprint_success) : verifyPswResponseMsg;
                toastBeanLD.setValue(new ToastBean(remind, ToastUtils.ToastType.TOAST_TYPE_SUCCESS));
            } else if (resultCode == 2) {
                String remind = TextUtils.isEmpty(verifyPswResponseMsg) ? getApplication().getString(R.string.paycommon__open_fingerprint_fail) : verifyPswResponseMsg;
                toastBeanLD.setValue(new ToastBean(remind, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION));
            }
        }
        // result code asking to leave the pay SDK
        if (resultCode == 1111) {
            needExitSdkLD.setValue(true);
        }
    }
}
