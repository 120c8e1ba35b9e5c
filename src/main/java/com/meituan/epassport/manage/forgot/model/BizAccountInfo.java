/*
 * Serializable wrapper that holds one BizInfoResult in bizAccount. @Keep stops code shrinking from
 * removing or renaming it, so the field name stays as declared.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BizAccountInfo implements Serializable {

    public BizInfoResult bizAccount;

    public BizInfoResult getBizAccount() {
        return bizAccount;
    }

    public void setBizAccount(BizInfoResult bizAccount) {
        this.bizAccount = bizAccount;
    }
}
