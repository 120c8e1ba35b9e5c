/*
 * Holds three strings for a trade entry: a description, an icon and a URL. Each is bound from JSON
 * by its field name, since no SerializedName is given. Accessors only read and write these fields.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class TradeInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = 9000979474463973791L;
    public String tradeInfoDesc;
    public String tradeInfoIcon;
    public String tradeInfoUrl;

    public String getTradeInfoDesc() {
        return this.tradeInfoDesc;
    }

    public void setTradeInfoDesc(String tradeInfoDesc) {
        this.tradeInfoDesc = tradeInfoDesc;
    }

    public String getTradeInfoIcon() {
        return this.tradeInfoIcon;
    }

    public void setTradeInfoIcon(String tradeInfoIcon) {
        this.tradeInfoIcon = tradeInfoIcon;
    }

    public String getTradeInfoUrl() {
        return this.tradeInfoUrl;
    }

    public void setTradeInfoUrl(String tradeInfoUrl) {
        this.tradeInfoUrl = tradeInfoUrl;
    }
}
