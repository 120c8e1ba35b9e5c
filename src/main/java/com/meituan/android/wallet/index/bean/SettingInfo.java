/*
 * Holds one settings row. Name and link have getters and setters, while desc and hotTag only have
 * getters and are filled through the public fields.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * One settings row of the wallet home: its name and the link it opens.
 */
@JsonBean
public class SettingInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String name;
    public String link;
    public String desc;
    public HotTag hotTag;

    public String getDesc() {
        return desc;
    }

    /**
     * Returned unchecked, and null when no tag was set.
     */
    public HotTag getHotTag() {
        return hotTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
