package com.meituan.android.cashier.payer;

import android.app.Activity;

/**
 * The UnionPay phone pay (SE) channel. Its SDK and the UnionPay security component are missing on
 * this machine, so the status says that the component is not installed ("01") and a started pay
 * ends cancelled: nothing is paid.
 */
public final class UPPayHandle {
    private static final String NOT_INSTALLED = "01";

    private UPPayHandle() {
    }

    /** Empty when an SE pay can start, else the reason code ("01" to "03"). */
    public static String getSeStatus() {
        return NOT_INSTALLED;
    }

    /** The phone maker's pay name, known only once the component answered. */
    public static String getSePayName() {
        return null;
    }

    public static String getSePayType() {
        return null;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String payParam, String mode) {
        PayerMediator.getInstance().onPayResult("upsepay", -1, null);
    }
}
