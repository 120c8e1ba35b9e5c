package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One reward: its description and its value as shown.
 */
@JsonBean
public class PromotionRewardDetail implements Serializable {
    private String tips;
    private String value;

    public String getTips() {
        return tips;
    }

    public String getValue() {
        return value;
    }
}
