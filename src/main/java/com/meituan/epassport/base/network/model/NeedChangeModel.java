/*
 * Six independent flags read from the needChange part of a login or sign-up answer. Each flag
 * stays false unless the answer sends true, and several may be true at once. Every flag has a
 * public setter, so code can change it after parsing.
 */
package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** What the server asks the account holder to change after login. */
public class NeedChangeModel implements Serializable {
    /**
     * A key missing from the answer leaves its flag false, so such an answer asks for no change of
     * that kind.
     */
    private boolean needChangePassword;
    private boolean needChangeLogin;
    private boolean needChangeName;
    private boolean needChangeContact;
    private boolean needBindMobile;
    private boolean needChangeRepetition;

    public boolean isNeedChangePassword() {
        return needChangePassword;
    }

    public void setNeedChangePassword(boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public boolean isNeedChangeLogin() {
        return needChangeLogin;
    }

    public void setNeedChangeLogin(boolean needChangeLogin) {
        this.needChangeLogin = needChangeLogin;
    }

    public boolean isNeedChangeName() {
        return needChangeName;
    }

    public void setNeedChangeName(boolean needChangeName) {
        this.needChangeName = needChangeName;
    }

    public boolean isNeedChangeContact() {
        return needChangeContact;
    }

    public void setNeedChangeContact(boolean needChangeContact) {
        this.needChangeContact = needChangeContact;
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public boolean isNeedChangeRepetition() {
        return needChangeRepetition;
    }

    public void setNeedChangeRepetition(boolean needChangeRepetition) {
        this.needChangeRepetition = needChangeRepetition;
    }
}
