package com.meituan.ssologin.entity.response;

/** The key that encrypts the password, its secret and how the password is encrypted (1 AES, 2 MD5
 * then AES). */
public class EncryptionKeyResponse extends SsoResponse<EncryptionKeyResponse.Data> {
    public static class Data {
        public String encryptionKey;
        public String encryptionSecret;
        public int passwordMode;

        public String getEncryptionKey() {
            return encryptionKey;
        }

        public String getEncryptionSecret() {
            return encryptionSecret;
        }

        public int getPasswordMode() {
            return passwordMode;
        }
    }
}
