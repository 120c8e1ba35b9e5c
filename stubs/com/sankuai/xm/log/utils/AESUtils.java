/* Stand-in for the IM log SDK's AES helper (an IM provider's SDK that no registry serves): a key of
 * the asked size derived from a seed by SHA-256, and AES of a text as Base64 and back; null when
 * it fails. */
package com.sankuai.xm.log.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
    private AESUtils() {
    }

    public static byte[] generateKey(byte[] seed, int bits) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), bits / 8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
