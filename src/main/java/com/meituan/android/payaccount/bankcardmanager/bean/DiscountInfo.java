/*
 * Groups a title with a list of DiscountItem entries, and BankCardDetail keeps one in its discount
 * field. The getter and setter pass the list reference through without copying it, so callers
 * share one list.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡优惠
 */

@JsonBean
public class DiscountInfo implements Serializable {

    public static final long serialVersionUID = 5449807781196750525L;
    public String title;
    public List<DiscountItem> activities;

    public String getTitle() {
        return title;
    }

    public List<DiscountItem> getActivities() {
        return activities;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActivities(List<DiscountItem> activities) {
        this.activities = activities;
    }
}
