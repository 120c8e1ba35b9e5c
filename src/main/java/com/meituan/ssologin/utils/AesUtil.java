/*
 * Encrypts a string with AES and returns the ciphertext as Base64 text, or null if any step
 * throws.
 */
package com.meituan.ssologin.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.base64.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */

public class AesUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String data, String key) {
        // When PatchProxy reports support for this method's numeric id, the arguments go to
        // accessDispatch and its result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{data, key}, null, changeQuickRedirect, 5151555)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, key}, null, changeQuickRedirect, 5151555);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] dataBytes = data.getBytes("UTF-8");
            // The key string's bytes are used directly as the AES key, so their count must be a
            // valid AES key length (16, 24 or 32 bytes); any other length makes init throw, and
            // the method returns null.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] result = cipher.doFinal(dataBytes);
            return Base64.encode(result);
        } catch (Exception e) {
            // Every failure ends here, including a null data or key, so callers see only a null
            // result and no cause.
            return null;
        }
    }
}
