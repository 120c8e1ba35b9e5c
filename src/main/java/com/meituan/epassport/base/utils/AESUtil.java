/*
 * Encrypts and decrypts strings with a password: the password becomes an AES key, the text bytes
 * go through AES in CBC mode with PKCS5 padding, and cipher bytes travel as uppercase hex. encrypt
 * and decrypt are the public entry points; each derives the key, then runs the cipher and hex
 * helpers in opposite order, so output of encrypt turns back into the text with the same password.
 * Every method first offers the call to PatchProxy through the shared changeQuickRedirect field
 * and runs its own body only when isSupport returns false.
 */
package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String password, String cleartext) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {password, cleartext}, null, changeQuickRedirect, 14178016)) {
            return (String) PatchProxy.accessDispatch(new Object[] {password, cleartext}, null, changeQuickRedirect, 14178016);
        }
        // Null and empty cleartext both give an empty string, while a cipher failure below gives
        // null, so callers can get three kinds of result.
        if (TextUtils.isEmpty(cleartext)) {
            return "";
        }
        // Key derivation sits outside the try, so a null password throws from password.getBytes()
        // in deriveKey instead of returning null.
        byte[] keyData = deriveKey(password, 32).getEncoded();
        try {
            // Text bytes use the platform default charset, as does new String in decrypt; e.g. 5
            // bytes pad to one 16-byte block, giving 32 hex characters.
            return bytesToHex(aesEncrypt(keyData, cleartext.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String password, String ciphertext) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {password, ciphertext}, null, changeQuickRedirect, 15204153)) {
            return (String) PatchProxy.accessDispatch(new Object[] {password, ciphertext}, null, changeQuickRedirect, 15204153);
        }
        if (TextUtils.isEmpty(ciphertext)) {
            return "";
        }
        byte[] keyData = deriveKey(password, 32).getEncoded();
        try {
            // Any failure here, such as a wrong key failing the padding check or a non-hex pair in
            // hexToBytes, is caught below and returns null.
            byte[] result = aesDecrypt(keyData, hexToBytes(ciphertext));
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static private SecretKey deriveKey(final String password, final int keyLength) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {password, new Integer(keyLength)}, null, changeQuickRedirect, 13969135)) {
            return (SecretKey) PatchProxy.accessDispatch(new Object[] {password, new Integer(keyLength)}, null, changeQuickRedirect, 13969135);
        }
        byte[] passwordBytes = password.getBytes();

        // decrypt can only undo encrypt if this returns the same key bytes for the same password
        // and length.
        return new SecretKeySpec(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passwordBytes, keyLength), "AES");
    }

    private static byte[] aesEncrypt(final byte[] keyBytes, final byte[] clear) throws Exception {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {keyBytes, clear}, null, changeQuickRedirect, 15677260)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[] {keyBytes, clear}, null, changeQuickRedirect, 15677260);
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a block-size array of zero bytes, built the same way in aesDecrypt, so no IV
        // has to be stored with the cipher text.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] aesDecrypt(final byte[] keyBytes, final byte[] encrypted) throws Exception {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {keyBytes, encrypted}, null, changeQuickRedirect, 15510801)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[] {keyBytes, encrypted}, null, changeQuickRedirect, 15510801);
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static byte[] hexToBytes(String hexString) throws NumberFormatException {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {hexString}, null, changeQuickRedirect, 8010260)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[] {hexString}, null, changeQuickRedirect, 8010260);
        }
        // Integer division drops an odd trailing character; e.g. "0AFF" gives len 2 and bytes
        // {0x0A, (byte) 0xFF = -1}.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        // Integer.valueOf with radix 16 accepts either letter case, which lets it read the
        // uppercase output of bytesToHex, and throws NumberFormatException on a non-hex pair.
        for (int i = 0; i < len; i++) result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    private static String bytesToHex(byte[] data) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {data}, null, changeQuickRedirect, 5097898)) {
            return (String) PatchProxy.accessDispatch(new Object[] {data}, null, changeQuickRedirect, 5097898);
        }
        // A null array gives an empty string; an empty array also gives one, since the loop never
        // runs.
        if (data == null) {
            return "";
        } else {
            int len = data.length;
            String result = "";
            StringBuffer result2 = new StringBuffer(2 * len);
            for (int i = 0; i < len; ++i) {
                appendHexByte(result2, data[i]);
            }
            result = result2.toString();
            return result;
        }
    }

    private static void appendHexByte(StringBuffer out, byte b) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {out, new Byte(b)}, null, changeQuickRedirect, 429854)) {
            PatchProxy.accessDispatch(new Object[] {out, new Byte(b)}, null, changeQuickRedirect, 429854);
            return;
        }
        int mask = 0x0F;
        final String hex = "0123456789ABCDEF";

        // The mask undoes sign extension: for b = -1 (0xFF), b >> 4 is still -1, and & 0x0F turns
        // it into 15, so 'F' and then 'F' are appended.
        int nibble = (b >> 4) & mask;
        out.append(hex.charAt(nibble));
        nibble = b & mask;
        out.append(hex.charAt(nibble));
    }
}
