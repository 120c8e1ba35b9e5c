package com.sankuai.conch.discount.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A bank that the discount list can be filtered by; selected marks it as chosen on the select-bank page.
 */
@JsonBean
public class Bank implements Serializable {
    public long id;
    public String name;
    public String logo;
    public boolean selected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
