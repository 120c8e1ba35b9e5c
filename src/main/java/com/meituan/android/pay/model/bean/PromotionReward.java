/*
 * A read-only JSON bean: a haveReward flag, a tag, and a list of PromotionRewardDetail entries. It
 * has no setters or checks, and rewards is null when the JSON omits it.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The rewards a payment earned, under one tag.
 */
@JsonBean
public class PromotionReward implements Serializable {
    private boolean haveReward;
    private String rewardTag;
    private List<PromotionRewardDetail> rewards;

    public boolean isHaveReward() {
        return haveReward;
    }

    public String getRewardTag() {
        return rewardTag;
    }

    public List<PromotionRewardDetail> getRewards() {
        return rewards;
    }
}
