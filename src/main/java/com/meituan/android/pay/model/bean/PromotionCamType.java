package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * One campaign type of a promotion.
 */
@JsonBean
public class PromotionCamType implements Serializable {
    public static final long serialVersionUID = 1L;
}
