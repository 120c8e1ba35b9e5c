/*
 * Abstract base for barcode payment screens that turns payment outcomes into navigation back to
 * BarCodeActivity. Success, and any failure except a "quickbank" one, start BarCodeActivity with a
 * "result" extra of 1 or 2. Cancel leaves the user on the current page. All three callbacks do
 * nothing once the activity is destroyed. The class also supplies the inherited WeChat no-password
 * flow with its guide URL and result query, and each method first checks PatchProxy for a
 * replacement body.
 */
package com.meituan.android.barcodecashier.base;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.BarCodeActivity;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.wxpay.MTWxNoPwdPayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BarCodeBaseActivity extends MTWxNoPwdPayBaseActivity {
    public static final int STATUS_FINISH = 1; // 付款成功
    public static final int STATUS_THIRD_PARTY_FAIL = 2; // 付款失败
    /**
     * Static, so shared by every instance; when PatchProxy.isSupport matches a method against it,
     * that method's own body is skipped and accessDispatch runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 支付成功回调
     *
     * @param payType 支付方式
     */
    public void onPaySuccess(String payType) {
        if (PatchProxy.isSupport(new Object[] {payType}, this, changeQuickRedirect, false, "c6f6ebcda481cbbadd984fb6ba03a159", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payType}, this, changeQuickRedirect, false, "c6f6ebcda481cbbadd984fb6ba03a159");
        } else if (this.activityEnable()) {
            // Callbacks arriving after destruction are dropped, so no page is
            // started from a dead activity.
            this.handlePayResultAndFinish(STATUS_FINISH);
            // Logged under the same key as the failure and cancel paths, each outcome with its own
            // code.
            CatUtils.logRate("paybiz_pay_barcoder", 200);
        }
    }

    public void onPayFail(String payType, String errorMsg) {
        if (PatchProxy.isSupport(new Object[] {payType, errorMsg}, this, changeQuickRedirect, false, "68f57465ce0280997ee922685dc5eb95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payType, errorMsg}, this, changeQuickRedirect, false, "68f57465ce0280997ee922685dc5eb95");
        } else if (this.activityEnable()) {
            // TextUtils.isEmpty is true for null, so a missing message skips the call without
            // throwing.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.a(this, errorMsg);
            }

            // 快捷银行卡支付失败时不跳转回扫码页
            if (!TextUtils.equals("quickbank", payType)) {
                this.handlePayResultAndFinish(STATUS_THIRD_PARTY_FAIL);
            }
            CatUtils.logRate("paybiz_pay_barcoder", -9753);
        }
    }

    public void onPayCancel(String payType) {
        if (PatchProxy.isSupport(new Object[] {payType}, this, changeQuickRedirect, false, "8228110b5f45ad1d3c1660d9d09891f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {payType}, this, changeQuickRedirect, false, "8228110b5f45ad1d3c1660d9d09891f1");
        } else if (this.activityEnable()) {
            // Unlike success and failure, cancel starts no activity, so the current page stays
            // open.
            ToastUtils.a(this, Integer.valueOf(R.string.barcode__pay_cancel));
            CatUtils.logRate("paybiz_pay_barcoder", -9854);
        }
    }

    private void handlePayResultAndFinish(int result) {
        if (PatchProxy.isSupport(new Object[] {result}, this, changeQuickRedirect, false, "4566044adefd2b62460e906f4bfa3a81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {result}, this, changeQuickRedirect, false, "4566044adefd2b62460e906f4bfa3a81");
        } else {
            // Always targets BarCodeActivity, whichever subclass is finishing.
            Intent intent = new Intent(this, BarCodeActivity.class);
            // A BarCodeActivity already on top gets the intent in onNewIntent rather than being
            // recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 清除栈内其他Activity, 并将BarCodeActivity置顶
            // The receiver gets 1 for success or 2 for third-party failure; no other value is sent
            // from this class.
            intent.putExtra("result", result);
            this.startActivity(intent);
        }
    }

    private boolean activityEnable() {
        // Reads the inherited isDestroyed flag, so the three pay callbacks become no-ops after
        // destruction.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "901a6ea754e66c94f8c29b016b7a30fe", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "901a6ea754e66c94f8c29b016b7a30fe") : !this.isDestroyed;
    }

    @Override
    public String getWechatUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d17db82e31ab5abcd819ff34d284179", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d17db82e31ab5abcd819ff34d284179");
        } else {
            // Returns null until a guide object has been set, so callers must handle a missing
            // URL.
            return this.wechatPayWithoutPswGuide != null ? this.wechatPayWithoutPswGuide.getGuideUrl() : null;
        }
    }

    @Override
    public void startResultRequest(IRequestCallback requestCallback, int taskId) {
        if (PatchProxy.isSupport(new Object[] {requestCallback, taskId}, this, changeQuickRedirect, false, "ec1676b7c5e91c2306bb6f5bcb32903f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {requestCallback, taskId}, this, changeQuickRedirect, false, "ec1676b7c5e91c2306bb6f5bcb32903f");
        } else {
            // The response goes to requestCallback tagged with taskId; the query always sends "1",
            // the global extra parameters from MTPayConfig, and the scene from
            // getWxnpResultQueryScence.
            PayRetrofit.getInstance().create(PayCommonRequestService.class, requestCallback, taskId).queryWechatNoPass("1", MTPayConfig.getInstance().getExtraParam(), this.getWxnpResultQueryScence());
        }
    }
}
