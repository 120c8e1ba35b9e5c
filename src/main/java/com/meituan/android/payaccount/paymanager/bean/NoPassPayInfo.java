/*
 * Holds a show flag with a tip and a content text, each filled from data or set directly.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class NoPassPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to false until set, so an absent value reads as not shown.
     */
    private boolean show;
    private String tip;
    private String content;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the same show field as isShow, so the two getters always agree.
     */
    public boolean ifShow() {
        return show;
    }
}
