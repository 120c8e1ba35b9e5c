package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The UnionPay phone pay (SE) channel. Its SDK and the UnionPay security component are missing on
 * this machine, so the status says that the component is not installed ("01") and a started pay
 * ends cancelled: nothing is paid.
 */
public final class UPPayHandle {
    private static final String NOT_INSTALLED = "01";

    private static UPStatus status;

    /** What the security component last said: its status code, the phone maker's pay name and type. */
    public static class UPStatus {
        public final String seStatus;
        public final String sePayName;
        public final String sePayType;

        public UPStatus(String seStatus, String sePayName, String sePayType) {
            this.seStatus = seStatus;
            this.sePayName = sePayName;
            this.sePayType = sePayType;
        }
    }

    /** Told what the security component found: its pay and cards, or why it could not answer. */
    public interface OnUPPayInfoCallBack {
        void onResult(String identify, String pluginId, int bankNum, Bundle info);

        void onError(String identify, String pluginId, String errorCode, String errorMsg);
    }

    private UPPayHandle() {
    }

    /** Forgets (null) or sets what the security component said. */
    public static void setStatus(UPStatus upStatus) {
        status = upStatus;
    }

    /**
     * Asks the security component for the phone's SE pay; with no component on this machine it
     * answers that the component is not installed.
     */
    public static void fetchSEPayInfo(Context context, OnUPPayInfoCallBack callBack) {
        setStatus(new UPStatus(NOT_INSTALLED, null, null));
        if (callBack != null) {
            callBack.onError(null, null, NOT_INSTALLED, "UnionPay security component not installed");
        }
    }

    /** The SE pay state that the cashier sends to the dispatcher: status, name and type, by "|". */
    public static String getPayInfo(Context context) {
        return getSeStatus() + "|" + nullToEmpty(getSePayName()) + "|" + nullToEmpty(getSePayType());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Empty when an SE pay can start, else the reason code ("01" to "03"). */
    public static String getSeStatus() {
        return status != null ? status.seStatus : NOT_INSTALLED;
    }

    /** The phone maker's pay name, known only once the component answered. */
    public static String getSePayName() {
        return status != null ? status.sePayName : null;
    }

    public static String getSePayType() {
        return status != null ? status.sePayType : null;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String payParam, String mode) {
        PayerMediator.getInstance().onPayResult("upsepay", -1, null);
    }
}
