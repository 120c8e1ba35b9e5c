/*
 * Two constructors build the password login body, one with an encryption key and one without.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Password login; without a password it asks for the key that encrypts it. */
public class PwdLoginRequest {
    public String account;
    public String password;
    /**
     * Stays null under the three-argument constructor; only the four-argument one sets it.
     */
    public String encryptionKey;
    public RiskRuleLoginContext context;

    public PwdLoginRequest(String account, String password, String encryptionKey, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.encryptionKey = encryptionKey;
        this.context = context;
    }

    /**
     * Three-argument form: sets account, password and context, and leaves encryptionKey null.
     */
    public PwdLoginRequest(String account, String password, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.context = context;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
