// Stand-in for the security SDK's device fingerprint (not served by any registry; its collector
// can't run here). init keeps the app context. The fingerprint is the SHA-256, in hex, of the device build and the values that
// the app's provider gives, so it stays the same for the same device and app state. The user
// identification is a random id made once per process, as UTF-8 bytes.
package com.meituan.android.common.mtguard;

import android.os.Build;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MTGuard {
    private static volatile android.content.Context context;

    /** Starts the SDK for the app; there is no native guard here, so it only keeps the context. */
    public static void init(android.content.Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static String deviceFingerprintData(DFPInfoProvider provider) {
        String input = Build.FINGERPRINT + '|' + provider.getUUID() + '|' + provider.getChannel() + '|'
                + provider.dpid() + '|' + provider.source() + '|' + provider.business();
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static final byte[] IDENTIFICATION = java.util.UUID.randomUUID().toString()
            .getBytes(java.nio.charset.StandardCharsets.UTF_8);

    public static byte[] userIdentification() {
        return IDENTIFICATION.clone();
    }

    public static byte[] userIdentification(android.content.Context ctx) {
        return userIdentification();
    }
}
