/*
 * Holds guide text, a total fee and an A/B test value parsed from JSON, each with a plain getter
 * and setter.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class GuideInfo implements Serializable {
    public static final long serialVersionUID = -3843983122289000539L;
    public String tip;
    public String title;
    /**
     * Parsed as a float from total_fee; it stays 0 when the key is absent.
     */
    @SerializedName("total_fee")
    public float totalFee;

    /**
     * Read from the JSON key ab_test as plain text.
     */
    @SerializedName("ab_test")
    public String abTest;

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }
}
