/*
 * Decrypts AES data with a key built from a password string's bytes and returns the text, or null
 * when decryption fails. decryptToString builds the key through createKeySpec, then doCipher runs
 * an AES/ECB/PKCS5Padding cipher in decrypt mode. Each method first asks PatchProxy whether to
 * hand the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.peisong.paotui.capture;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 封装的AES工具类
 */
public class AESUtil {
    /**
     * All three methods pass this shared field to PatchProxy on every call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static SecretKeySpec createKeySpec(String password) {
        if (PatchProxy.isSupport(new Object[]{password}, null, changeQuickRedirect, true, "6655e215b02bb1a6639aafcb43d73ccf", 4611686018427387904L, new Class[]{String.class}, SecretKeySpec.class)) {
            return (SecretKeySpec) PatchProxy.accessDispatch(new Object[]{password}, null, changeQuickRedirect, true, "6655e215b02bb1a6639aafcb43d73ccf", new Class[]{String.class}, SecretKeySpec.class);
        }
        // This uses the platform default charset. Cipher init accepts only 16, 24 or 32 bytes, so
        // a 16-character ASCII password gives AES-128. A null password throws here, outside
        // doCipher's catch.
        return new SecretKeySpec(password.getBytes(), "AES");
    }

    public static String decryptToString(byte[] encrypted, String password) {
        if (PatchProxy.isSupport(new Object[]{encrypted, password}, null, changeQuickRedirect, true, "a70757523f32188762c82c8d15b5ab9b", 4611686018427387904L, new Class[]{byte[].class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encrypted, password}, null, changeQuickRedirect, true, "a70757523f32188762c82c8d15b5ab9b", new Class[]{byte[].class, String.class}, String.class);
        }
        SecretKeySpec keySpec = createKeySpec(password);
        byte[] decrypted = doCipher("AES/ECB/PKCS5Padding", keySpec, encrypted);
        // The text is decoded with the platform default charset, and a null from doCipher is
        // passed straight back.
        return decrypted == null ? null : new String(decrypted);
    }

    /**
     * 解密失败时返回 null
     */
    private static byte[] doCipher(String method,
                                   SecretKey secretKey, byte[] content) {
        if (PatchProxy.isSupport(new Object[]{method, secretKey, content}, null, changeQuickRedirect, true, "9432ec1eb4988bc904fae7a48fc3e753", 4611686018427387904L, new Class[]{String.class, SecretKey.class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{method, secretKey, content}, null, changeQuickRedirect, true, "9432ec1eb4988bc904fae7a48fc3e753", new Class[]{String.class, SecretKey.class, byte[].class}, byte[].class);
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(method);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            // Any failure ends here as null, such as a wrong key length, bad padding or input that
            // is not a multiple of 16 bytes.
            return null;
        }
    }

}
