/*
 * Serializable data bean for a points deduction label. It holds display text, the amount deducted
 * as a float and a boolean switch. Each field is public and also has a plain getter and setter, so
 * either route reads the same value.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

//抵扣信息
@JsonBean
public class PointLabel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable; changing it makes
     * their deserialization fail.
     */
    public static final long serialVersionUID = 2702143982931000604L;
    public String content;//积分抵用信息
    public float reduce;//抵用金额
    public boolean pointUseSwitch;//是否是积分支付

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getReduce() {
        return reduce;
    }

    public void setReduce(float reduce) {
        this.reduce = reduce;
    }

    public boolean isPointUseSwitch() {
        return pointUseSwitch;
    }

    public void setPointUseSwitch(boolean pointUseSwitch) {
        this.pointUseSwitch = pointUseSwitch;
    }
}
