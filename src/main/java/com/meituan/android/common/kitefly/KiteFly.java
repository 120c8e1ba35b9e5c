package com.meituan.android.common.kitefly;

import java.util.UUID;

/**
 * Entry of the kitefly log reporter.
 */
public final class KiteFly {
    private KiteFly() {
    }

    /** A new id for a reporting session, unique per call. */
    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }
}
