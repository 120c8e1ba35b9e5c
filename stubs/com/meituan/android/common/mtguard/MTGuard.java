/* Stand-in for the MTGuard device-security SDK (a native SDK, not served): there is no secure element here, so the
   user identification is a random id made once per process, as UTF-8 bytes. */
package com.meituan.android.common.mtguard;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MTGuard {
    private static final byte[] IDENTIFICATION = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private MTGuard() {
    }

    public static void init(Context ctx) {
    }

    public static byte[] userIdentification() {
        return IDENTIFICATION.clone();
    }

    public static byte[] userIdentification(Context ctx) {
        return userIdentification();
    }
}
