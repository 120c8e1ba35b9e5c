/*
 * Carries two text parts, tipHead and tipTail, read from JSON under those field names, with plain
 * getters and setters.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class NoPassOnInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 7201640279087891194L;
    /**
     * Both fields stay null when their keys are absent from the JSON.
     */
    public String tipHead;
    public String tipTail;

    public String getTipHead() {
        return tipHead;
    }

    public void setTipHead(String tipHead) {
        this.tipHead = tipHead;
    }

    public String getTipTail() {
        return tipTail;
    }

    public void setTipTail(String tipTail) {
        this.tipTail = tipTail;
    }
}
