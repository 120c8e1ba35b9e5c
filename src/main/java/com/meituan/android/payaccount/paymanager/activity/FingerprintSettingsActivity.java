/*
 * Shows one switch cell for fingerprint payment and keeps it in line with the server. Each resume
 * calls sendRequest, and the REQ_FINGER_PAY reply in onRequestSucc fills touchPayInfo, fingerType
 * and isFingerprintPayOn before showFingerprintCellText draws the cell. Tapping the switch starts
 * a chain routed by request tag. Turning it off goes through a confirm dialog, the
 * TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED check and then TAG_CLOSE_FINGERPRINT_PAY. Turning it on
 * goes through the TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED check and then the password screen, whose
 * result reaches onActivityResult. The canSendRequest flag is shared by the click handler and the
 * callbacks so that only one permission check is in flight at a time.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.WalletIsFingerprintPayAllowedResponse;
import com.meituan.android.payaccount.paymanager.bean.TouchPayInfo;
import com.meituan.android.payaccount.paymanager.bean.TouchPayPageData;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterKeyStatusManager;
import com.meituan.android.paybase.fingerprint.util.FingerprintProcessController;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;

public class FingerprintSettingsActivity extends PayBaseActivity implements IRequestCallback, NetErrorView.NetworkErrorRefreshListener {
    /**
     * Network tags are 0 to 3, and REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY (4) is an activity
     * request code. Each tag value must stay distinct because the callbacks and onActivityResult
     * tell flows apart only by these numbers.
     */
    public static final int REQ_FINGER_PAY = 0;

    /**
     * These values are passed as the operation argument of getFingerprintPayStatus, with DISABLE
     * for the close check and ENABLE for the open check.
     */
    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";

    public static final int TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED = 1;
    public static final int TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED = 2;
    public static final int TAG_CLOSE_FINGERPRINT_PAY = 3;
    public static final int REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY = 4;
    /**
     * The click handler sets this false just before a permission check. onRequestException,
     * onRequestFinal (for those two tags) and sendRequest set it back to true, so a second tap
     * while a check is pending sends nothing.
     */
    public boolean canSendRequest = true;
    /**
     * Drives the checkbox state. It is set from page data and from the close result, and is
     * otherwise only refreshed by the reload on resume.
     */
    public boolean isFingerprintPayOn = false;
    /**
     * Copied from page data and forwarded to the password screen as "finger_type". It stays 0
     * until the first page load succeeds.
     */
    public int fingerType;
    /**
     * Stays null until a page load succeeds, which is why the click handler and
     * showFingerprintCellText null-check it.
     */
    public TouchPayInfo touchPayInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_password_settings_fingerprint);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.payaccount_password_touch_title);
        }
        ((CellView) findViewById(R.id.fingerprint_cell)).setCheckBoxClickListener(v-> {
            MsgArrEntry otherMsg = new MsgArrEntry();
            otherMsg.a("指纹支付");
            // Keep the switch at its current state until a request changes it
            showFingerprintCellText(isFingerprintPayOn, touchPayInfo);
            // The current state picks the flow: when on, confirm before disabling; when off,
            // either ask the server or send the user to system settings.
            if (isFingerprintPayOn) {
                // Each dialog text uses the server's wording when it is non-empty and otherwise
                // falls back to a local string resource.
                String message = touchPayInfo != null && !TextUtils.isEmpty(touchPayInfo.getDisableDesc()) ? touchPayInfo.getDisableDesc() : getString(R.string.payaccount_disable_fingerprintpay);
                String cancelStr = touchPayInfo != null && !TextUtils.isEmpty(touchPayInfo.getCancelButtonDesc()) ? touchPayInfo.getCancelButtonDesc() : getString(R.string.payaccount_btn_cancel);
                String okStr = touchPayInfo != null && !TextUtils.isEmpty(touchPayInfo.getDisableButtonDesc()) ? touchPayInfo.getDisableButtonDesc() : getString(R.string.payaccount_suspend_fingerprintpay);
                new PayDialog.Builder(FingerprintSettingsActivity.this)
                        .c(message)
                        .a(cancelStr, (BasePayDialog.OnClickDialogButton) Dialog::dismiss)
                        .b(okStr, d -> {
                            d.dismiss();
                            if (canSendRequest) {
                                canSendRequest = false;
                                // The reply lands in onRequestSucc. If closing is allowed there,
                                // closeFingerprintPay is sent without another prompt, because this
                                // dialog already confirmed it.
                                PayRetrofit.a().a(PayAccountRetrofitService.class, FingerprintSettingsActivity.this, TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED).getFingerprintPayStatus(DISABLE, MTPayConfig.a().p());
                            }
                        })
                        .a(false)
                        .b(true)
                        .a()
                        .show();
            } else {
                // If PayFingerprintUtil.a() is true the server is asked; else if
                // PayFingerprintUtil.b() is true a settings dialog is offered. If both are false
                // the tap only redraws the cell.
                if (PayFingerprintUtil.a()) {
                    if (canSendRequest) {
                        canSendRequest = false;
                        PayRetrofit.a().a(PayAccountRetrofitService.class, this, TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED).getFingerprintPayStatus(ENABLE, MTPayConfig.a().p());
                    }
                } else if (PayFingerprintUtil.b()) {
                    new PayDialog.Builder(this)
                            .c(getString(R.string.payaccount_please_go_to_setting_to_open_fingerprintpay))
                            .a(getString(R.string.payaccount_btn_cancel), (BasePayDialog.OnClickDialogButton) Dialog::dismiss)
                            .b(getString(R.string.payaccount_go_to_setting), this::openSettingsFromDialog)
                            .a(false)
                            .b(true)
                            .a()
                            .show();
                }
            }
            // The click event is logged on every tap, whichever branch ran and even when no
            // request was sent.
            AnalyseUtils.a("b_phajjftk", "点击设置", otherMsg.a(), AnalyseUtils.EventType.CLICK, -1);
        });
    }

    /**
     * Resetting the flag here clears any value left false, so the reloaded page always accepts a
     * tap.
     */
    public void sendRequest() {
        canSendRequest = true;
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, REQ_FINGER_PAY).getTouchItem(SystemInfoUtils.a(this), PayFingerprintUtil.d(), SoterCore.f(), FingerprintProcessController.b(this) + "", MTPayConfig.a().p());
    }

    private void openSettingsFromDialog(Dialog dialog) {
        dialog.dismiss();
        goToSettings();
    }

    private void goToSettings() {
        // Opens the top-level system settings screen, not a specific fingerprint page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up changes made on the password screen or in system
        // settings, since the open flow never updates isFingerprintPayOn directly.
        sendRequest();
        super.onResume();
    }

    @Override
    public void onRequestSucc(int tag, Object result) {
        MsgArrEntry otherMsg = new MsgArrEntry();
        if (REQ_FINGER_PAY == tag) {
            hideNetErrorView();
            // When PayFingerprintUtil.b() is false the cell is hidden and the page data is not
            // read, so touchPayInfo keeps whatever value it had before.
            if (PayFingerprintUtil.b()) {
                TouchPayPageData touchPayPageData = (TouchPayPageData) result;
                touchPayInfo = touchPayPageData.getPayInfo();
                fingerType = touchPayInfo.getFingerprintProcess();
                isFingerprintPayOn = touchPayInfo.isOpen();
                // The switch shows on only when both the server and PayFingerprintUtil.a() agree.
                // For example, open=true with a()=false displays off.
                isFingerprintPayOn = PayFingerprintUtil.a() && isFingerprintPayOn;
                showFingerprintCellText(isFingerprintPayOn, touchPayInfo);
                otherMsg.a(getString(R.string.payaccount_fingerprintPay));
            } else {
                findViewById(R.id.fingerprint_cell).setVisibility(View.GONE);
            }
        } else if (TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED == tag) {
            WalletIsFingerprintPayAllowedResponse isAllowedResult = (WalletIsFingerprintPayAllowedResponse) result;
            // If allowed, the password screen opens with the server's tip texts and scene 3. If
            // not, a dialog shows the server's reject text and the switch is left unchanged.
            if (isAllowedResult.isAllowed()) {
                PasswordPageText pageText = new PasswordPageText();
                pageText.setPageTip(isAllowedResult.getPageTip());
                pageText.setSubPageTip(isAllowedResult.getSubPageTip());
                Intent intent = new Intent(this, WalletConfirmPswActivity.class);
                intent.putExtra("page_tip", pageText);
                intent.putExtra("scene", 3);
                intent.putExtra("finger_type", fingerType);
                startActivityForResult(intent, REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY);
            } else {
                new PayDialog.Builder(FingerprintSettingsActivity.this)
                        .c(isAllowedResult.getRejectDesc())
                        .b(getString(R.string.paycommon__alert_btn_default_text), Dialog::dismiss)
                        .a()
                        .show();
            }
        } else if (TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED == tag) {
            WalletIsFingerprintPayAllowedResponse isAllowedResult = (WalletIsFingerprintPayAllowedResponse) result;
            if (isAllowedResult.isAllowed()) {
                PayRetrofit.a().a(PayAccountRetrofitService.class, FingerprintSettingsActivity.this, TAG_CLOSE_FINGERPRINT_PAY).closeFingerprintPay(MTPayConfig.a().p());
            } else {
                new PayDialog.Builder(FingerprintSettingsActivity.this)
                        .c(isAllowedResult.getRejectDesc())
                        .b(getString(R.string.paycommon__alert_btn_default_text), Dialog::dismiss)
                        .a()
                        .show();
            }
        } else if (TAG_CLOSE_FINGERPRINT_PAY == tag) {
            WalletOperateFingerprintPayResponse walletOperateFingerprintPayResponse = (WalletOperateFingerprintPayResponse) result;
            // On success, SoterKeyStatusManager.f is called for this context and the switch is
            // marked off. On failure the state is forced back to on because closing did not take
            // effect.
            if (walletOperateFingerprintPayResponse.isSuccess()) {
                SoterKeyStatusManager.f(this, "");
                isFingerprintPayOn = false;
                ToastUtils.a(this, TextUtils.isEmpty(walletOperateFingerprintPayResponse.getMessage()) ? getResources().getString(R.string.payaccount_has_suspend_fingerprintpay) : walletOperateFingerprintPayResponse.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            } else {
                isFingerprintPayOn = true;
                ToastUtils.a(this, TextUtils.isEmpty(walletOperateFingerprintPayResponse.getMessage()) ? getResources().getString(R.string.payaccount_fail_to_close_fingerprintpay) : walletOperateFingerprintPayResponse.getMessage(), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
            }
            // The cell is redrawn in both cases, which also restores the assistant text and
            // agreement for the off state.
            showFingerprintCellText(isFingerprintPayOn, touchPayInfo);
        }
    }

    @Override
    public void onRequestException(int tag, Exception exception) {
        // Only the two permission checks are gated by the flag, so only they release it. The close
        // request itself is not gated.
        if (tag == TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED || tag == TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            canSendRequest = true;
        }
        // Only a failed page load swaps in the error view, whose refresh calls clickToRefresh.
        // Other failures are passed only to ExceptionUtils.
        if (REQ_FINGER_PAY == tag) {
            showNetErrorView(this);
        }
        ExceptionUtils.a(this, exception, FingerprintSettingsActivity.class);
    }

    @Override
    public void onRequestFinal(int tag) {
        // hideProgress runs for every tag, including TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED, which
        // onRequestStart never shows a progress indicator for.
        if (tag == TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED || tag == TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            canSendRequest = true;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int tag) {
        // The open check and the close request use the branded progress indicator, the page load
        // uses the plain one, and the close check shows none.
        if (TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED == tag || TAG_CLOSE_FINGERPRINT_PAY == tag) {
            showProgress(BrandUtils.a());
        } else if (REQ_FINGER_PAY == tag) {
            showProgress();
        }
    }


    /**
     * Draws the cell for a given state. On clears the texts and sets the height from 70.0F. Off
     * with info sets the texts and a height from 90.0F. Off with a null touchPayInfo leaves the
     * texts and height untouched.
     */
    private void showFingerprintCellText(boolean isOn, TouchPayInfo touchPayInfo) {
        CellView cellView = (CellView) findViewById(R.id.fingerprint_cell);
        cellView.setVisibility(View.VISIBLE);
        cellView.setCheckBoxStatus(isOn);
        if (isOn) {
            cellView.setAssistantTitle(null);
            cellView.setAgreement(null);
            ViewGroup.LayoutParams params = cellView.getLayoutParams();
            params.height = TransferUtils.a(this, 70.0F);
            cellView.setLayoutParams(params);

        } else {
            if (touchPayInfo != null) {
                // An empty content string does not clear the title, so text from an earlier draw
                // can remain.
                if (!TextUtils.isEmpty(touchPayInfo.getContent())) {
                    cellView.setAssistantTitle(touchPayInfo.getContent());
                }
                // An agreement is attached only when both its name and URL are non-empty.
                if (!TextUtils.isEmpty(touchPayInfo.getAgreementName()) && !TextUtils.isEmpty(touchPayInfo.getAgreementUrl())) {
                    AgreementBean bean = new AgreementBean();
                    bean.setAgreementPrefix(getResources().getString(R.string.payaccount_fingerprintPay_agreementPrefix));
                    bean.setName(touchPayInfo.getAgreementName());
                    bean.setUrl(touchPayInfo.getAgreementUrl());
                    ((CellView) findViewById(R.id.fingerprint_cell)).setAgreement(bean);
                }
                ViewGroup.LayoutParams params = cellView.getLayoutParams();
                params.height = TransferUtils.a(this, 90.0F);
                cellView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void clickToRefresh() {
        // Retry from the network error view repeats the full page load, including the flag reset.
        sendRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password-verify result is toasted. Result code 1 shows success and 2 shows
        // failure, each preferring the "fingerprint_pay_result" extra over the local string, and
        // any other code shows nothing.
        if (requestCode == REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY) {
            // Starting from an empty string covers a null intent, and TextUtils.isEmpty below also
            // covers a missing extra.
            String fpStatusMsg = "";
            if (data != null) {
                fpStatusMsg = data.getStringExtra("fingerprint_pay_result");
            }
            if (resultCode == 1) {
                ToastUtils.a(this, TextUtils.isEmpty(fpStatusMsg) ? getString(R.string.paycommon__open_fingerprint_success) : fpStatusMsg, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            } else if (resultCode == 2) {
                ToastUtils.a(this, TextUtils.isEmpty(fpStatusMsg) ? getString(R.string.paycommon__open_fingerprint_fail) : fpStatusMsg, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
            }
        }
        // This check runs for any request code, not only the password-verify one, and passes
        // MeituanPayManagerActivity.class to ExceptionUtils.a.
        if (resultCode == 1111) {
            ExceptionUtils.a(this, MeituanPayManagerActivity.class);
        }
    }
}
