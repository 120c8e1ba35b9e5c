/*
 * Drives a payment-settings screen that either hands the whole page to MTPayManagerFragment or
 * builds the older page itself, chosen in onCreate by a remote switch. On the older page, a cached
 * PayPassResponse is drawn first, then each onResume fetches fresh settings, writes them to the
 * cache and redraws every cell through refreshView, which calls refreshPermanentSettings and
 * refreshAdditionalSettings. Network results come back through the IRequestCallback methods, keyed
 * by the integer ids declared at the top, so onRequestStart, onRequestSucc, onRequestException and
 * onRequestFinal must agree on those ids. Turning fingerprint payment on or off is a chain of
 * server checks guarded by canSendRequest, and the checkbox only moves once the server has
 * answered.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.WalletIsFingerprintPayAllowedResponse;
import com.meituan.android.payaccount.paymanager.bean.AdditionalSetting;
import com.meituan.android.payaccount.paymanager.bean.AuthenticationInfo;
import com.meituan.android.payaccount.paymanager.bean.BioEntry;
import com.meituan.android.payaccount.paymanager.bean.DeductEntry;
import com.meituan.android.payaccount.paymanager.bean.PayHashInfo;
import com.meituan.android.payaccount.paymanager.bean.PayManagerInfoStorage;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.paymanager.bean.SupplementAgreementCallbackInfo;
import com.meituan.android.payaccount.paymanager.bean.TouchPayInfo;
import com.meituan.android.payaccount.paymanager.bean.Transaction;
import com.meituan.android.payaccount.paymanager.bean.WalletOperateFingerprintPayResponse;
import com.meituan.android.payaccount.paymanager.ui.MTPayManagerFragment;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.payaccount.verifysms.VerifySMSActivity;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterKeyStatusManager;
import com.meituan.android.paybase.fingerprint.util.FingerprintProcessController;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DialogUtil;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.utils.MsgArrEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the fixed cells and as receiver for every PayRetrofit request it
 * creates, since the id passed to create comes back in each callback. It also serves as refresh
 * listener for the net error view shown when the first settings load fails without cache.
 */
public class MeituanPayManagerActivity extends PayBaseActivity implements View.OnClickListener, IRequestCallback, NetErrorView.NetworkErrorRefreshListener {

    /**
     * Request ids handed to PayRetrofit.create; each response is routed by this id in
     * onRequestSucc, so the values must stay distinct. 0 loads the settings, 1 and 2 ask whether
     * opening or closing fingerprint payment is allowed, and 3 performs the close.
     */
    public static final int TAG_PAY_PASS = 0;
    public static final int TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED = 1;
    public static final int TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED = 2;
    public static final int TAG_CLOSE_FINGERPRINT_PAY = 3;
    /**
     * Used as the startActivityForResult request code for the password confirmation page opened
     * before fingerprint payment is enabled. It is compared only in onActivityResult, never in the
     * request callbacks.
     */
    public static final int REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY = 4;

    /**
     * Request ids whose successes open WalletConfirmPswActivity: id 5 with scene 1, and id 6 with
     * scene 2 plus the forwarded scene value. Both show the brand-styled progress dialog while
     * running.
     */
    public static final int REQ_TAG_MODIFY_PSW_PAGE_TIP = 5;
    public static final int REQ_TAG_NO_PSW_SET_PAGR_TIP = 6;
    /**
     * Values sent to getFingerprintPayStatus to say whether the status check is for enabling or
     * disabling fingerprint payment.
     */
    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";
    /**
     * Appended to the app cache directory to form the cache file path, for example the cache dir
     * followed by "/pay_pass_Info".
     */
    public static final String PATH = "/pay_pass_Info";
    public static final String TAG_INFO = "MeituanPayManagerActivity";

    /**
     * Key of the intent extra that forwards the incoming scene to the no-password setup flow.
     * SCENE_FOR_REPORT is both the query parameter read from the launch Uri and the key used in
     * analytics maps.
     */
    public static final String SCENE_FOR_TRANSMISSION = "sceneForTransmission";
    public static final String SCENE_FOR_REPORT = "scene";

    /**
     * Gate against duplicate fingerprint status checks. It is cleared just before an open or close
     * check is sent and set back in onRequestFinal or onRequestException for those ids, so
     * repeated taps while a check is in flight send nothing.
     */
    public boolean canSendRequest;
    public boolean isFingerprintPayOn;//用户指纹开启状态

    /**
     * Assigned only in refreshPermanentSettings and may be null; onCheckBoxClick then falls back
     * to local string resources for every dialog text.
     */
    public TouchPayInfo touchPayInfo;//指纹支付开启和关闭时的展示信息，一般用于刷新文案和小按钮

    /**
     * Cache store for the last settings response. It is set only on the older page, so it stays
     * null when the fragment page is used, and no code on that path reads it.
     */
    public PayManagerInfoStorage payManagerInfoStorage;

    /**
     * Fingerprint process value from the last TouchPayInfo, forwarded as the finger_type extra
     * when the password page is opened to enable fingerprint payment.
     */
    public int fingerType;

    /**
     * True once a settings response is available, from cache or network. While it is true, a
     * settings load shows no progress dialog, and a failed load leaves the cached cells on screen
     * instead of the net error view.
     */
    public boolean hasCache;

    /**
     * Prevents stacking agreement dialogs: it is set when refreshView shows one and cleared in its
     * dismiss listener, so a refresh while one is visible does not open another.
     */
    public boolean isShowingDialog;

    /**
     * Scene read from the launch Uri's "scene" query parameter; it is null when the intent has no
     * data or the parameter is absent. It goes into page properties, the no-password click event
     * and the extra passed to the setup page.
     */
    public String sceneForValLab;

    /**
     * Set in onCreate from the remote switch. When it is true, onResume, onActivityResult and
     * onBackPressed leave the page work to the fragment.
     */
    public boolean isNewPage;

