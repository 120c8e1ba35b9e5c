package com.meituan.banma.monitor;

/**
 * The app's values that each monitor report carries: p app version, q user id, c current time
 * (ms), i report host, l and m extra tags, n app type, o business type.
 */
public interface MonitorCallback {
    String p();

    String q();

    long c();

    String i();

    String l();

    String m();

    int n();

    int o();
}
