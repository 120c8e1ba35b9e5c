/*
 * Runs the identity check that a balance withdrawal needs before it completes: a password step in
 * a transparent window, then, when the server asks for it, an SMS step with a visible action bar,
 * and finally a result page. The config from the starting intent is kept in serializable and read
 * again by each server call for its withdrawal number and, for the password call, its card, amount
 * and rate. The password and SMS fragments call back into the listener methods here, which send
 * requests tagged 21, 22 or 23, and the IRequestCallback methods route each reply by that tag.
 * Returning from the result page (request code 24) brings the user back to the balance screen.
 */
package com.meituan.android.payaccount.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.pay.sms.SMSReceivedHandler;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.WithdrawConfirmResult;
import com.meituan.android.payaccount.balance.bean.WithdrawExceedDialogInfo;
import com.meituan.android.payaccount.balance.bean.WithdrawVerifyPswDialogConfig;
import com.meituan.android.payaccount.balance.bean.WithdrawVerifySmsPageConfig;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class WithdrawIdentityAuthActivity extends PayBaseActivity implements VerifySMSFragment.OnSMSSendAndVerifyListener, WithdrawVerifyPasswordFragment.OnVerifyPasswordCallback, IRequestCallback {
    public static final boolean DEBUG = false;
    public static final String TAG = "WithdrawIdentityAuth";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Config passed in by the caller, read once in onCreate. sendSMS, verifySMS and
     * onVerifyPassword act only when it is a WithdrawVerifyPswDialogConfig, so its withdrawal
     * number is reused by every step, including the SMS step.
     */
    public Serializable serializable;
    /**
     * Set only while a tag 22 verify request is in flight. Both the success and error paths for
     * tag 22 clear it after use, so a late or repeated reply cannot reach an old handler.
     */
    public SMSReceivedHandler smsReceivedHandler;

    @Override
    public void onCreate(Bundle bundle) {
        // Each method first offers its call to PatchProxy. When isSupport answers true, the
        // arguments go to accessDispatch and the rest of the method is skipped.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "dbb7a0c58789b43a8fef80c204964d70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "dbb7a0c58789b43a8fef80c204964d70");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.payaccount_balance_identity_authentication);
        // May be null or of any type. verifyRouteDispatcher checks the type with instanceof, so a
        // missing or mismatched extra adds no fragment instead of throwing.
        this.serializable = getIntent().getSerializableExtra("extra_psw_dialog_config");
        // When verify_type is absent the value is -1. This falls into the default branch, so
        // nothing is shown.
        verifyRouteDispatcher(getIntent().getIntExtra("verify_type", -1), this.serializable);
    }

    /**
     * Picks which step fills the content slot. It is called from onCreate with the intent's type,
     * and again from onRequestSucc with 26 when the password reply carries no result URL.
     */
    private void verifyRouteDispatcher(int verifyType, Object config) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(verifyType), config}, this, changeQuickRedirect, false, "511eba2d2a8338285a11b99f747aff46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(verifyType), config}, this, changeQuickRedirect, false, "511eba2d2a8338285a11b99f747aff46");
            return;
        }
        switch (verifyType) {
            // The action bar is hidden and the window made transparent even when config is not a
            // password config. In that case no fragment is added and the screen stays empty.
            case 25:
                if (config instanceof WithdrawVerifyPswDialogConfig) {
                    startVerifyPswFragment((WithdrawVerifyPswDialogConfig) config);
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                getWindow().setBackgroundDrawableResource(R.color.payaccount_transparent);
                return;
            // The action bar, hidden for the password step, is shown again and titled for the SMS
            // step. The fragment is started even when there is no action bar. A config that is not
            // a WithdrawVerifySmsPageConfig, including null, changes nothing on screen.
            case 26:
                if (config instanceof WithdrawVerifySmsPageConfig) {
                    WithdrawVerifySmsPageConfig withdrawVerifySmsPageConfig = (WithdrawVerifySmsPageConfig) config;
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                        setTitle(withdrawVerifySmsPageConfig.getPageTitle());
                    }
                    startRiskManagementSmsFragment(withdrawVerifySmsPageConfig);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void startVerifyPswFragment(WithdrawVerifyPswDialogConfig withdrawVerifyPswDialogConfig) {
        if (PatchProxy.isSupport(new Object[]{withdrawVerifyPswDialogConfig}, this, changeQuickRedirect, false, "48573e72576b83d80dbb55aead92fa78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{withdrawVerifyPswDialogConfig}, this, changeQuickRedirect, false, "48573e72576b83d80dbb55aead92fa78");
        } else {
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved. The fragment change may then be lost if the activity is later restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.wallet__identity_authentication_content, WithdrawVerifyPasswordFragment.newInstance(withdrawVerifyPswDialogConfig)).commitAllowingStateLoss();
        }
    }

    private void startRiskManagementSmsFragment(WithdrawVerifySmsPageConfig withdrawVerifySmsPageConfig) {
        if (PatchProxy.isSupport(new Object[]{withdrawVerifySmsPageConfig}, this, changeQuickRedirect, false, "09b4c6bbab5c028b7cbb0e48bd1625c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{withdrawVerifySmsPageConfig}, this, changeQuickRedirect, false, "09b4c6bbab5c028b7cbb0e48bd1625c9");
        } else {
            // Uses the same container as the password fragment, so the SMS fragment replaces it.
            // After this, dealWithVerifyPasswordException no longer finds a password fragment in
            // that slot. Only the page tip from the config is passed in.
            getSupportFragmentManager().beginTransaction().replace(R.id.wallet__identity_authentication_content, VerifySMSFragment.newInstance(withdrawVerifySmsPageConfig.getPageTip(), null, 4)).commitAllowingStateLoss();
        }
    }

    @Override // com.meituan.android.pay.sms.VerifySMSFragment.OnSMSSendAndVerifyListener
    public void sendSMS(boolean firstSendFragment) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(firstSendFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af575938658fbb053ff806cdef72ae56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstSendFragment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "af575938658fbb053ff806cdef72ae56");
        } else if (!firstSendFragment && this.serializable != null && (this.serializable instanceof WithdrawVerifyPswDialogConfig)) {
            WithdrawVerifyPswDialogConfig withdrawVerifyPswDialogConfig = (WithdrawVerifyPswDialogConfig) this.serializable;
            // Tag 21 has no success branch in onRequestSucc. Only its failure is handled, in
            // onRequestException.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 21).resendSmsWithdraw(withdrawVerifyPswDialogConfig.getWithdrawNo());
        }
    }

    @Override // com.meituan.android.pay.sms.VerifySMSFragment.OnSMSSendAndVerifyListener
    public void verifySMS(String smsCode, SMSReceivedHandler sMSReceivedHandler) {
        if (PatchProxy.isSupport(new Object[]{smsCode, sMSReceivedHandler}, this, changeQuickRedirect, false, "d59bd3e7b82ba5339779c3520f9aa393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{smsCode, sMSReceivedHandler}, this, changeQuickRedirect, false, "d59bd3e7b82ba5339779c3520f9aa393");
        } else if (this.serializable != null && (this.serializable instanceof WithdrawVerifyPswDialogConfig)) {
            // Kept so the reply to this request can tell the fragment that verification finished,
            // or offer it the error first.
            this.smsReceivedHandler = sMSReceivedHandler;
            WithdrawVerifyPswDialogConfig withdrawVerifyPswDialogConfig = (WithdrawVerifyPswDialogConfig) this.serializable;
            // Sends the same withdrawal number used for the password confirmation, together with
            // the code the user entered.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 22).verifySmsWithdraw(withdrawVerifyPswDialogConfig.getWithdrawNo(), smsCode);
        }
    }

    public void startBalancePageForRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2874ca9a800a130fdaf5a4abb7c565d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2874ca9a800a130fdaf5a4abb7c565d8");
            return;
        }
        Intent intent = new Intent(this, BalanceActivity.class);
        // An existing balance page is brought back and the activities
        // above it are cleared, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openResultPage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "568e64fdf6a995e3c56c00bb6c7db7a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "568e64fdf6a995e3c56c00bb6c7db7a4");
        } else {
            // Request code 24 is what onActivityResult waits for to send the user back to the
            // balance page.
            UriUtils.openForResult(this, url, 24);
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, "01215b63d55450d7f602548c520cef14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, "01215b63d55450d7f602548c520cef14");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Any return from the result page counts, whatever resultCode is, so backing out also
        // refreshes the balance screen.
        if (requestCode == 24) {
            startBalancePageForRefresh();
            AnalyseUtils.logCustom(new AnalyseUtils.MapBuilder().put("withdraw_result", getString(R.string.payaccount_balance_withdraw_result)).build());
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestSucc(int tag, Object result) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), result}, this, changeQuickRedirect, false, "6a03e803e0c70112b3af1eca671921c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), result}, this, changeQuickRedirect, false, "6a03e803e0c70112b3af1eca671921c1");
            return;
        }
        switch (tag) {
            case 22:
                // A tag 22 result of any other type is ignored, and the handler is then left set.
                if (result instanceof WithdrawConfirmResult) {
                    if (this.smsReceivedHandler != null) {
                        this.smsReceivedHandler.onVerifyFinished();
                        this.smsReceivedHandler = null;
                    }
                    openResultPage(((WithdrawConfirmResult) result).getResultUrl());
                    AnalyseUtils.logEvent("b_jild16dx", (Map<String, Object>) null);
                    return;
                }
                return;
            case 23:
                if (result instanceof WithdrawConfirmResult) {
                    AnalyseUtils.logEvent("b_gb5gcyam", (Map<String, Object>) null);
                    AnalyseUtils.logCustom(new AnalyseUtils.MapBuilder().put("withdraw_verify_password", "success").build());
                    WithdrawConfirmResult withdrawConfirmResult = (WithdrawConfirmResult) result;
                    // When the reply has a result URL, the withdrawal needs no further step. When
                    // the URL is empty, the SMS step is shown instead. If getVerifySmsPageConfig
                    // returns something other than a WithdrawVerifySmsPageConfig, the dispatcher
                    // shows nothing and the password fragment stays.
                    if (!TextUtils.isEmpty(withdrawConfirmResult.getResultUrl())) {
                        openResultPage(withdrawConfirmResult.getResultUrl());
                        return;
                    } else {
                        verifyRouteDispatcher(26, withdrawConfirmResult.getVerifySmsPageConfig(this));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestException(int tag, Exception e) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), e}, this, changeQuickRedirect, false, "4e9276f31e83a9e8b962f925971df523", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), e}, this, changeQuickRedirect, false, "4e9276f31e83a9e8b962f925971df523");
            return;
        }
        switch (tag) {
            case 21:
                // A resend failure goes straight to the shared handler with BalanceActivity as its
                // target.
                ExceptionUtils.handleException(this, e, BalanceActivity.class);
                return;
            case 22:
                // The SMS handler gets the error first. The shared handler runs only when
                // handleVerifyError returns false. If no handler is held, the error is dropped.
                if (this.smsReceivedHandler != null) {
                    if (!this.smsReceivedHandler.handleVerifyError(e)) {
                        ExceptionUtils.handleException(this, e, BalanceActivity.class);
                    }
                    this.smsReceivedHandler = null;
                    return;
                }
                return;
            case 23:
                // The fragment is updated before the failure is logged.
                dealWithVerifyPasswordException(e);
                AnalyseUtils.logCustom(new AnalyseUtils.MapBuilder().put("withdraw_verify_password", "fail").build());
                return;
            default:
                return;
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestFinal(int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "884435dcd812a075557d12615158aa67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "884435dcd812a075557d12615158aa67");
        } else {
            // Runs for every tag, although onRequestStart shows progress only for tag 23. For tags
            // 21 and 22 this call has no visible effect from this class.
            hideProgress();
        }
    }

    @Override // com.meituan.android.paybase.retrofit.IRequestCallback
    public void onRequestStart(int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "237a20bde2dd18631afb102405dbac71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "237a20bde2dd18631afb102405dbac71");
        } else if (tag == 23) {
            showProgress(BrandUtils.getProgressType());
        }
    }

    @Override // com.meituan.android.payaccount.balance.WithdrawVerifyPasswordFragment.OnVerifyPasswordCallback
    public void onVerifyPassword(String password) {
        if (PatchProxy.isSupport(new Object[]{password}, this, changeQuickRedirect, false, "bfea7facfea8656d4ed6750b2177585b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password}, this, changeQuickRedirect, false, "bfea7facfea8656d4ed6750b2177585b");
        } else if (this.serializable != null && (this.serializable instanceof WithdrawVerifyPswDialogConfig)) {
            WithdrawVerifyPswDialogConfig withdrawVerifyPswDialogConfig = (WithdrawVerifyPswDialogConfig) this.serializable;
            // A password supplied before a suitable config was read is ignored, and no request is
            // sent.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 23).confirmWithdraw(withdrawVerifyPswDialogConfig.getCardId(), withdrawVerifyPswDialogConfig.getAmount(), withdrawVerifyPswDialogConfig.getRate(), password, withdrawVerifyPswDialogConfig.getWithdrawNo());
        }
    }

    private void dealWithVerifyPasswordException(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "00ee0e485f1459b4e19c57a84cd26e9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "00ee0e485f1459b4e19c57a84cd26e9b");
            return;
        }
        // Errors are shown through the fragment in the content slot. If that slot holds anything
        // other than the password fragment, the exception is dropped without any feedback.
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(R.id.wallet__identity_authentication_content);
        if (findFragmentById instanceof WithdrawVerifyPasswordFragment) {
            final WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment = (WithdrawVerifyPasswordFragment) findFragmentById;
            if (exception instanceof PayException) {
                final PayException payException = (PayException) exception;
                // Every server-side error first clears the typed password, before the branches
                // below choose how to report it.
                withdrawVerifyPasswordFragment.resetPassword();
                // Code 118012 is matched only at level 5. It keeps the user on the password screen
                // with an inline tip, while other levels with that code go to the shared handler
                // in the final else.
                if (payException.getLevel() == 5 && payException.getCode() == 118012) {
                    AnalyseUtils.logEvent("b_b4x0qwaq", (Map<String, Object>) null);
                    withdrawVerifyPasswordFragment.showErrorTip(payException.getMessage());
                    withdrawVerifyPasswordFragment.startShowAnimation();
                } else if (payException.getCode() == 118013) {
                    AnalyseUtils.logEvent("b_tfijjiy6", (Map<String, Object>) null);
                    new PayDialog.Builder(this).setMessage(exception.getMessage()).setErrorCode(payException.getErrorCodeStr()).setLeftButton(getString(R.string.mpay__btn_cancel), dialog -> withdrawVerifyPasswordFragment.cancelAndFinish()).setRightButton(getString(R.string.mpay__password_retrieve), dialog -> {
                        AnalyseUtils.logEvent("b_dcvsldi3", (Map<String, Object>) null);
                        RetrievePasswordActivity.startSelf(this, 303);
                        // Puts the fragment back into its state 0 so the user can enter the
                        // password again after returning.
                        withdrawVerifyPasswordFragment.updateViewState(0);
                    }).build().show();
                } else if (payException.getCode() == 1100020) {
                    String extra = payException.getExtra();
                    // With no extra there is nothing to build from. The password has already been
                    // reset, but no dialog or message appears.
                    if (TextUtils.isEmpty(extra)) {
                        return;
                    }
                    try {
                        // Parsing and dialog building sit in one try block. Malformed JSON, or any
                        // failure while building, ends in the catch below rather than crashing the
                        // activity.
                        final WithdrawExceedDialogInfo withdrawExceedDialogInfo = GsonProvider.getGson().fromJson(extra, WithdrawExceedDialogInfo.class);
                        if (withdrawExceedDialogInfo == null) {
                            return;
                        }
                        // The dialog cannot be dismissed by back or outside touch, so only its
                        // buttons close it.
                        PayDialog.Builder builder = new PayDialog.Builder(this).setTitle(withdrawExceedDialogInfo.getTitle()).setMessage(withdrawExceedDialogInfo.getMessage()).setCancelable(false).setCanceledOnTouchOutside(false);
                        // removeNullItems is applied before the size checks, so get(0) and get(1)
                        // are expected to be non-null. With three or more buttons, only the first
                        // two are used. A null or empty list sets no buttons.
                        if (!CollectionUtils.isEmpty((Collection) withdrawExceedDialogInfo.getButtons())) {
                            CollectionUtils.removeNullItems(withdrawExceedDialogInfo.getButtons());
                            if (withdrawExceedDialogInfo.getButtons().size() >= 2) {
                                builder.setLeftButton(withdrawExceedDialogInfo.getButtons().get(0).getName(), dialog -> {
                                    // The left button reports a click with the dialog info's from
                                    // value, then closes the flow.
                                    AnalyseUtils.reportEvent("b_detvb4a8", "超出可提现额度_左按钮", new AnalyseUtils.MapBuilder().put("from", withdrawExceedDialogInfo.getFrom()).build(), AnalyseUtils.EventType.CLICK, -1);
                                    withdrawVerifyPasswordFragment.cancelAndFinish();
                                }).setRightButton(withdrawExceedDialogInfo.getButtons().get(1).getName(), new BasePayDialog.OnClickDialogButton() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
                                    public void onClickButton(Dialog dialog) {
                                        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "db37a777d1ec3244186f1e71d4331f52", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "db37a777d1ec3244186f1e71d4331f52");
                                            return;
                                        }
                                        AnalyseUtils.reportEvent("b_qgmuujhw", "超出可提现额度_右按钮", new AnalyseUtils.MapBuilder().put("from", withdrawExceedDialogInfo.getFrom()).build(), AnalyseUtils.EventType.CLICK, -1);
                                        // The link is read when the button is clicked. An empty
                                        // link is reported as an error instead of being opened,
                                        // and the flow closes either way.
                                        if (!TextUtils.isEmpty(withdrawExceedDialogInfo.getButtons().get(1).getLink())) {
                                            UriUtils.open(WithdrawIdentityAuthActivity.this, withdrawExceedDialogInfo.getButtons().get(1).getLink());
                                        } else {
                                            CatUtils.reportError("urlIsNull", "超出可提现额度_右按钮链接为空");
                                        }
                                        withdrawVerifyPasswordFragment.cancelAndFinish();
                                    }
                                });
                            } else if (withdrawExceedDialogInfo.getButtons().size() == 1) {
                                builder.setRightButton(withdrawExceedDialogInfo.getButtons().get(0).getName(), dialog -> {
                                    if (!TextUtils.isEmpty(withdrawExceedDialogInfo.getButtons().get(0).getLink())) {
                                        UriUtils.open(this, withdrawExceedDialogInfo.getButtons().get(0).getLink());
                                    } else {
                                        CatUtils.reportError("urlIsNull", "超出可提现额度单button弹窗按钮链接为空");
                                    }
                                    withdrawVerifyPasswordFragment.cancelAndFinish();
                                });
                            }
                        }
                        // The highlighted text is drawn in the agreement color and is clickable.
                        // Unlike the buttons, clicking it does not close the dialog or the flow.
                        if (withdrawExceedDialogInfo.getHighlightedMsg() != null) {
                            builder.setHighlightText(withdrawExceedDialogInfo.getHighlightedMsg().getText(), getResources().getColor(R.color.paybase__agreement_color), new BasePayDialog.OnClickSpanListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickSpanListener
                                public void onClickSpan(Dialog dialog, String text) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, text}, this, changeQuickRedirect, false, "c5327118127c2c339998ff8c602d24b6", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{dialog, text}, this, changeQuickRedirect, false, "c5327118127c2c339998ff8c602d24b6");
                                    } else if (!TextUtils.isEmpty(withdrawExceedDialogInfo.getHighlightedMsg().getLink())) {
                                        UriUtils.open(WithdrawIdentityAuthActivity.this, withdrawExceedDialogInfo.getHighlightedMsg().getLink());
                                    } else {
                                        CatUtils.reportError("urlIsNull", "超出可提现额度弹窗高亮文案链接为空");
                                    }
                                }
                            });
                        }
                        Dialog dialog = builder.build();
                        // The page view is logged in the show listener, so it is recorded only
                        // once the dialog actually appears, with the same from value as the button
                        // events.
                        dialog.setOnShowListener(dialogInterface -> AnalyseUtils.logPageView((String) null, "c_74ztqahd", (Map) new AnalyseUtils.MapBuilder().put("from", withdrawExceedDialogInfo.getFrom()).build()));
                        dialog.show();
                    } catch (Exception e) {
                        AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().put("scene", "WithdrawIdentityAuthActivity_dealWithVerifyPasswordException").put("message", e.getMessage()).build());
                    }
                } else {
                    ExceptionUtils.handleException(this, exception, BalanceActivity.class);
                    withdrawVerifyPasswordFragment.startShowAnimation();
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.paycommon__error_msg_load_later));
                withdrawVerifyPasswordFragment.cancelAndFinish();
            }
        }
    }

    @Override // android.app.Activity
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf920a3cc20d4ce946867d835753c362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf920a3cc20d4ce946867d835753c362");
            return;
        }
        super.finish();
        // Passing 0 for both animations removes the exit transition, matching the transparent
        // window used by the password step.
        overridePendingTransition(0, 0);
    }
}
