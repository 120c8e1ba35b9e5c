package com.meituan.android.common.babel;

/**
 * The app's values that Babel sends with its logs: a the app version, b the app token, c the
 * channel hash, d the device uuid, e the app id, f the upload interval in ms, g the app name, h
 * the build version.
 */
public abstract class BabelConfig {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    /** Logs wait at most this long before they are uploaded. */
    public long f() {
        return 60_000L;
    }

    public abstract String g();

    public abstract String h();
}
