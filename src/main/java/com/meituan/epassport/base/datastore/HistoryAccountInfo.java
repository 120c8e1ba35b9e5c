package com.meituan.epassport.base.datastore;

import java.io.Serializable;

/** An account typed on this device, with its remembered password. */
public class HistoryAccountInfo implements Serializable {
    private String account;
    private String password;

    public HistoryAccountInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
