/*
 * Serializable JSON bean for a bank list payload: a title, the list of Bank entries, and two
 * BankDesc texts, one for the full bank list and one for the recorded bank selection.
 */
package com.sankuai.conch.discount.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class BanksListInfo implements Serializable {

    /**
     * The payload keys allBankDes and recordBankDes map to fields with different names, so the
     * Java fields can be renamed but the annotation strings must stay equal to the keys.
     */
    @SerializedName("allBankDes")
    public BankDesc allBankDesc;

    @SerializedName("recordBankDes")
    public BankDesc selectedBankDesc;

    public List<Bank> bankInfos;

    public String title;

    public BankDesc getAllBankDesc() {
        return allBankDesc;
    }

    public List<Bank> getBankInfos() {
        return bankInfos;
    }

    public void setBankInfos(List<Bank> bankInfos) {
        this.bankInfos = bankInfos;
    }

    public BankDesc getSelectedBankDesc() {
        return selectedBankDesc;
    }

    public void setSelectedBankDesc(BankDesc selectedBankDesc) {
        this.selectedBankDesc = selectedBankDesc;
    }

    public void setAllBankDesc(BankDesc allBankDesc) {
        this.allBankDesc = allBankDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
