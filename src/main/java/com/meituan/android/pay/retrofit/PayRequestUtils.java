package com.meituan.android.pay.retrofit;

import com.meituan.android.paycommon.lib.config.MTPayConfig;

import java.util.HashMap;

/**
 * The parameters of the current pay flow (trade, token, cashier type...), kept for the flow's
 * requests from the moment the pay screen starts until it starts again.
 */
public final class PayRequestUtils {

    /** Where the pay flow came from, sent with its requests. */
    public static String nbSource;
    /** The extra information of the flow, sent with its requests. */
    public static String extraInfo;

    private static final HashMap<String, String> PARAMS = new HashMap<>();

    private PayRequestUtils() {
    }

    public static synchronized String getParam(String key) {
        return PARAMS.get(key);
    }

    public static synchronized void putParam(String key, String value) {
        PARAMS.put(key, value);
    }

    public static synchronized void putParams(HashMap<String, String> params) {
        if (params != null) {
            PARAMS.putAll(params);
        }
    }

    public static synchronized void removeParam(String key) {
        PARAMS.remove(key);
    }

    public static synchronized void clearParams() {
        PARAMS.clear();
    }

    /** A copy of the parameters, for one request. */
    public static synchronized HashMap<String, String> getParams() {
        return new HashMap<>(PARAMS);
    }

    /** The host's extra request parameters. */
    public static String getRequestExtra() {
        return MTPayConfig.getProvider() == null ? null : MTPayConfig.getProvider().getRequestExtra();
    }
}
