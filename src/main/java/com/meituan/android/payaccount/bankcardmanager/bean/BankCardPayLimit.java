/*
 * Wraps the list of quota entries for one card; BankCardPayLimitActivity casts its request result
 * to this type and renders one row per entry.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class BankCardPayLimit implements Serializable{

    public static final long serialVersionUID = 4484518537966507917L;
    public List<QuotaItem> quota;

    public List<QuotaItem> getQuota() {
        return quota;
    }

    public void setQuota(List<QuotaItem> quota) {
        this.quota = quota;
    }
}
