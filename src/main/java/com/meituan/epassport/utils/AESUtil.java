/*
 * Encrypts and decrypts strings under a password string. deriveKey turns the password bytes into a
 * 32-byte AES key via InsecureSHA1PRNGKeyDerivator. aesEncrypt and aesDecrypt run
 * AES/CBC/PKCS5Padding, and bytesToHex and hexToBytes carry the cipher bytes to and from uppercase
 * hex text. encrypt and decrypt are the only public entry points and chain these steps in mirror
 * order. Failures inside the cipher steps are printed and returned as null rather than thrown.
 */
package com.meituan.epassport.utils;

import com.meituan.epassport.base.utils.InsecureSHA1PRNGKeyDerivator;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static String tagPrefix = "Epassport";
    public static String logTag = "AESUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null or empty text returns "" before any key work. Otherwise the result is the hex of the
     * padded ciphertext: 5 text bytes pad to one 16-byte block and give 32 hex characters, while
     * exactly 16 bytes gain a whole pad block and give 64. A null key throws from deriveKey, which
     * runs outside the try.
     */
    public static String encrypt(String key, String text) {
        if (PatchProxy.isSupport(new Object[]{key, text}, null, changeQuickRedirect, true, "9c889f7edd62521e63a11d54a9e7356d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, text}, null, changeQuickRedirect, true, "9c889f7edd62521e63a11d54a9e7356d");
        }
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        final SecretKey secretKey = deriveKey(key, 32);
        final byte[] raw = secretKey.getEncoded();
        try {
            // getBytes here and new String in decrypt both use the default charset (UTF-8 on
            // Android), so non-ASCII text comes back intact.
            final byte[] encrypted = aesEncrypt(raw, text.getBytes());
            final String encryptedString = bytesToHex(encrypted);
            return encryptedString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" for null or empty input. It returns null when hex parsing or the cipher throws,
     * for example on a padding failure from a wrong password; a wrong password can also, more
     * rarely, produce unreadable text instead of an exception.
     */
    public static String decrypt(String key, String cipherText) {
        if (PatchProxy.isSupport(new Object[]{key, cipherText}, null, changeQuickRedirect, true, "106e604d15369d3f57b48d5b48e55443", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, cipherText}, null, changeQuickRedirect, true, "106e604d15369d3f57b48d5b48e55443");
        }
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        final SecretKey secretKey = deriveKey(key, 32);
        final byte[] raw = secretKey.getEncoded();
        try {
            final byte[] encrypted = hexToBytes(cipherText);
            final byte[] outBytes = aesDecrypt(raw, encrypted);
            final String clearText = new String(outBytes);
            return clearText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both callers pass 32, which gives a 256-bit AES key. The password is read in the default
     * charset, and a null password throws a NullPointerException.
     */
    private static SecretKey deriveKey(final String password, final int keySizeInBytes) {
        if (PatchProxy.isSupport(new Object[]{password, new Integer(keySizeInBytes)}, null, changeQuickRedirect, true, "7654127ba367be09043b0f864fcbd4fb", 4611686018427387904L)) {
            return (SecretKey) PatchProxy.accessDispatch(new Object[]{password, new Integer(keySizeInBytes)}, null, changeQuickRedirect, true, "7654127ba367be09043b0f864fcbd4fb");
        }
        final byte[] passwordBytes = password.getBytes();
        final byte[] resultBytes = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passwordBytes, keySizeInBytes);
        final SecretKey key = new SecretKeySpec(resultBytes, "AES");
        return key;
    }

    private static byte[] aesEncrypt(final byte[] raw, final byte[] clear) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, clear}, null, changeQuickRedirect, true, "8de8255a0606c137d56dc54935c60fe8", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, clear}, null, changeQuickRedirect, true, "8de8255a0606c137d56dc54935c60fe8");
        }
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final byte[] zeroIv = new byte[cipher.getBlockSize()];
        final IvParameterSpec ivParameterSpec = new IvParameterSpec(zeroIv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        // doFinal pads up to a whole 16-byte block, so the output is 1 to 16 bytes longer than
        // clear.
        final byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] aesDecrypt(final byte[] raw, final byte[] encrypted) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, encrypted}, null, changeQuickRedirect, true, "97ff40650e341d8f2723a0da78c8e65d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, encrypted}, null, changeQuickRedirect, true, "97ff40650e341d8f2723a0da78c8e65d");
        }
        final SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final byte[] zeroIv = new byte[cipher.getBlockSize()];
        final IvParameterSpec ivParameterSpec = new IvParameterSpec(zeroIv);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        // doFinal checks and strips the padding; a mismatch throws, and decrypt turns that into
        // null.
        final byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Reads two characters per byte, in either letter case. An odd-length string loses its last
     * character, and a non-hex pair throws NumberFormatException. Example: "FF" parses to 255, and
     * byteValue() wraps it to -1, the same byte that bytesToHex writes as "FF".
     */
    private static byte[] hexToBytes(final String hexString) throws NumberFormatException {
        if (PatchProxy.isSupport(new Object[]{hexString}, null, changeQuickRedirect, true, "1602593f3ea38d3c935a5c6301d627d0", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{hexString}, null, changeQuickRedirect, true, "1602593f3ea38d3c935a5c6301d627d0");
        }
        final int length = hexString.length() / 2;
        final byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            final int h = i * 2;
            bytes[i] = Integer.valueOf(hexString.substring(h, h + 2), 16).byteValue();
        }
        return bytes;
    }

    private static String bytesToHex(final byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "8322b16c4eb3fae6aa8c5fce064aa0f6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "8322b16c4eb3fae6aa8c5fce064aa0f6");
        }
        // A null array gives "" instead of throwing.
        if (data == null) {
            return "";
        }
        // Sized at two characters per byte, so the buffer never has to grow.
        final StringBuffer buffer = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            appendHexByte(buffer, data[i]);
        }
        return buffer.toString();
    }

    private static void appendHexByte(final StringBuffer buffer, final byte value) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Byte(value)}, null, changeQuickRedirect, true, "8019f277e587967a918e80b57e133819", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Byte(value)}, null, changeQuickRedirect, true, "8019f277e587967a918e80b57e133819");
            return;
        }
        final String HB = "0123456789ABCDEF";
        // The shift binds tighter than the mask, and the mask removes the sign bits a negative
        // byte gains when widened. For -1 (0xFF), -1 >> 4 is still -1, and & 0xF gives 15, so the
        // pair written is "FF".
        buffer.append(HB.charAt(value >> 4 & 0xF));
        buffer.append(HB.charAt(value & 0xF));
    }

}
