/*
 * Serializable JSON bean pairing a button label with a description text; BanksListInfo holds two
 * of these, one for all banks and one for the recorded selection.
 */
package com.sankuai.conch.discount.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class BankDesc implements Serializable {

    public String buttonName;
    public String desc;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
