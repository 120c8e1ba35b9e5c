package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One pay limit of a card: its name (per payment, per day...) and the amount it allows.
 */
@JsonBean
public class QuotaItem implements Serializable {
    public static final long serialVersionUID = -6172745913580362410L;
    public String name;
    public String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