    /**
     * Static patch hook read by every PatchProxy.isSupport call below. Each method first asks
     * PatchProxy whether a replacement is registered; if so it dispatches there and returns early,
     * and only otherwise runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts with requests allowed, fingerprint payment assumed off, no cache, no dialog and the
     * older page. onCreate and the first settings response then overwrite these values.
     */
    public MeituanPayManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28be399d4eb1dce9fcbf45615be2fa71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28be399d4eb1dce9fcbf45615be2fa71");
            return;
        }
        canSendRequest = true;
        isFingerprintPayOn = false;
        hasCache = false;
        isShowingDialog = false;
        isNewPage = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "83465a7fcbc77712a78dc99c3213a76f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "83465a7fcbc77712a78dc99c3213a76f");
            return;
        }
        // The layout holds both page containers, old_page and new_page, and exactly one of them is
        // made visible below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_password_index);
        // MTPayManagerFragment开关
        if ("b".equals(DowngradingService.getInstance().getValue("pay_manager_type"))) {
            // Switch value "b" selects the fragment page: the older container is hidden and
            // MTPayManagerFragment fills new_page.
            findViewById(R.id.old_page).setVisibility(View.GONE);
            findViewById(R.id.new_page).setVisibility(View.VISIBLE);
            isNewPage = true;
            MTPayManagerFragment mtPayManagerFragment = new MTPayManagerFragment();
            // commitAllowingStateLoss commits even if the activity state was already saved. The
            // return skips all older-page setup, so click listeners, the cache and sceneForValLab
            // are never initialised on this path.
            getSupportFragmentManager().beginTransaction().replace(R.id.new_page, mtPayManagerFragment).commitAllowingStateLoss();
            return;
        }
        // Older page path. Listeners are attached before any data arrives, then cached data, if
        // any, is drawn at once so the screen is not empty while the network request from onResume
        // runs.
        findViewById(R.id.old_page).setVisibility(View.VISIBLE);
        findViewById(R.id.new_page).setVisibility(View.GONE);
        isNewPage = false;
        // 标题修改为支付密码设置
        getSupportActionBar().setTitle(R.string.payaccount_user_admin_pay_password);
        //事件监听
        initAndSetClickListener();
        //尝试读取密码设置缓存
        String cacheFile = getCacheDir() + PATH;
        // The storage is obtained for this cache path, and the path is set again explicitly before
        // reading.
        payManagerInfoStorage = PayManagerInfoStorage.getInstance(getApplication(), cacheFile);
        payManagerInfoStorage.setCacheDir(cacheFile);
        PayPassResponse payPassResponse = payManagerInfoStorage.getPayManagerInfo();
        // Cached data is drawn with toDialog false, so an agreement dialog is never shown from
        // cache. A null result makes refreshView return without touching the views.
        refreshView(payPassResponse, false);
        // Computed after drawing. onRequestStart and onRequestException read it for the first
        // settings load, which onResume triggers.
        hasCache = payPassResponse != null;

        //app间传递参数
        getValLabParam();
    }

    private void initAndSetClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89df922df3b29ee8cfd9428384c4fe4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89df922df3b29ee8cfd9428384c4fe4d");
            return;
        }
        findViewById(R.id.transaction_records).setOnClickListener(this);
        findViewById(R.id.identity_authentication).setOnClickListener(this);
        findViewById(R.id.pay_without_password).setOnClickListener(this);
        CellView cellViewPay = (CellView) findViewById(R.id.manager_fingerprint_cell);
        // The fingerprint cell reacts only through its checkbox, handled by onCheckBoxClick, so
        // onClick has no branch for this cell's id.
        cellViewPay.setCheckBoxClickListener(v -> onCheckBoxClick(v));
        findViewById(R.id.auto_deduct).setOnClickListener(this);
        findViewById(R.id.biometric).setOnClickListener(this);
        findViewById(R.id.password_setting).setOnClickListener(this);
        // set_passoword is given this listener again in refreshPermanentSettings whenever it is
        // made visible.
        findViewById(R.id.set_passoword).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "27673b5cf9ce6b7592a9e5f866e6df44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "27673b5cf9ce6b7592a9e5f866e6df44");
            return;
        }
        // Collects the name of the tapped entry so that one click event is logged on every path.
        // An id matching no branch still logs the event, just without an item.
        MsgArrEntry entry = new MsgArrEntry();
        if (v.getId() == R.id.password_setting) {
            entry.addItem("支付密码设置");
            Intent intent = new Intent(this, PayPasswordSettingsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.set_passoword) {
            entry.addItem("设置支付密码");
            // The tag holds the mobile number placed there by refreshPermanentSettings, or null;
            // openSetPsw shows a no-mobile dialog when it is empty.
            String mobile = (String) v.getTag();
            openSetPsw(mobile);
            //MGE
            AnalyseUtils.logBid("b_n7tvvs4p", null);
        } else if (v.getId() == R.id.pay_without_password) {
            entry.addItem("小额免密");
            // Fetches the page tip first; the password page opens only when the
            // REQ_TAG_NO_PSW_SET_PAGR_TIP result arrives in onRequestSucc.
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_TAG_NO_PSW_SET_PAGR_TIP).getPreSetNoPassPayPageTip();
            AnalyseUtils.logEvent("b_2h0u44vv", "支付设置页面_小额免密入口", new AnalyseUtils.MapBuilder().put(SCENE_FOR_REPORT, sceneForValLab).build(), AnalyseUtils.EventType.CLICK, -1);
            //MGE
            AnalyseUtils.logBid("b_ckb19lhr", null);
        } else if (v.getId() == R.id.auto_deduct) {
            entry.addItem("自动扣款");
            // The auto deduct, identity and transaction cells open the link stored in their tag by
            // refreshPermanentSettings; when the server sent no link, that refresh did not set the
            // tag.
            UriUtils.openUri(this, (String) v.getTag());
        } else if (v.getId() == R.id.biometric) {
            entry.addItem("生物识别");
            Intent intent = new Intent(this, BiometricSettingsActivity.class);
            startActivity(intent);
            //MGE
            AnalyseUtils.logBid("b_ckb19lhr", null);
        } else if (v.getId() == R.id.identity_authentication) {
            entry.addItem("实名认证");
            UriUtils.openUri(this, (String) v.getTag());
        } else if (v.getId() == R.id.transaction_records) {
            entry.addItem("交易记录");
            UriUtils.openUri(this, (String) v.getTag());
        }
        AnalyseUtils.logEvent("b_phajjftk", "点击设置", entry.toMap(), AnalyseUtils.EventType.CLICK, -1);
    }


    @Override
    public void onRequestSucc(int id, Object result) {
        if (PatchProxy.isSupport(new Object[]{id, result}, this, changeQuickRedirect, false, "38327fcc082f6ce3be0b71f718763f1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, result}, this, changeQuickRedirect, false, "38327fcc082f6ce3be0b71f718763f1b");
            return;
        }

        // Each case casts result to the type its request returns, and only the id decides the
        // cast. A new request therefore needs its own case with the matching type.
        switch (id) {
            case TAG_PAY_PASS:
                // A successful load removes any net error page left by an earlier failed load.
                hideNetErrorView();
                PayPassResponse payPassResponse = (PayPassResponse) result;
                // The response is stamped with the current user id before being written to the
                // cache. hasCache is then set, so later loads skip the progress dialog.
                payPassResponse.setUserId(MTPayConfig.getInstance().getUserId());
                payManagerInfoStorage.updatePayManagerInfo(MeituanPayManagerActivity.this, payPassResponse);
                hasCache = true;
                // toDialog is true here, so fresh server data may show the agreement dialog.
                refreshView(payPassResponse, true);
                AnalyseUtils.logBid("b_uno4zsmk", null);
                break;
            case TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED:
                WalletIsFingerprintPayAllowedResponse allowedResponse = (WalletIsFingerprintPayAllowedResponse) result;
                // Open check passed: the user must confirm the payment password with scene 3 and
                // the finger type. The result comes back in onActivityResult under
                // REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY.
                if (allowedResponse.isAllowed()) {
                    PasswordPageText pageText = new PasswordPageText();
                    pageText.setPageTip(allowedResponse.getPageTip());
                    pageText.setSubPageTip(allowedResponse.getSubPageTip());
                    Intent intent = new Intent(MeituanPayManagerActivity.this, WalletConfirmPswActivity.class);
                    intent.putExtra("page_tip", pageText);
                    intent.putExtra("scene", 3);
                    intent.putExtra("finger_type", fingerType);
                    startActivityForResult(intent, REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY);
                    AnalyseUtils.logBid("b_uno4zsmk", null);
                } else {
                    // Refused: the server's reject text is shown in a one-button dialog. The
                    // checkbox stays in its old state, since onCheckBoxClick already reset it.
                    new PayDialog.Builder(this).setMessage(allowedResponse.getRejectDesc()).setRightButton(getString(R.string.paycommon__alert_btn_default_text), (dialog) -> dialog.dismiss()).build().show();
                    //MGE
                    AnalyseUtils.logBid("b_uvwiiwsv", null);
                }
                break;
            case TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED:
                WalletIsFingerprintPayAllowedResponse closeAllowedResponse = (WalletIsFingerprintPayAllowedResponse) result;
                if (closeAllowedResponse.isAllowed()) {
                    // Close check passed: the actual close request is sent with id
                    // TAG_CLOSE_FINGERPRINT_PAY, which shows the brand progress and lands in the
                    // next case.
                    PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, TAG_CLOSE_FINGERPRINT_PAY).closeFingerprintPay(MTPayConfig.getInstance().getCommonParam());
                    AnalyseUtils.logBid("b_oakzgijp", null);
                } else {
                    new PayDialog.Builder(this).setMessage(closeAllowedResponse.getRejectDesc()).setRightButton(getString(R.string.paycommon__alert_btn_default_text), (dialog) -> dialog.dismiss()).build().show();
                    //MGE
                    AnalyseUtils.logBid("b_ybkdi1d3", null);
                }
                break;
            case TAG_CLOSE_FINGERPRINT_PAY:
                WalletOperateFingerprintPayResponse operateFingerprintPayResponse = (WalletOperateFingerprintPayResponse) result;
                if (operateFingerprintPayResponse.isSuccess()) {
                    // On success the stored key status is updated with an empty value and the
                    // local flag is turned off. The toast falls back to a resource string when the
                    // server message is empty.
                    SoterKeyStatusManager.updateKeyStatus(MeituanPayManagerActivity.this, "");
                    isFingerprintPayOn = false;
                    ToastUtils.showToast(this, TextUtils.isEmpty(operateFingerprintPayResponse.getMessage()) ? getResources().getString(R.string.payaccount_has_suspend_fingerprintpay) : operateFingerprintPayResponse.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                    AnalyseUtils.logBid("b_q5439h5t", null);
                } else {
                    // On failure the flag stays on, since the close did not happen.
                    isFingerprintPayOn = true;
                    ToastUtils.showToast(this, TextUtils.isEmpty(operateFingerprintPayResponse.getMessage()) ? getResources().getString(R.string.payaccount_fail_to_close_fingerprintpay) : operateFingerprintPayResponse.getMessage(), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
                    AnalyseUtils.logBid("b_wz2a7a19", null);
                }
                // The cell is redrawn from the updated flag straight away, then the settings are
                // reloaded so every cell reflects the server state.
                showFingerprintCellText(isFingerprintPayOn, touchPayInfo);
                //重新请求接口刷新UI
                sendPayManagerRequest();
                break;
            case REQ_TAG_MODIFY_PSW_PAGE_TIP:
                PasswordPageText pageText = (PasswordPageText) result;
                // Opens the password page with scene 1, carrying the page tip returned by the
                // request.
                Intent toModifyPsw = new Intent(MeituanPayManagerActivity.this, WalletConfirmPswActivity.class);
                toModifyPsw.putExtra("page_tip", pageText);
                toModifyPsw.putExtra("scene", 1);
                startActivity(toModifyPsw);
                break;

            case REQ_TAG_NO_PSW_SET_PAGR_TIP:
                PasswordPageText setPswPageText = (PasswordPageText) result;
                // Opens the password page with scene 2 and forwards sceneForValLab under
                // SCENE_FOR_TRANSMISSION.
                Intent toSetPsw = new Intent(MeituanPayManagerActivity.this, WalletConfirmPswActivity.class);
                toSetPsw.putExtra("page_tip", setPswPageText);
                toSetPsw.putExtra("scene", 2);
                toSetPsw.putExtra(SCENE_FOR_TRANSMISSION, sceneForValLab);
                startActivity(toSetPsw);
                break;
            // This id has no constant here; its result is cast to SupplementAgreementCallbackInfo,
            // and only its message is shown, as a success toast.
            case 71234://补充协议请求成功回调
                SupplementAgreementCallbackInfo supplementAgreementCallbackInfo = (SupplementAgreementCallbackInfo) result;
                ToastUtils.showToast(this, supplementAgreementCallbackInfo.getMessage(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestException(int id, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{id, exception}, this, changeQuickRedirect, false, "c0c26b3d9b517a4822bacd487072696b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, exception}, this, changeQuickRedirect, false, "c0c26b3d9b517a4822bacd487072696b");
            return;
        }

        // Frees the gate so the user can retry a fingerprint check after a failure; onRequestFinal
        // frees it as well.
        if (id == TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED || id == TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            canSendRequest = true;
        }
        // Without cache there is nothing on screen, so the net error view replaces it. With cache,
        // the cached cells stay and only the exception handling below runs.
        if (id == TAG_PAY_PASS) {
            //获取数据异常, 如果没有缓存的话跳到异常页面,有缓存的话直接显示缓存数据
            if (!hasCache) {
                showNetErrorView(this);
            }
        }
        // Every failure, whatever its id, is passed on to ExceptionUtils.
        ExceptionUtils.handleException(this, exception, MeituanPayManagerActivity.class);
    }

    @Override
    public void onRequestFinal(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "5c541a4074f423f671d3a30d780a9853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "5c541a4074f423f671d3a30d780a9853");
            return;
        }
        // Runs after success or failure. hideProgress is called for every id, including ids whose
        // start showed no progress.
        if (id == TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED || id == TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED) {
            canSendRequest = true;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "071d914cd63202c2f1f1fdb4b587ed01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "071d914cd63202c2f1f1fdb4b587ed01");
            return;
        }
        //指纹支付和密码相关请求弹出带有品牌颜色的progressDialog
        if (TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED == id ||
                TAG_CLOSE_FINGERPRINT_PAY == id ||
                REQ_TAG_MODIFY_PSW_PAGE_TIP == id ||
                REQ_TAG_NO_PSW_SET_PAGR_TIP == id) {
            // Fingerprint and password flows show the brand-styled progress.
            // TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED and any other id show none here.
            showProgress(BrandUtils.getBrandStyle());
        } else if (id == TAG_PAY_PASS) {
            //有缓存时，不显示Progress
            if (!hasCache) {
                // For example, a first visit without cache shows the plain progress, while coming
                // back from another page with cache reloads silently.
                showProgress();
            }
        }
    }

    /**
     * Retry from the net error view. It only repeats the settings load, and that load's success
     * hides the error view.
     */
    @Override
    public void clickToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78e96f9d8809a232660e7166f5b2d94b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78e96f9d8809a232660e7166f5b2d94b");
            return;
        }
        //支付设置获取信息失败，只能重新发请求获取信息
        sendPayManagerRequest();
    }

    /**
     * Redraws every settings cell from a response and logs which cells are shown. toDialog is
     * false for cached data and true for server data, so the agreement dialog can only come from a
     * fresh load.
     */
    public void refreshView(PayPassResponse payPassResponse, boolean toDialog) {
        if (PatchProxy.isSupport(new Object[]{payPassResponse, new Byte(toDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "22066248407dfa4f2cea969d599f3d20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPassResponse, new Byte(toDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "22066248407dfa4f2cea969d599f3d20");
            return;
        }
        // A null response, as on a first launch without cache, leaves the views as the layout
        // defines them and logs nothing.
        if (payPassResponse == null) {
            return;
        }
        //MGE 数据补充
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        //刷新永久配置项数据
        refreshPermanentSettings(payPassResponse, msgArrEntry);
        // 刷新动态下发配置项数据
        refreshAdditionalSettings(payPassResponse.getAdditionalSettings(), msgArrEntry);
        // The agreement dialog appears only for server data, only when the response carries an
        // agreement, and only if none is already open.
        if (!isShowingDialog && toDialog) {
            if (payPassResponse.getAgreement() != null) {
                isShowingDialog = true;
                MeituanPayManagerAgreementDialog agreementDialog = MeituanPayManagerAgreementDialog.newInstance(this, payPassResponse.getAgreement(), this);
                // Dismissal clears the flag so a later refresh can show the dialog again.
                agreementDialog.setOnDismissListener(dialog -> {
                    isShowingDialog = false;
                    DialogUtil.dismissDialog(agreementDialog);
                });
                agreementDialog.show();
            }
        }
        //MGE 设置数据展示
        AnalyseUtils.logEvent("b_XON3N", "设置数据展示", msgArrEntry.toMap(), AnalyseUtils.EventType.VIEW, -1);
    }

    /**
     * Loads the settings with system, fingerprint, Soter and process info plus common params; the
     * result arrives in onRequestSucc as TAG_PAY_PASS.
     */
    private void sendPayManagerRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "906248e1b83b1f468c7a9a7342ed91f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "906248e1b83b1f468c7a9a7342ed91f4");
            return;
        }
        // Also reopens the fingerprint gate, since a reload runs after a completed close and on
        // every resume.
        canSendRequest = true;
        // The fingerprint process value is turned into a string by concatenation with an empty
        // literal.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, TAG_PAY_PASS).getMTPaySettingInfo(SystemInfoUtils.getSystemInfo(this), PayFingerprintUtil.getFingerprintInfo(), SoterCore.getSoterInfo(), FingerprintProcessController.getFingerprintProcess(this) + "", MTPayConfig.getInstance().getCommonParam());
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "021866819dda2d0ac45d0aeb506d2f1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "021866819dda2d0ac45d0aeb506d2f1b");
            return;
        }
        super.onResume();
        // Reloads on every resume, so the page reflects changes made on pages it opened, such as
        // the password confirmation. It is skipped when the fragment page is in use.
        if (!isNewPage) {
            sendPayManagerRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "8068e1dd9e0a1d3c1c01478508e5728e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "8068e1dd9e0a1d3c1c01478508e5728e");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; on the fragment page nothing after it runs.
        if (isNewPage) {
            return;
        }
        // Result of the password confirmation for enabling fingerprint payment. resultCode 1 shows
        // a success toast and 2 a failure toast, each using the returned message or a default
        // string; other codes show nothing. The reload from onResume then updates the checkbox.
        if (requestCode == REQ_VERIFY_PSW_TO_OPEN_FINGERPRINT_PAY) {
            String message = "";
            if (data != null) {
                message = data.getStringExtra("fingerprint_pay_result");
            }

            if (resultCode == 1) {
                //提示指纹已经开启
                ToastUtils.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.paycommon__open_fingerprint_success) : message, ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
            } else if (resultCode == 2) {
                ToastUtils.showToast(this, TextUtils.isEmpty(message) ? getString(R.string.paycommon__open_fingerprint_fail) : message, ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
            }
        }

        // Any request code that returns result 1111 is handed to
        // ExceptionUtils.handleNetErrorResult.
        if (resultCode == 1111) {
            ExceptionUtils.handleNetErrorResult(MeituanPayManagerActivity.this, MeituanPayManagerActivity.class);
        }
    }

    /***
     * 前往设置页
     */
    private void goToSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a59e81d632918f66517d1be654e0ce58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a59e81d632918f66517d1be654e0ce58");
            return;
        }
        // Opens the main system Settings screen rather than a fingerprint-specific page.
        Intent intentOpenGestures = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intentOpenGestures);
    }


    /***
     * 设置支付密码
     * @param phone 手机号
     */
    private void openSetPsw(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "0ff2308efed1021fb5a1e983a5f72645", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "0ff2308efed1021fb5a1e983a5f72645");
            return;
        }
        // With a mobile number, password setup starts with SMS verification for that number.
        // Without one, a dialog with no buttons set here explains that there is no mobile number.
        if (!TextUtils.isEmpty(phone)) {
            AnalyseUtils.logBid("b_jlck959z", null);
            Intent intent = new Intent(this, VerifySMSActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else {
            new PayDialog.Builder(this).setMessage(getString(R.string.payaccount_text_no_mobile_password)).build().show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "bca1aea1b2dd81d40e6ff2c2cfda65a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "bca1aea1b2dd81d40e6ff2c2cfda65a7");
            return;
        }
        super.onNewIntent(intent);
        // ExceptionUtils decides from the new intent whether this page should close.
        if (ExceptionUtils.needFinish(intent)) {
            finish();
        }
    }

    /**
     * Handles taps on the fingerprint checkbox. The state shown never changes here; it changes
     * only when a server response or a reload redraws the cell.
     */
    final void onCheckBoxClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c24c4f2905c696b28633b4eba7cfa34c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c24c4f2905c696b28633b4eba7cfa34c");
            return;
        }
        //MGE 私有数据补充
        MsgArrEntry msgArrEntry = new MsgArrEntry();
        msgArrEntry.addItem("指纹支付");
        //先将CheckBox的状态改为原状态
        showFingerprintCellText(isFingerprintPayOn, touchPayInfo);
        // Currently on: asks for confirmation using server texts, each falling back to a local
        // string when touchPayInfo or that text is empty.
        if (isFingerprintPayOn) {
            String disableButtonDesc = (touchPayInfo == null || TextUtils.isEmpty(touchPayInfo.getDisableDesc())) ? getString(R.string.payaccount_disable_fingerprintpay) : touchPayInfo.getDisableDesc();
            String cancelButtonDesc = (touchPayInfo == null || TextUtils.isEmpty(touchPayInfo.getCancelButtonDesc())) ? getString(R.string.payaccount_btn_cancel) : touchPayInfo.getCancelButtonDesc();
            String closeButtonDesc = (touchPayInfo == null || TextUtils.isEmpty(touchPayInfo.getDisableButtonDesc())) ? getString(R.string.payaccount_suspend_fingerprintpay) : touchPayInfo.getDisableButtonDesc();
            PayDialog payDialog = new PayDialog.Builder(this)
                    .setMessage(disableButtonDesc)
                    .setLeftButton(cancelButtonDesc, (dialog) -> dialog.dismiss())
                    .setRightButton(closeButtonDesc, (dialog) -> {
                        dialog.dismiss();
                        // Only the confirm button sends the close check, and only if no other
                        // check is running.
                        if (canSendRequest) {
                            canSendRequest = false;
                            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, TAG_IS_CLOSE_FINGERPRINT_PAY_ALLOWED).getFingerprintPayStatus(DISABLE, MTPayConfig.getInstance().getCommonParam());
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true).build();
            payDialog.show();
        } else {
            //支付手机已开启指纹并且已有指纹注册
            if (PayFingerprintUtil.hasEnrolledFingerprints()) {
                // Fingerprints enrolled: the open check is sent at once, with no dialog, and its
                // success leads to password confirmation.
                if (canSendRequest) {
                    canSendRequest = false;
                    PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, TAG_IS_OPEN_FINGERPRINT_PAY_ALLOWED).getFingerprintPayStatus(ENABLE, MTPayConfig.getInstance().getCommonParam());
                }
            } else if (PayFingerprintUtil.isHardwareDetected()) {
                // 手机硬件支持指纹，但没有可用的指纹，引导前往系统设置
                PayDialog payDialog = new PayDialog.Builder(this)
                        .setMessage(getString(R.string.payaccount_please_go_to_setting_to_open_fingerprintpay))
                        .setLeftButton(getString(R.string.payaccount_btn_cancel), (dialog) -> dialog.dismiss())
                        .setRightButton(getString(R.string.payaccount_go_to_setting), (dialog) -> {
                            // Hardware present without enrolled fingerprints: the user is offered
                            // the system Settings. With no hardware, the tap does nothing beyond
                            // logging.
                            dialog.dismiss();
                            goToSettings();
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true).build();
                payDialog.show();
            }
        }
        // Logged for every tap, including taps that sent nothing.
        AnalyseUtils.logEvent("b_phajjftk", "点击设置", msgArrEntry.toMap(), AnalyseUtils.EventType.CLICK, -1);
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "103152fee97f3e0c3655438a8498cd6e", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "103152fee97f3e0c3655438a8498cd6e");
        }
        HashMap<String, Object> pageProperties = super.getPageProperties();
        // Adds the scene to the base page properties; the value is null when the launch Uri had
        // none.
        pageProperties.put(SCENE_FOR_REPORT, sceneForValLab);
        return pageProperties;
    }

    private void getValLabParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e535564fe0e5fbe86a6bd1d028348080", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e535564fe0e5fbe86a6bd1d028348080");
            return;
        }
        // Example: a launch Uri ending in "?scene=abc" gives sceneForValLab "abc", while an intent
        // without data leaves it null.
        Uri data = getIntent().getData();
        if (data != null) {
            sceneForValLab = data.getQueryParameter(SCENE_FOR_REPORT);
        }
    }


    /***
     * 更新指纹一栏各个view的状态
     * @param isFingerprintOpen 是否开启指纹状态，true为开启，false为未开启
     * @param info 服务端下发的文案和协议信息
     */
    private void showFingerprintCellText(boolean isFingerprintOpen, TouchPayInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFingerprintOpen ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, "312153eca854087470023bfe1d9898a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFingerprintOpen ? (byte) 1 : (byte) 0), info}, this, changeQuickRedirect, false, "312153eca854087470023bfe1d9898a0");
            return;
        }
        // The checkbox is always set to the given state; texts and height change only in the
        // branches below.
        CellView fingerprintCellView = (CellView) findViewById(R.id.manager_fingerprint_cell);
        fingerprintCellView.setCheckBoxStatus(isFingerprintOpen);
        //当前指纹开启,小按钮和协议部分不需要展示
        if (isFingerprintOpen) {
            // When on, the helper line and the agreement are cleared and the cell gets the
            // one-line height of 70 dp, converted with TransferUtils.dip2px.
            fingerprintCellView.setAssistantTitle(null);
            fingerprintCellView.setAgreement(null);
            ViewGroup.LayoutParams layoutParams = fingerprintCellView.getLayoutParams();
            layoutParams.height = TransferUtils.dip2px(this, 70f);
            fingerprintCellView.setLayoutParams(layoutParams);
        } else {
            // 指纹关闭时才需要展示文字部分
            if (info != null) {
                // When off, server texts fill only the non-empty fields, so an empty content keeps
                // whatever helper line the cell already had. The agreement needs both a name and a
                // url.
                if (!TextUtils.isEmpty(info.getContent())) {
                    fingerprintCellView.setAssistantTitle(info.getContent());
                }
                if (!TextUtils.isEmpty(info.getAgreementName()) && !TextUtils.isEmpty(info.getAgreementUrl())) {
                    AgreementBean agreement = new AgreementBean();
                    agreement.setAgreementPrefix(getResources().getString(R.string.payaccount_fingerprintPay_agreementPrefix));
                    agreement.setName(info.getAgreementName());
                    agreement.setUrl(info.getAgreementUrl());
                    CellView cellView = (CellView) findViewById(R.id.manager_fingerprint_cell);
                    cellView.setAgreement(agreement);
                }
                //在指纹支付关闭时，展示第二行小文本比较占位置，进行高度增加
                ViewGroup.LayoutParams layoutParams = fingerprintCellView.getLayoutParams();
                // The 90 dp height is applied only when info is present; with null info, the cell
                // keeps its previous texts and height.
                layoutParams.height = TransferUtils.dip2px(this, 90f);
                fingerprintCellView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Shows or hides each fixed section depending on whether the response carries its data. It
     * stores links in tags for onClick and adds each shown section's label to msgArrEntry for the
     * view event. Sections are independent, so one missing block hides only its own cell.
     */
    private void refreshPermanentSettings(PayPassResponse payPassResponse, MsgArrEntry msgArrEntry) {
        if (PatchProxy.isSupport(new Object[]{payPassResponse, msgArrEntry}, this, changeQuickRedirect, false, "70d7ab99aa77d72e96ff9dc01c04a2fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payPassResponse, msgArrEntry}, this, changeQuickRedirect, false, "70d7ab99aa77d72e96ff9dc01c04a2fd");
            return;
        }
        // ---------------------------------------------------------------------------------------
        // ----------------------------------- 实名认证 UI配置 -------- 永久配置
        AuthenticationInfo authenticationInfo = payPassResponse.getAuthentication();
        // Example: authentication present with an empty link shows the cell, reports urlIsNull and
        // leaves the cell's tag as it was.
        CellView identityAuthentication = (CellView) findViewById(R.id.identity_authentication);
        if (authenticationInfo != null) {
            identityAuthentication.setVisibility(View.VISIBLE);
            identityAuthentication.setDescription(authenticationInfo.getDesc());
            identityAuthentication.setShowRedAlert(authenticationInfo.isRedSpot());
            if (!TextUtils.isEmpty(authenticationInfo.getLink())) {
                identityAuthentication.setTag(authenticationInfo.getLink());
            } else {
                CatUtils.report("urlIsNull", "支付设置页实名认证链接为空");
            }
            // MGE
            msgArrEntry.addItem(getResources().getString(R.string.payaccount_identity_authentication));
        } else {
            identityAuthentication.setVisibility(View.GONE);
        }
        // ---------------------------------------------------------------------------------------
        // ----------------------------------- 交易记录 UI配置 -------- 永久配置
        Transaction transaction = payPassResponse.getTransaction();
        // Same pattern as the identity cell: visible with description and red spot when present,
        // with the tag set only from a non-empty link.
        CellView transactionRecords = (CellView) findViewById(R.id.transaction_records);
        if (transaction != null) {
            transactionRecords.setVisibility(View.VISIBLE);
            transactionRecords.setDescription(transaction.getDesc());
            transactionRecords.setShowRedAlert(transaction.isRedSpot());
            if (!TextUtils.isEmpty(transaction.getLink())) {
                transactionRecords.setTag(transaction.getLink());
            } else {
                CatUtils.report("urlIsNull", "支付设置页交易记录链接为空");
            }
            // MGE
            msgArrEntry.addItem(getString(R.string.payaccount_transaction_records));
        } else {
            transactionRecords.setVisibility(View.GONE);
        }

        //---------------------------------------------------------------------------------------
        //--------------------------------  小额免密付  UI配置 -- 永久配置
        if (payPassResponse.getNoPassPay() != null && payPassResponse.getNoPassPay().ifShow()) {
            // Shown only when noPassPay is present and ifShow is true. Tip and content are applied
            // only when non-empty, so empty ones keep the earlier text.
            findViewById(R.id.pay_without_password).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(payPassResponse.getNoPassPay().getTip())) {
                CellView noPassPay = (CellView) findViewById(R.id.pay_without_password);
                noPassPay.setDescription(payPassResponse.getNoPassPay().getTip());
            }
            if (!TextUtils.isEmpty(payPassResponse.getNoPassPay().getContent())) {
                CellView noPassPay = (CellView) findViewById(R.id.pay_without_password);
                noPassPay.setAssistantTitle(payPassResponse.getNoPassPay().getContent());
            }
            // MGE
            msgArrEntry.addItem(getString(R.string.payaccount_set_no_pass_pay_entrance));
        } else {
            findViewById(R.id.pay_without_password).setVisibility(View.GONE);
        }

        // ---------------------------------------------------------------------------------------
        // ----------------------------------- 自动扣款 UI配置 -------- 永久配置
        DeductEntry autoDeduct = payPassResponse.getDeductEntry();
        CellView autoDeductCell = (CellView) findViewById(R.id.auto_deduct);
        // Auto deduct also controls the right arrow. A non-empty assistant title adds a second
        // line and raises the height to 70 dp.
        if (autoDeduct != null) {
            autoDeductCell.setVisibility(View.VISIBLE);
            autoDeductCell.setDescription(autoDeduct.getDescription());
            autoDeductCell.setShowRedAlert(autoDeduct.isShowRedAlert());
            autoDeductCell.setShowRightArrow(autoDeduct.isShowRightArrow());
            if (!TextUtils.isEmpty(autoDeduct.getAssistantTitle())) {
                autoDeductCell.setAssistantTitle(autoDeduct.getAssistantTitle());
                ViewGroup.LayoutParams layoutParams = autoDeductCell.getLayoutParams();
                layoutParams.height = TransferUtils.dip2px(this, 70f);
                autoDeductCell.setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(autoDeduct.getLink())) {
                autoDeductCell.setTag(autoDeduct.getLink());
            } else {
                CatUtils.report("urlIsNull", "自动扣款链接为空");
            }
            // MGE
            msgArrEntry.addItem(getResources().getString(R.string.payaccount_deduct));
        } else {
            findViewById(R.id.auto_deduct).setVisibility(View.GONE);
        }

        // ---------------------------------------------------------------------------------------
        // ----------------------------------- 指纹支付 UI配置 -------- 永久配置
        if (payPassResponse.getTouchPay() != null && PayFingerprintUtil.isHardwareDetected()) {
            // Shown only when the server sends touch pay data and the device has fingerprint
            // hardware. touchPayInfo and fingerType are refreshed here for later taps.
            findViewById(R.id.manager_fingerprint_cell).setVisibility(View.VISIBLE);
            touchPayInfo = payPassResponse.getTouchPay();
            fingerType = touchPayInfo.getFingerprintProcess();
            isFingerprintPayOn = touchPayInfo.isOpen();
            // 设备没有可用指纹时，强制将指纹支付展示为关闭状态
            if (!PayFingerprintUtil.hasEnrolledFingerprints()) {
                // Example: if the server says open but no fingerprint is enrolled, the cell is
                // drawn as off, and a tap leads to the Settings dialog instead of a close
                // confirmation.
                isFingerprintPayOn = false;
            }
            showFingerprintCellText(isFingerprintPayOn, touchPayInfo);
            // MGE
            msgArrEntry.addItem(getString(R.string.payaccount_fingerprintPay));
        } else {
            findViewById(R.id.manager_fingerprint_cell).setVisibility(View.GONE);
        }

        // ---------------------------------------------------------------------------------------
        // ----------------------------------- 生物识别 UI配置 -------- 永久配置
        BioEntry biometric = payPassResponse.getBioEntry();
        // Biometric works like auto deduct but stores no link; its tap opens
        // BiometricSettingsActivity.
        CellView biometricCell = (CellView) findViewById(R.id.biometric);
        if (biometric != null) {
            biometricCell.setVisibility(View.VISIBLE);
            biometricCell.setDescription(biometric.getDescription());
            biometricCell.setShowRedAlert(biometric.isShowRedAlert());
            biometricCell.setShowRightArrow(biometric.isShowRightArrow());
            if (!TextUtils.isEmpty(biometric.getAssistantTitle())) {
                biometricCell.setAssistantTitle(biometric.getAssistantTitle());
                ViewGroup.LayoutParams layoutParams = biometricCell.getLayoutParams();
                layoutParams.height = TransferUtils.dip2px(this, 70f);
                biometricCell.setLayoutParams(layoutParams);
            }
            // MGE
            msgArrEntry.addItem(getResources().getString(R.string.payaccount_password_biometric_title));
        } else {
            findViewById(R.id.biometric).setVisibility(View.GONE);
        }

        // ---------------------------------------------------------------------------------------
        // ----------------------------------- 支付密码设置和修改  -------- 永久配置
        PayHashInfo payHashInfo = payPassResponse.getPayhashInfo();
        // When PayHashInfo is present, the set-password cell replaces the password settings cell.
        if (payHashInfo != null) {
            findViewById(R.id.password_setting).setVisibility(View.GONE);
            CellView setPasscode = (CellView) findViewById(R.id.set_passoword);
            setPasscode.setVisibility(View.VISIBLE);
            setPasscode.setOnClickListener(this);
            if (!TextUtils.isEmpty(payHashInfo.getTitle())) {
                setPasscode.setTitle(payHashInfo.getTitle());
            }
            // The tag is cleared first, so a mobile number from an earlier response does not
            // survive when the new one is empty; openSetPsw then shows the no-mobile dialog.
            setPasscode.setTag(null);
            if (!TextUtils.isEmpty(payHashInfo.getMobile())) {
                setPasscode.setTag(payHashInfo.getMobile());
            }
            // MGE
            msgArrEntry.addItem(String.valueOf(payHashInfo.getTitle()));
        } else {
            // Without PayHashInfo, the password settings entry is shown instead.
            findViewById(R.id.set_passoword).setVisibility(View.GONE);
            findViewById(R.id.password_setting).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the server-defined extra cells in the additional_settings container on every
     * refresh, adding each title to msgArrEntry.
     */
    private void refreshAdditionalSettings(List<AdditionalSetting> additionalSettings, MsgArrEntry msgArrEntry) {
        if (PatchProxy.isSupport(new Object[]{additionalSettings, msgArrEntry}, this, changeQuickRedirect, false, "55c56689bf79f27423a2658e8b8666be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{additionalSettings, msgArrEntry}, this, changeQuickRedirect, false, "55c56689bf79f27423a2658e8b8666be");
            return;
        }
        LinearLayout additionalSettingsLayout = (LinearLayout) findViewById(R.id.additional_settings);
        // 需要处理 刷新情况下，可能会导致重复添加条目的情况 => 刷新前 清空之前下发的内容，然后进行新的添加
        additionalSettingsLayout.removeAllViews();
        // 判断集合是否有数据，若是没数据，隐藏掉layout
        if (CollectionUtils.isEmpty(additionalSettings)) {
            // A null or empty list hides the container; views were already removed above, so none
            // remain from a previous response.
            additionalSettingsLayout.setVisibility(View.GONE);
            return;
        }

        // 动态添加设置项
        for (int i = 0; i < additionalSettings.size(); i++) {
            // Layout params are created per item. The height stays WRAP_CONTENT unless an
            // assistant title raises it to 70 dp.
            AdditionalSetting additionalSetting = additionalSettings.get(i);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            CellView cellView = new CellView(this);
            cellView.setTitle(additionalSetting.getTitle());
            //有副标题时两行显示，增加高度
            String wechatAssistantTitle = additionalSetting.getAssistantTitle();
            if (!TextUtils.isEmpty(wechatAssistantTitle)) {
                cellView.setAssistantTitle(wechatAssistantTitle);
                layoutParams.height = TransferUtils.dip2px(this, 70f);
            }
            cellView.setDescription(additionalSetting.getDescription());
            cellView.setShowRedAlert(additionalSetting.isShowRedAlert());
            cellView.setShowRightArrow(additionalSetting.isShowRightArrow());
            // Example: with three settings, the second and third get a top divider and the first
            // does not.
            if (i > 0) {
                cellView.setUseTopDivider(true);
            }
            // The listener captures this iteration's setting. A tap opens its link or reports
            // urlIsNull, then logs the setting's title as a click event.
            cellView.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(additionalSetting.getLink())) {
                    UriUtils.openUri(MeituanPayManagerActivity.this, additionalSetting.getLink());
                } else {
                    CatUtils.report("urlIsNull", "支付设置页动态下发入口配置的链接为空");
                }
                //MGE
                MsgArrEntry tempEntry = new MsgArrEntry();
                tempEntry.addItem(additionalSetting.getTitle());
                AnalyseUtils.logEvent("b_phajjftk", "点击设置", tempEntry.toMap(), AnalyseUtils.EventType.CLICK, -1);
            });
            // Labels are appended to msgArrEntry in list order for the view event.
            additionalSettingsLayout.addView(cellView, layoutParams);
            // MGE
            msgArrEntry.addItem(additionalSetting.getTitle());
        }
        // The container is made visible only after at least one cell has been added.
        additionalSettingsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f93fccc6955e06c6ab6e152594e9bb05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f93fccc6955e06c6ab6e152594e9bb05");
            return;
        }
        // 新页面时，先交给Fragment处理返回
        if (isNewPage) {
            // On the fragment page the fragment gets the back press first and consumes it when
            // handleBackPressed returns true. Otherwise, and always on the older page, the
            // activity goes back normally.
            MTPayManagerFragment mtPayManagerFragment = (MTPayManagerFragment) getSupportFragmentManager().findFragmentById(R.id.new_page);
            if (mtPayManagerFragment != null) {
                if (mtPayManagerFragment.handleBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae29bfd514b564213010982feff96c67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae29bfd514b564213010982feff96c67");
        }
        // Fixed page identifier for analytics, returned the same on both page variants.
        return "c_x8e1p7p";
    }

}
