package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.CardInfo;
import com.meituan.android.pay.model.bean.Icon;

import java.io.Serializable;

/** One way to pay with the pay code (balance, a bound card, or binding a new card: "cardpay"). */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pay_type")
    private String payType;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private Icon icon;
    @SerializedName("card_info")
    private CardInfo cardInfo;
    @SerializedName("status_info")
    private String statusInfo;
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("selected")
    private boolean selected;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
