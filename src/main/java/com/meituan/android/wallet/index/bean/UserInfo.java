/*
 * Holds a wallet display name, a root description and an integer wallet type, plus two constants
 * for the type values 1 and 2. Fields are bound from JSON by their names.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class UserInfo implements Serializable {
    public static final int WALLET_TYPE_COMMON = 1;
    public static final int WALLET_TYPE_HELLO = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1;
    public String rootDesc;
    public String walletName;
    /**
     * Stays 0 when the payload omits it, which matches neither WALLET_TYPE_COMMON nor
     * WALLET_TYPE_HELLO.
     */
    public int walletType;

    public int getWalletType() {
        return this.walletType;
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    public String getWalletName() {
        return this.walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public String getRootDesc() {
        return this.rootDesc;
    }

    public void setRootDesc(String rootDesc) {
        this.rootDesc = rootDesc;
    }
}
