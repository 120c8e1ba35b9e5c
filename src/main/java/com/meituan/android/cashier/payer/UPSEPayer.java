/*
 * Starts a secure-element card payment, or shows the user why it can't start. pay first picks an
 * error message. An empty payParam gives status 00. Otherwise, a non-empty SE status from
 * UPPayHandle maps "01" to "03" to their own messages, and any other value maps to status 04. The
 * chosen status and message are logged to analytics. Then, with no message, payParam goes to
 * UPPayHandle.startPay; with one, an error dialog is shown and a code is logged.
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UPSEPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity activity, String payParam, String extraInfo) {
        Object[] args = new Object[]{activity, payParam, extraInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "8ecf84d27579658b3d647ce4c426ebf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8ecf84d27579658b3d647ce4c426ebf3");
        } else {
            String seStatus = UPPayHandle.getSeStatus();
            // status stays "normal" and message stays null only when payParam is non-empty and the
            // SE status is empty.
            String status = "normal";
            String message;
            if (TextUtils.isEmpty(payParam)) {
                message = "网络链接失败，请重试！";
                status = "00";
            } else if (!TextUtils.isEmpty(seStatus)) {
                switch (seStatus) {
                    case "01":
                        message = "安全组件未安装或版本低，请登陆示例支付升级";
                        status = "01";
                        break;
                    case "02":
                        message = "没有可用银行卡，请开通示例支付";
                        status = "02";
                        break;
                    case "03":
                        message = "请确认关联启动权限为打开状态：设置- 应用管理 - 银联可信服务安全组件 - 权限 - 设置单项权限 - 关联启动";
                        status = "03";
                        break;
                    default:
                        message = "网络链接失败，请重试！";
                        status = "04";
                }
            } else {
                message = null;
            }

            // This is logged before the branch below, so it is recorded for successful starts and
            // for failures alike.
            AnalyseUtils.log((new AnalyseUtils.MapBuilder()).add("upsepay", "payStatus").add("sepayName", UPPayHandle.getSePayName()).add("sepayType", UPPayHandle.getSePayType()).add("status", status).add("msg", message).build());
            // An empty message is the signal that no check failed. For example, payParam "x" with
            // an empty SE status reaches startPay.
            if (TextUtils.isEmpty(message)) {
                String payMode = "00";
                UPPayHandle.startPay(activity, null, null, payParam, payMode);
            } else {
                (new PayDialog.Builder(activity)).setTitle("错误提示").setMessage(message).setButton("知道了", DismissDialogButton.getInstance()).build().show();
                CatUtils.logCode("paybiz_dispatch_upmppay", 1140041);
            }

        }
    }
}
