package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * One way to pay. PayerFactory picks the payer for a pay type; pay hands the order's pay info to
 * it, and the payer reports the outcome to PayerMediator.
 */
public abstract class Payer {
    public abstract void pay(Activity activity, String payInfo, String extraInfo);

    /** Opens the pay page that payInfo links to; an empty link is a failed payment. */
    public void startPay(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            PayFailInfo info = new PayFailInfo();
            info.setMessage("empty pay url");
            PayerMediator.getInstance().onPayResult(PayerMediator.getInstance().getPayType(), 0, info);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
