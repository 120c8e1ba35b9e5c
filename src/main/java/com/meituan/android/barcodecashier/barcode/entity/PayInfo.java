/*
 * Payment option read from JSON with Gson. The three snake_case keys map through @SerializedName
 * and the other fields use their own names under Gson's default naming. The class is Serializable,
 * so instances can also be stored with Java serialization.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.CardInfo;
import com.meituan.android.pay.model.bean.Icon;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class PayInfo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read from the JSON key pay_type.
     */
    @SerializedName("pay_type")
    private String payType;
    private String name;
    private Icon icon;
    @SerializedName("card_info")
    private CardInfo cardInfo;
    /**
     * When the JSON lacks selected or enable, these keep the default false.
     */
    private boolean selected;
    private boolean enable;
    @SerializedName("status_info")
    private String statusInfo;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }
}
