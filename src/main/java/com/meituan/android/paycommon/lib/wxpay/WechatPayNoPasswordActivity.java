/*
 * Shows the user's WeChat password-free payment setting and lets them switch it, on top of a base
 * activity that runs the WeChat signing round trip. onCreate either requests the setting or
 * restores it from the saved bundle. Each network call passes this activity as callback with one
 * of three tags, and onRequestSucc and onRequestException route every reply by that tag. The
 * loaded WxNopassSetting in nopassSetting is the shared state: disable replies and
 * handleOpenSuccessResonse change its on flag, and refreshView redraws the switch and the info
 * rows from it. Opening stores a sign URL that getWechatUrl returns, then calls
 * goToWechatToOpenNoPswPay.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.wxpay.bean.Agreement;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassInfo;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassSign;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNopassSetting;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WechatPayNoPasswordActivity extends MTWxNoPwdPayBaseActivity {

    /**
     * Request tags: each call below is created with one of these, and the success and exception
     * handlers use them to decide which reply arrived.
     */
    public static final int REQ_TAG_OPEN_NO_PSW = 97;
    public static final int REQ_TAG_NOPASS_DISABLE = 117;
    public static final int REQ_TAG_INFO = 119;

    /**
     * Bundle key under which onSaveInstanceState stores nopassSetting and onCreate reads it back.
     */
    public static final String WX_NO_PASS_SETTING_INFO = "wx_no_pass_setting_info";

    /**
     * Static hook checked at the start of most methods; when it reports a replacement, the call is
     * handed to it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current setting, set by the REQ_TAG_INFO reply or the restored bundle; stays null until one
     * of those succeeds.
     */
    public WxNopassSetting nopassSetting;

    /**
     * Sign URL from the REQ_TAG_OPEN_NO_PSW reply, returned by getWechatUrl; null until that reply
     * carries a non-empty URL.
     */
    public String signUrl;
    public CellView cellView;
    public LinearLayout wechatNoPasswordInfo;
    /**
     * Kept so a previous failure dialog can be dismissed before a new one is built, leaving at
     * most one on screen.
     */
    public Dialog dialogOpenFail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the hook handles this method, the dispatched code replaces the whole body,
        // including the super call.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "112d8432c7aab00bc1bcb3b5a2db22fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "112d8432c7aab00bc1bcb3b5a2db22fe");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycommon__wechat_no_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.paycommon__wechat_title));
        }
        cellView = (CellView) findViewById(R.id.cellview);
        // The checkbox status is flipped first, and the branch then reads the flipped value:
        // checked leads to the close confirmation, unchecked leads to requesting the sign URL. The
        // switch is set again from nopassSetting when a reply reaches refreshView.
        cellView.setCheckBoxClickListener(v -> {
            cellView.setCheckBoxStatus(!cellView.isCheckBoxChecked());
            if (cellView.isCheckBoxChecked()) {
                confirmCloseDialog(getString(R.string.paycommon__close_wxnopasspay_tip), getString(R.string.paycommon__wxnopasspay_close_cancel), getString(R.string.paycommon__wxnopasspay_close_confirm));
            } else { // 开启微信免密支付
                getWechatNoPassUrl();
            }
        });

        wechatNoPasswordInfo = (LinearLayout) findViewById(R.id.wechat_no_password_info);

        // A fresh start fetches the setting. A recreated activity reuses the saved one and makes
        // no request. If the bundle holds no setting, it is fetched again.
        if (savedInstanceState == null) {
            refresh();
        } else {
            nopassSetting = (WxNopassSetting) savedInstanceState.getSerializable(WX_NO_PASS_SETTING_INFO);
            if (nopassSetting != null) {
                hideNetErrorView();
                findViewById(R.id.wechat_nopass_container).setVisibility(View.VISIBLE);
                refreshView(nopassSetting);
            } else {
                refresh();
            }
        }
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "218144c24edb9f855187657b4b250b3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "218144c24edb9f855187657b4b250b3e");
            return;
        }
        String channelId = SystemInfoUtils.getChannelId(this);
        // Sends the setting request with the channel id and user token under REQ_TAG_INFO;
        // onRequestStart shows progress and the reply lands in onRequestSucc or
        // onRequestException.
        PayRetrofit.getInstance().create(PayCommonRequestService.class, this, REQ_TAG_INFO).enterConfigWechatNoPass(channelId, MTPayConfig.getInstance().getUserToken());
    }

    public void getWechatNoPassUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ac9e4436d124e746578881f65ef8c6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ac9e4436d124e746578881f65ef8c6a");
            return;
        }
        String channelId = SystemInfoUtils.getChannelId(this);
        // Asks for the sign URL under REQ_TAG_OPEN_NO_PSW; the URL is only used once the success
        // reply arrives.
        PayRetrofit.getInstance().create(PayCommonRequestService.class, this, REQ_TAG_OPEN_NO_PSW).getOpenWechatNoPassUrl(channelId);
    }

    @Override
    public void onRequestSucc(int tag, Object resultObj) {
        if (PatchProxy.isSupport(new Object[]{tag, resultObj}, this, changeQuickRedirect, false, "801884319a9b9bd97224a15c56772fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, resultObj}, this, changeQuickRedirect, false, "801884319a9b9bd97224a15c56772fa0");
            return;
        }
        // The base class sees every reply before the tag switch runs.
        super.onRequestSucc(tag, resultObj);
        switch (tag) {
            case REQ_TAG_OPEN_NO_PSW:
                hideProgress();
                // A reply of another type, or one whose sign URL is null or empty, only hides the
                // progress and leaves WeChat unopened.
                if (resultObj instanceof WxNoPassSign) {
                    signUrl = ((WxNoPassSign) resultObj).getSignUrl();
                    if (!TextUtils.isEmpty(signUrl)) {
                        goToWechatToOpenNoPswPay();
                    }
                }
                break;
            case REQ_TAG_NOPASS_DISABLE:
                hideProgress();
                if (resultObj instanceof WechatPayWithoutPswResult) {
                    WechatPayWithoutPswResult result = (WechatPayWithoutPswResult) resultObj;
                    // Success turns the flag off and a failed disable keeps it on. Both branches
                    // write into nopassSetting, so it must already be loaded.
                    if (result.isResult()) {
                        ToastUtils.showToast(this, result.getTitle(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
                        nopassSetting.setIsNoPassOn(false);
                    } else {
                        ToastUtils.showToast(this, result.getTitle(), ToastUtils.ToastType.TOAST_TYPE_EXCEPTION);
                        nopassSetting.setIsNoPassOn(true);
                    }
                    refreshView(nopassSetting);
                }
                break;
            case REQ_TAG_INFO:
                hideProgress();
                if (resultObj instanceof WxNopassSetting) {
                    // A fresh setting replaces the old one, the error view is hidden and the
                    // container shown before redrawing, the same steps onCreate uses for a
                    // restored setting.
                    nopassSetting = (WxNopassSetting) resultObj;
                    hideNetErrorView();
                    findViewById(R.id.wechat_nopass_container).setVisibility(View.VISIBLE);
                    refreshView(nopassSetting);
                }
            default:
                break;
        }
    }

    @Override
    public void finishAndRemoveTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "936d961d11cecbf562f88e6506e62419", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "936d961d11cecbf562f88e6506e62419");
            return;
        }
        super.finishAndRemoveTask();
    }

    @Override
    public void handleOpenSuccessResonse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4509c27426cc49e657d30015008607c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4509c27426cc49e657d30015008607c4");
            return;
        }
        // Marks the setting as on locally without fetching it again; it needs nopassSetting to be
        // non-null.
        nopassSetting.setIsNoPassOn(true);
        refreshView(nopassSetting);
    }

    @Override
    public void onRequestException(int tag, Exception error) {
        if (PatchProxy.isSupport(new Object[]{tag, error}, this, changeQuickRedirect, false, "576241daec70f5e536a5767a41f896ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, error}, this, changeQuickRedirect, false, "576241daec70f5e536a5767a41f896ae");
            return;
        }
        super.onRequestException(tag, error);
        // 网络获取失败展示兜底页
        if (tag == REQ_TAG_INFO) {
            hideProgress();
            // The retry action on the error view sends the same setting request again, and the
            // container stays hidden until a later success shows it.
            showNetErrorView(() -> refresh());
            findViewById(R.id.wechat_nopass_container).setVisibility(View.GONE);
        } else {
            hideProgress();
            // Failures of the open and disable requests go to the shared exception handling
            // instead of the error page.
            ExceptionUtils.handleException(this, error, null);
        }
    }

    @Override
    public void onRequestStart(int tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "29f3b50458d4567931a8188d6b7ceea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "29f3b50458d4567931a8188d6b7ceea5");
            return;
        }
        // Every tag except 31 shows the progress dialog, so each of the three tags above does.
        if (tag != 31) {
            showMTProgress(true, PayBaseActivity.ProcessType.COMMON_PAY, null);
        }
    }

    /**
     * Left empty because progress is hidden in the success and exception handlers.
     */
    @Override
    public void onRequestFinal(int tag) {

    }

    private void refreshView(WxNopassSetting response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a54efa121ad89b8d17ec81e1e5544a89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a54efa121ad89b8d17ec81e1e5544a89");
            return;
        }
        // 开关状态设置
        if (response.getIsNoPassOn() || response.isCanOpen()) {
            cellView.setUseCheckBox(true);
            cellView.setDescription("");
        } else {
            cellView.setUseCheckBox(false);
            cellView.setDescription(getString(R.string.paycommon__wxnopasspay_can_not_open));
        }
        // The checkbox always mirrors the on flag, which undoes any local flip made by the click
        // listener.
        cellView.setCheckBoxStatus(response.getIsNoPassOn());

        // 说明及协议
        addInfoView(response);
    }

    // 添加说明及协议视图
    private void addInfoView(WxNopassSetting response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a443f694d27b662a6d5b217bdc009fd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a443f694d27b662a6d5b217bdc009fd5");
            return;
        }
        if (response == null) {
            return;
        }
        // Cleared first so that each redraw rebuilds the rows instead of appending a second copy.
        wechatNoPasswordInfo.removeAllViews();
        WxNoPassInfo noPassInfo;
        // The on and off states each have their own text and agreement. The chosen info is used
        // without a null check, so the setting must carry one for the current state.
        if (response.getIsNoPassOn()) {
            noPassInfo = response.getNoPassOnInfo();
        } else {
            noPassInfo = response.getNoPassOffInfo();
        }

        // 添加description
        for (int i = 0, length = noPassInfo.getDescription().size(); i < length; i++) {
            View infoItem = View.inflate(this, R.layout.paycommon__wechat_nopass_info_item, null);
            TextView description = (TextView) infoItem.findViewById(R.id.wechat_no_password_info_text);
            description.setText(noPassInfo.getDescription().get(i));
            wechatNoPasswordInfo.addView(infoItem);
        }

        // 添加协议超链接
        Agreement agreement = noPassInfo.getAgreement();
        // Without an agreement only the description rows are shown.
        if (agreement == null) {
            return;
        }
        View agreementItem = View.inflate(this, R.layout.paycommon__wechat_nopass_agreement_item, null);
        TextView agreementText = (TextView) agreementItem.findViewById(R.id.wechat_no_password_agreement_text);
        String agreementContent = agreement.getAgreementPrefix();
        // The prefix and the coloured name are joined and parsed as HTML together, so markup in
        // either string is rendered.
        String agreementName = "<font color='#5a8bb0'>" + agreement.getAgreementName() + "</font>";
        agreementText.setText(Html.fromHtml(agreementContent + agreementName));
        agreementText.setOnClickListener(v -> {
            // The URL is read at click time; an empty one logs an error instead of opening
            // anything.
            if (!TextUtils.isEmpty(agreement.getAgreementUrl())) {
                UriUtils.openUri(this, agreement.getAgreementUrl());
            } else {
                CatUtils.logError("urlIsNull", "微信免密设置页面协议链接为空");
            }
        });
        wechatNoPasswordInfo.addView(agreementItem);
    }

    @Override
    public String getWechatUrl() {
        // Returns null if no sign URL has been received yet.
        return signUrl;
    }

    @Override
    public String getWxnpResultQueryScence() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b718e0eb74025a77d20b861b7b661df0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b718e0eb74025a77d20b861b7b661df0");
        }
        // Scene value sent with the result query in startResultRequest.
        return "wallet";
    }

    @Override
    public void startResultRequest(IRequestCallback callback, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{callback, requestCode}, this, changeQuickRedirect, false, "95fa32963a5d9f6ed7afec5a3f3128f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, requestCode}, this, changeQuickRedirect, false, "95fa32963a5d9f6ed7afec5a3f3128f1");
            return;
        }
        // Uses the callback and request code handed in by the caller instead of this activity and
        // its tags, so the reply does not pass through the switch above. The scene goes through
        // getWxnpResultQueryScence, so a hooked version of that method is picked up.
        PayRetrofit.getInstance().create(PayCommonRequestService.class, callback, requestCode)
                .queryWechatNoPass("1", MTPayConfig.getInstance().getUserToken(), getWxnpResultQueryScence());
    }

    @Override
    public void showOpenWechatPayWithoutPswSuccessDialog(WechatPayWithoutPswResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "0cc4d01e3890162212c4395dc8dfb1b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "0cc4d01e3890162212c4395dc8dfb1b6");
            return;
        }
        // A successful open is reported only as a toast; the setting itself is updated in
        // handleOpenSuccessResonse.
        ToastUtils.showToast(this, result.getTitle(), ToastUtils.ToastType.TOAST_TYPE_SUCCESS);
    }

    @Override
    public void showOpenWechatPayWithoutPswFailDialog(WechatPayWithoutPswResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f2235793c95eafc8dd093e191add3493", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f2235793c95eafc8dd093e191add3493");
            return;
        }
        // Any progress dialog and any older failure dialog are closed first so the new dialog is
        // not stacked on top of them.
        if (getMtProgressDialog() != null && getMtProgressDialog().isShowing()) {
            getMtProgressDialog().dismiss();
        }
        if (dialogOpenFail != null && dialogOpenFail.isShowing()) {
            dialogOpenFail.dismiss();
        }
        dialogOpenFail = new PayDialog.Builder(this)
                .setTitle(result.getTitle())
                .setMessage(result.getContent())
                .setLeftButton(getString(R.string.paycommon__wxnopasspay_open_cancel), dialog -> {
                    // Cancel hands control to onClickCloseDialog after dismissing.
                    dialog.dismiss();
                    onClickCloseDialog();
                })
                .setRightButton(getString(R.string.paycommon__wxnopasspay_open_retry), dialog -> {
                    dialog.dismiss();
                    // 点击重新开启免密
                    showMTProgress(true, PayBaseActivity.ProcessType.COMMON_PAY, null);
                    // 清除之前的所有记录
                    clearAllRecord();
                    // Runs the result query again after the earlier records have been cleared.
                    requestForOpenWehatPayWithoutPswResult(true);
                })
                .build();
        dialogOpenFail.show();
    }

    public void confirmCloseDialog(String message, String cancel, String confirm) {
        if (PatchProxy.isSupport(new Object[]{message, cancel, confirm}, this, changeQuickRedirect, false, "3c23d4208d9be726c32f3eb24e64e837", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, cancel, confirm}, this, changeQuickRedirect, false, "3c23d4208d9be726c32f3eb24e64e837");
            return;
        }
        Dialog dialog = new PayDialog.Builder(this)
                .setMessage(message)
                .setLeftButton(cancel, d -> {
                    // The dialog passed in is checked before use; cancel only dismisses it and
                    // sends nothing.
                    if (d != null) {
                        d.dismiss();
                    }
                })
                .setRightButton(confirm, d -> {
                    if (d != null) {
                        d.dismiss();
                        // Confirming sends the disable request under REQ_TAG_NOPASS_DISABLE; its
                        // reply is what sets the flag and redraws the switch.
                        PayRetrofit.getInstance().create(PayCommonRequestService.class, this, REQ_TAG_NOPASS_DISABLE).disableWechatNoPass(MTPayConfig.getInstance().getUserToken());
                    }
                }).build();
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "b258bba6184eb02f66cb2b19bf62fee6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "b258bba6184eb02f66cb2b19bf62fee6");
            return;
        }
        super.onSaveInstanceState(outState);
        // Stores the setting even when it is still null; onCreate then sees no setting and
        // requests it again.
        outState.putSerializable(WX_NO_PASS_SETTING_INFO, nopassSetting);
    }
}
