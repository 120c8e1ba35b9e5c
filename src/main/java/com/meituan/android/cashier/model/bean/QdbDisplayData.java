/*
 * Serializable Gson bean holding a single display string, read from the JSON key fold_text, with a
 * plain getter and setter and no other logic.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class QdbDisplayData implements Serializable{

    public static final long serialVersionUID = -7049855843693281855L;

    @SerializedName("fold_text")
    public String foldText;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getFoldText() {
        return foldText;
    }

    public void setFoldText(String foldText) {
        this.foldText = foldText;
    }

}
