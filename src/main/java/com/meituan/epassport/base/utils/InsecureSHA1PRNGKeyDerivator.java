package com.meituan.epassport.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a key of the given size from a password by chained SHA-1 blocks (SHA-1 of the seed and
 * a block counter), the same bytes for the same password every time.
 */
public class InsecureSHA1PRNGKeyDerivator {
    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] key = new byte[keySizeInBytes];
            for (int off = 0, counter = 0; off < keySizeInBytes; counter++) {
                sha1.update(seed);
                sha1.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
                byte[] block = sha1.digest();
                int n = Math.min(block.length, keySizeInBytes - off);
                System.arraycopy(block, 0, key, off, n);
                off += n;
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
