/* Stand-in for the risk-verification SDK's XXTEA cipher (no served package has it): the
 * corrected block TEA over the data's 32-bit little-endian words with its length appended, under
 * a 128-bit key (the key text's first 16 bytes, zero-padded); text travels as Base64. */
package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    static String encrypt(String text, String key) {
        int[] v = toInts(text.getBytes(StandardCharsets.UTF_8), true);
        return Base64.encodeToString(toBytes(encrypt(v, key(key)), false), Base64.NO_WRAP);
    }

    /** The text, or null when the data is not the key's cipher of a text. */
    static String decrypt(String base64, String key) {
        try {
            byte[] data = Base64.decode(base64, Base64.NO_WRAP);
            if (data.length == 0 || data.length % 4 != 0) {
                return null;
            }
            byte[] plain = toBytes(decrypt(toInts(data, false), key(key)), true);
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int[] key(String key) {
        return toInts(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), false);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], q = 6 + 52 / (n + 1), sum = q * DELTA, e, p;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) / 4;
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean withLength) {
        int n = data.length << 2;
        if (withLength) {
            int m = data[data.length - 1];
            n -= 4;
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
