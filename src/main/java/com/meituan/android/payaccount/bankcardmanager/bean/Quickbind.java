/*
 * Pairs a TipsInfo with a list of QuickBankInfo entries under the field names info and banklist.
 * Serializing this object also needs TipsInfo and the list entries to be serializable.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class Quickbind implements Serializable{

    public static final long serialVersionUID = 2496822289235190383L;
    public TipsInfo info;
    public List<QuickBankInfo> banklist;

    public TipsInfo getInfo() {
        return info;
    }

    public void setInfo(TipsInfo info) {
        this.info = info;
    }

    public List<QuickBankInfo> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<QuickBankInfo> banklist) {
        this.banklist = banklist;
    }
}
