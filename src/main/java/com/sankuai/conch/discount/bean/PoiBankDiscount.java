package com.sankuai.conch.discount.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * One bank's discount at a merchant: its text and its tags.
 */
@JsonBean
public class PoiBankDiscount implements Serializable {
    public String desc;
    public List<PoiBankDiscountTag> tagList;

    public String getDesc() {
        return desc;
    }

    public List<PoiBankDiscountTag> getTagList() {
        return tagList;
    }
}
