package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import com.meituan.android.paycommon.lib.model.bean.CommonGuide;

import java.io.Serializable;

/**
 * The guides that a cash desk offers with the payment: open no-password pay or a withhold.
 */
@JsonBean
public class PayGuide implements Serializable {
    private CommonGuide noPasswordGuide;
    private CommonGuide withholdGuide;

    public CommonGuide getNoPasswordGuide() {
        return noPasswordGuide;
    }

    public CommonGuide getWithholdGuide() {
        return withholdGuide;
    }
}
