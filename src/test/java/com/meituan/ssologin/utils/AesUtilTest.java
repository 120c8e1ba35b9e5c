/*
 * Checks AesUtil.encrypt by decrypting its Base64 output separately with AES/ECB/PKCS5Padding
 * under the same key and comparing the UTF-8 text, Chinese characters included. A key of the wrong
 * length makes encrypt return null rather than throw.
 */
package com.meituan.ssologin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.ssologin.utils.base64.Base64;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtilTest {
    @Test
    public void passwordIsSentAesEncryptedUnderTheServersKeyAsBase64() throws Exception {
        // Sixteen ASCII characters give the 16-byte key that AES-128 needs.
        String key = "0123456789abcdef";
        String sent = AesUtil.encrypt("密码pass123", key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        // The output is treated as ASCII Base64 text and decoded before decryption.
        byte[] plain = cipher.doFinal(new Base64().decode(sent.getBytes(StandardCharsets.US_ASCII)));
        assertEquals("密码pass123", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void aKeyOfAWrongLengthGivesNothing() {
        assertNull(AesUtil.encrypt("pass", "short"));
    }
}
