/*
 * Hashes text into lowercase hex for cache file names, and checks that a window of a buffer is in
 * bounds, throwing on bad input.
 */
package com.dianping.imagemanager.video.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ProxyCacheUtils {
    private ProxyCacheUtils() {
    }

    /** The hex MD5 of the text, used to name cache files. */
    public static String computeMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x prints a negative byte as its unsigned value, e.g. -1 as "ff". Each byte
                // therefore gives two digits, and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks that offset and length lie inside the buffer. */
    public static void assertBuffer(byte[] buffer, long offset, int length) {
        if (buffer == null) {
            throw new NullPointerException("Buffer must be not null!");
        }
        // The sum is computed as a long, so it cannot overflow. With a 10-byte buffer, offset 8
        // and length 3 give 11 and throw, while offset 10 and length 0 pass.
        if (offset < 0 || length < 0 || offset + length > buffer.length) {
            throw new IllegalArgumentException("Buffer of " + buffer.length + " can't take " + length + " bytes at " + offset);
        }
    }
}
