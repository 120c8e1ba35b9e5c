package com.meituan.ssologin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the tokens (tgc, ssoid) that the SSO login keeps in its preferences, with an AES key
 * made once for this install and kept beside them.
 */
public class TokenManager {
    static final String KEY_SECRET = "key_token_secret";

    String secret() {
        String key = QuickPreferences.getInstance().getString(KEY_SECRET, "");
        if (key.length() != 16) {
            byte[] raw = new byte[12];
            new SecureRandom().nextBytes(raw);
            key = Base64.encodeToString(raw, Base64.NO_WRAP);
            QuickPreferences.getInstance().putString2(KEY_SECRET, key);
        }
        return key;
    }

    public String encrypt(String plain) {
        return plain == null ? null : AesUtil.encrypt(plain, secret());
    }

    /** The plain text, or null when the text was not encrypted with this install's key. */
    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret().getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
