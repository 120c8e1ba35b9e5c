package com.meituan.android.paybase.config;

import com.meituan.android.paybase.dialog.ToastUtils;

/**
 * Holds the host app's provider for the base pay library; the app sets it once at start.
 */
public final class PayBaseConfig {
    /** The pay server used unless the system property pay.host names another. */
    public static final String DEFAULT_HOST = "https://pay.example/";
    private static PayBaseProvider provider;
    /** Tells the user why the account was refused, on the screen that asked. */
    private static final UserLockExceptionHandler USER_LOCK_HANDLER =
            (activity, status, message) -> ToastUtils.showToast(activity, message);

    private PayBaseConfig() {
    }

    public static void a(PayBaseProvider payBaseProvider) {
        provider = payBaseProvider;
    }

    public static PayBaseProvider b() {
        return provider;
    }

    /** The handler of an account refused by the pay server (codes 401 to 405). */
    public static UserLockExceptionHandler c() {
        return USER_LOCK_HANDLER;
    }

    public static PayBaseProvider getProvider() {
        return provider;
    }

    public static PayBaseProvider getConfig() {
        return provider;
    }

    public static PayBaseProvider getInstance() {
        return provider;
    }

    /** The pay server's base URL, ending with "/". */
    public static String getHost() {
        String host = System.getProperty("pay.host", DEFAULT_HOST);
        return host.endsWith("/") ? host : host + "/";
    }
}
