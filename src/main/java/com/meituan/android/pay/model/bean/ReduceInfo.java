/*
 * Holds one reduction as read from JSON under snake_case keys: the campaign and cash ticket ids,
 * whether the reduction is available, and its amount as a float. PaymentReduce reads
 * availableReduce through canUseDiscountWithoutBalance; here the ids and amount are only stored
 * and returned.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class ReduceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("campaign_id")
    private String campaignId;
    @SerializedName("cash_ticket_id")
    private String cashTicketId;
    /**
     * False when the key is absent, which makes PaymentReduce report the discount as unusable.
     */
    @SerializedName("available_reduce")
    private boolean availableReduce;
    @SerializedName("reduce_money")
    private float reduceMoney;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCashTicketId() {
        return cashTicketId;
    }

    public void setCashTicketId(String cashTicketId) {
        this.cashTicketId = cashTicketId;
    }

    public boolean isAvailableReduce() {
        return availableReduce;
    }

    public void setAvailableReduce(boolean availableReduce) {
        this.availableReduce = availableReduce;
    }

    public float getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(float reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

}
