package com.meituan.android.paybase.common.analyse;

/**
 * The trade that the pay flow's analytics events belong to, from the flow's start until its
 * screen closes.
 */
public final class MeituanPayAnalyseUtil {
    private static String transId;

    private MeituanPayAnalyseUtil() {
    }

    public static void setTransId(String id) {
        transId = id;
    }

    public static String getTransId() {
        return transId;
    }

    public static void clear() {
        transId = null;
    }
}
