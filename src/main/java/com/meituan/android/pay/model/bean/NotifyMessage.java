package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A note shown with a promotion: its tag and its text.
 */
@JsonBean
public class NotifyMessage implements Serializable {
    private String tag;
    private String tip;

    public String getTag() {
        return tag;
    }

    public String getTip() {
        return tip;
    }
}
