package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The amounts of a trade: what was to be paid and what the last choice pays.
 */
@JsonBean
public class TransInfo implements Serializable {
    private float outMoney;
    private float lastOutMoney;

    public float getOutMoney() {
        return outMoney;
    }

    public float getLastOutMoney() {
        return lastOutMoney;
    }
}
