/*
 * Holds the bank card detail payload: the card itself, its service entries, a discount block and a
 * list of setting actions, each exposed through plain getters and setters. toString renders the
 * whole object as JSON with Gson, which by default leaves out null fields, so missing blocks do
 * not appear in the output.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.google.gson.Gson;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionItem;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡详情
 */

@JsonBean
public class BankCardDetail implements Serializable {
    /**
     * Changing this value makes earlier serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 2350068101609579414L;

    public BankCard card;
    public List<ServiceInfo> services;
    public DiscountInfo discount;
    public List<ActionItem> setting;

    public BankCard getCard() {
        return card;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    public DiscountInfo getDiscount() {
        return discount;
    }

    public List<ActionItem> getSetting() {
        return setting;
    }

    public void setCard(BankCard card) {
        this.card = card;
    }

    public void setServices(List<ServiceInfo> services) {
        this.services = services;
    }

    public void setDiscount(DiscountInfo discount) {
        this.discount = discount;
    }

    public void setSetting(List<ActionItem> setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on every call.
        return new Gson().toJson(this);
    }
}
