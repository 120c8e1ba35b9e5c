package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A button of a pay dialog: its text and the link it opens.
 */
@JsonBean
public class ConfirmButton implements Serializable {
    private String buttonName;
    private String buttonUrl;

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }
}
