/*
 * Holds two strings for a payment's icon, one for its enabled state and one for its disabled
 * state. Payment carries one in its icon field.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class Icon implements Serializable {

    private static final long serialVersionUID = 1L;
    private String enable;
    private String disable;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }
}
