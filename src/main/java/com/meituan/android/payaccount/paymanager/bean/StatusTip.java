/*
 * Holds a status tip split into head and tail strings, serializable and mapped to JSON by field
 * name, with plain accessors.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class StatusTip implements Serializable{

    public StatusTip(){
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -1634896170786999422L;
    /**
     * The two parts are independent strings, and either may be null when it is absent.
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
