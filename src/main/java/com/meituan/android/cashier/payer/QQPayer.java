/*
 * Starts a QQ wallet payment from a JSON payment description. pay parses payInfo into QQPay with
 * Gson via parseQQPay. It copies that into the SDK's PayApi through buildPayApi and makes an
 * IOpenApi for the parsed appId. checkApiAvailable then confirms that mobile QQ is installed and
 * supports "pay", after which PayApi.checkParams and IOpenApi.execApi hand the request to QQ. Each
 * failure branch reports under "b_aFzGp" with a CatUtils code under "paybiz_dispatch_QQWallet",
 * while success reports "b_lWHnn" with code 200.
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.qqpay.QQPayUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.google.gson.JsonParseException;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQPayer extends Payer {
    /**
     * Read at the entry of every method here; when PatchProxy accepts a call against it, the
     * redirect's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(final Activity cashierActivity, String payInfo, String payToken) {
        Object[] objArr = {cashierActivity, payInfo, payToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts this call, accessDispatch handles it and the normal
        // body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4695e9ae1c2055ac7763245e4494157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f4695e9ae1c2055ac7763245e4494157");
            return;
        }
        QQPay qqPay;
        // Malformed JSON becomes a null QQPay, so a parse failure takes the same path as a missing
        // payload.
        try {
            qqPay = parseQQPay(payInfo);
        } catch (JsonParseException e) {
            qqPay = null;
        }
        // openApi is only made when parsing produced a QQPay, because createOpenApi needs its
        // appId.
        IOpenApi openApi = qqPay == null ? null : QQPayUtils.createOpenApi(cashierActivity.getApplicationContext(), qqPay.appId);
        PayApi payApi = buildPayApi(qqPay, cashierActivity.getApplicationContext());
        if (payApi == null || openApi == null) {
            // The error text names each missing object: a null QQPay makes both null, giving
            // "PayApi_openApi_null", while a null openApi alone gives "openApi_null". This branch
            // returns without a toast.
            String error = "";
            if (payApi == null) {
                error = error + "PayApi_";
            }
            if (openApi == null) {
                error = error + "openApi_";
            }
            AnalyseUtils.reportInstant("b_aFzGp", new AnalyseUtils.InstantReportBuilder().withDefaults().add("default", error + "null").build());
            CatUtils.logCode("paybiz_dispatch_QQWallet", -9753);
            return;
        }
        // When checkApiAvailable fails, it has already shown its own toast and report, so nothing
        // more happens here.
        if (checkApiAvailable(openApi, cashierActivity)) {
            if (payApi.checkParams()) {
                // The third-party pay flag is set before execApi and is not cleared in this
                // method, even when execApi returns false.
                if (cashierActivity instanceof MTCashierActivity) {
                    ((MTCashierActivity) cashierActivity).setInThirdPayStatus(true);
                }
                // A true result is the only path that reports success code 200.
                if (openApi.execApi(payApi)) {
                    AnalyseUtils.reportInstant("b_lWHnn", new AnalyseUtils.InstantReportBuilder().withDefaults().build());
                    CatUtils.logCode("paybiz_dispatch_QQWallet", 200);
                    return;
                }
                AnalyseUtils.reportInstant("b_aFzGp", new AnalyseUtils.InstantReportBuilder().withDefaults().add("default", "execApi_return_false").build());
                CatUtils.logCode("paybiz_dispatch_QQWallet", 1140034);
                return;
            }
            // Reached when PayApi.checkParams rejects the copied fields; this is the only branch
            // in pay that shows the payment-failed toast.
            AnalyseUtils.reportInstant("b_aFzGp", new AnalyseUtils.InstantReportBuilder().withDefaults().add("default", "invalid_parameter").build());
            CatUtils.logCode("paybiz_dispatch_QQWallet", 1140031);
            ToastUtils.showToast((Context) cashierActivity, (Object) cashierActivity.getString(R.string.cashier__qq__pay_fail), true);
        }
    }

    /**
     * Installation is checked before API support. A missing QQ reports "uninstall_qqwallet" with
     * code 1140032, and an installed QQ without "pay" support reports "qqwallet_low_version" with
     * code 1140033. With a null activity, both failures return false silently, with no toast or
     * report.
     */
    public static boolean checkApiAvailable(IOpenApi iOpenApi, Activity activity) {
        Object[] objArr = {iOpenApi, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1289bf32c0cb423c373ec07d6579bd9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f1289bf32c0cb423c373ec07d6579bd9")).booleanValue();
        }
        if (!iOpenApi.isMobileQQInstalled()) {
            if (activity != null) {
                ToastUtils.showToast(activity, activity.getString(R.string.cashier__qq__not_installed), true);
                AnalyseUtils.reportInstant("b_aFzGp", new AnalyseUtils.InstantReportBuilder().withDefaults().add("default", "uninstall_qqwallet").build());
                CatUtils.logCode("paybiz_dispatch_QQWallet", 1140032);
            }
            return false;
        } else if (iOpenApi.isMobileQQSupportApi("pay")) {
            return true;
        } else {
            if (activity != null) {
                ToastUtils.showToast(activity, activity.getString(R.string.cashier__qq__not_supported), true);
                AnalyseUtils.reportInstant("b_aFzGp", new AnalyseUtils.InstantReportBuilder().withDefaults().add("default", "qqwallet_low_version").build());
                CatUtils.logCode("paybiz_dispatch_QQWallet", 1140033);
            }
            return false;
        }
    }

    /**
     * Gson throws JsonParseException on malformed JSON, which pay catches. Fields absent from the
     * payload stay null, or 0 for timeStamp.
     */
    public static QQPay parseQQPay(String payContent) {
        Object[] objArr = {payContent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11508ef07b5402f3180bb9a5de329ec1", 4611686018427387904L)) {
            return (QQPay) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "11508ef07b5402f3180bb9a5de329ec1");
        }
        return GsonProvider.getGson().fromJson(payContent, QQPay.class);
    }

    /**
     * Returns null only for a null QQPay. Fields are copied unchanged except for three: pubAcc and
     * pubAccHint, where null becomes an empty string, and callbackScheme, which is built from the
     * host package. For example, a package "com.example.shop" gives "com.example.shop.qqapppay".
     */
    public static PayApi buildPayApi(QQPay qqPay, Context context) {
        Object[] objArr = {qqPay, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "94ea129427950736d2873b8a66b1c8a4", 4611686018427387904L)) {
            return (PayApi) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "94ea129427950736d2873b8a66b1c8a4");
        } else if (qqPay == null) {
            return null;
        } else {
            PayApi payApi = new PayApi();
            payApi.appId = qqPay.appId;
            payApi.nonce = qqPay.nonce;
            payApi.tokenId = qqPay.tokenId;
            payApi.bargainorId = qqPay.bargainorId;
            payApi.timeStamp = qqPay.timeStamp;
            payApi.pubAcc = qqPay.pubAcc == null ? "" : qqPay.pubAcc;
            payApi.pubAccHint = qqPay.pubAccHint == null ? "" : qqPay.pubAccHint;
            payApi.sig = qqPay.sig;
            payApi.sigType = qqPay.sigType;
            payApi.serialNumber = qqPay.serialNumber;
            payApi.callbackScheme = context.getPackageName() + ".qqapppay";
            return payApi;
        }
    }

    /**
     * Gson target for the payInfo JSON; buildPayApi copies each of its ten data fields into
     * PayApi.
     */
    @JsonBean
    public static class QQPay {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String bargainorId;
        public String nonce;
        public String pubAcc;
        public String pubAccHint;
        public String serialNumber;
        public String sig;
        public String sigType;
        /**
         * The only non-String field, so a payload without it leaves 0 rather than null.
         */
        public long timeStamp;
        public String tokenId;
    }
}
