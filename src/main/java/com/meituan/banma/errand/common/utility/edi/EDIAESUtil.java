/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and passes the ciphertext
 * around as Base64 text. Both methods turn the key and IV strings straight into bytes, so the key
 * must come to 16, 24 or 32 bytes and the IV to 16 bytes, or init throws. Each method first lets a
 * patch dispatcher take the call and return its result.
 */
package com.meituan.banma.errand.common.utility.edi;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EDIAESUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both methods read this shared value, so a round trip only works while encrypt and decrypt
     * see the same transformation.
     */
    public static String cipherTransformation = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content, String encryptKey, String aesIV) throws Exception {
        Object[] objArr = new Object[]{content, encryptKey, aesIV};
        ChangeQuickRedirect changeQuickRedirect = EDIAESUtil.changeQuickRedirect;
        // When the dispatcher claims this call, its result is returned and the local cipher code
        // is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10677398)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10677398);
        }
        byte[] contentBytes = content.getBytes();
        byte[] keyBytes = encryptKey.getBytes();
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
        // Key and IV bytes come from the platform default charset,
        // so both sides need matching ASCII-compatible strings.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), iv);
        // PKCS5 padding rounds up to the next 16-byte block, so 5 bytes of text become 16 bytes of
        // ciphertext and 16 bytes become 32.
        byte[] result = cipher.doFinal(contentBytes);
        // Base64.DEFAULT inserts line breaks into long output. Decrypt accepts
        // them.
        return new String(Base64.encode(result, Base64.DEFAULT), "UTF-8");
    }

    public static String decrypt(String content, String encryptKey, String aesIV) throws Exception {
        Object[] objArr = new Object[]{content, encryptKey, aesIV};
        ChangeQuickRedirect changeQuickRedirect = EDIAESUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10889179)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10889179);
        }
        // The Base64 step is undone first, giving the raw padded blocks that encrypt produced.
        byte[] contentByte = Base64.decode(content.getBytes(), Base64.DEFAULT);
        byte[] keyBytes = encryptKey.getBytes();
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
        // A wrong key or IV usually fails the padding check in doFinal and
        // throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), iv);
        byte[] result = cipher.doFinal(contentByte);
        // The result is read back as UTF-8, which matches text that encrypt read with a UTF-8
        // default charset.
        return new String(result, "UTF-8");
    }
}
