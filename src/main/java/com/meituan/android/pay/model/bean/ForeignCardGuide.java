/*
 * Holds a foreign-card guide page: a tip plus two ConfirmButton entries, mapped by Gson from
 * page_tip, first_button and second_button. The JSON keys differ from the field names, so renaming
 * a field does not change the wire format.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 境外卡引导页相关信息
 */
@JsonBean
public class ForeignCardGuide implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 5756227809775712555L;
    @SerializedName("page_tip")
    public String tip;
    @SerializedName("first_button")
    public ConfirmButton topButton;
    @SerializedName("second_button")
    public ConfirmButton bottomButton;

    public String getTip() {
        return tip;
    }

    public void setTip(final String tip) {
        this.tip = tip;
    }

    public ConfirmButton getTopButton() {
        return topButton;
    }

    public void setTopButton(final ConfirmButton topButton) {
        this.topButton = topButton;
    }

    public ConfirmButton getBottomButton() {
        return bottomButton;
    }

    public void setBottomButton(final ConfirmButton bottomButton) {
        this.bottomButton = bottomButton;
    }
}
