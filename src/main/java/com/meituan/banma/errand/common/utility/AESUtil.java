/*
 * Encrypts strings into Base64 text and decrypts raw cipher bytes back into strings, using AES
 * with ECB mode and PKCS5 padding. encrypt and decrypt both swap a null or empty key for a fixed
 * built-in key and build a key spec from the key string's bytes. They then hand off to a cipher
 * helper that turns any exception into a null result. Every method first asks PatchProxy whether a
 * replacement is registered for its own id and, if so, returns that dispatched result instead of
 * running its body.
 */
package com.meituan.banma.errand.common.utility;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * Patch hook shared by all methods; when PatchProxy.isSupport reports a replacement for a
     * method's id, the method returns accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the key string's bytes in the platform default charset as raw key material. AES accepts
     * only 16, 24 or 32 bytes, so a 10-byte key passes here but makes Cipher.init throw later, and
     * the helpers turn that into null.
     */
    private static SecretKeySpec createAesKey(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16071754)) {
            return (SecretKeySpec) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16071754);
        }
        return new SecretKeySpec(key.getBytes(), "AES");
    }

    public static String encrypt(String content, String key) {
        Object[] objArr = new Object[]{content, key};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15791966)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15791966);
        }
        String transformation = "AES/ECB/PKCS5Padding";
        // The same fallback appears in decrypt, so text encrypted without a key can still be
        // decrypted without one.
        if (TextUtils.isEmpty(key)) {
            key = "PLACEHOLDER_KEY_";
        }
        // Content is converted outside any try block, so a null content throws here instead of
        // yielding null.
        byte[] encrypted = encryptBytes(transformation, createAesKey(key), content.getBytes());
        // Base64.DEFAULT inserts line breaks into long output; null means the cipher step failed.
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Takes raw cipher bytes, not the Base64 text that encrypt returns, so callers must
     * Base64-decode first.
     */
    public static String decrypt(byte[] data, String key) {
        Object[] objArr = new Object[]{data, key};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13748470)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13748470);
        }
        String transformation = "AES/ECB/PKCS5Padding";
        if (TextUtils.isEmpty(key)) {
            key = "PLACEHOLDER_KEY_";
        }
        byte[] decrypted = decryptBytes(transformation, createAesKey(key), data);
        // Decodes with the platform default charset, matching the getBytes call in encrypt.
        return decrypted == null ? null : new String(decrypted);
    }

    /**
     * Creates a new Cipher on each call. Any failure, such as a bad transformation or a wrong key
     * length, returns null instead of throwing.
     */
    private static byte[] encryptBytes(String transformation, SecretKey secretKey, byte[] data) {
        Object[] objArr = new Object[]{transformation, secretKey, data};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10317432)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10317432);
        }
        try {
            Cipher instance = Cipher.getInstance(transformation);
            instance.init(Cipher.ENCRYPT_MODE, secretKey);
            return instance.doFinal(data);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Mirror of encryptBytes in decrypt mode; a wrong key or corrupt padding makes doFinal throw,
     * which becomes null.
     */
    private static byte[] decryptBytes(String transformation, SecretKey secretKey, byte[] data) {
        Object[] objArr = new Object[]{transformation, secretKey, data};
        ChangeQuickRedirect changeQuickRedirect = AESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2690224)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2690224);
        }
        try {
            Cipher instance = Cipher.getInstance(transformation);
            instance.init(Cipher.DECRYPT_MODE, secretKey);
            return instance.doFinal(data);
        } catch (Exception unused) {
            return null;
        }
    }
}
