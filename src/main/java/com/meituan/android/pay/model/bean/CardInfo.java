/*
 * Holds a bank card entry parsed from JSON: bankCard from the key bank_card and nameExt from
 * name_ext, each with a plain getter and setter. It is Serializable with a fixed serialVersionUID
 * of 1.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("bank_card")
    private String bankCard;
    @SerializedName("name_ext")
    private String nameExt;

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getNameExt() {
        return nameExt;
    }

    public void setNameExt(String nameExt) {
        this.nameExt = nameExt;
    }
}
