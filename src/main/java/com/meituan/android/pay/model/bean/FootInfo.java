/*
 * Carries the icon and text shown at the bottom of a view, mapped by Gson from foot_url and
 * foot_text. It holds no logic beyond plain getters and setters.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class FootInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -5936591838752958984L;

    @SerializedName("foot_url")
    public String footIcon; // 底部图标地址
    @SerializedName("foot_text")
    public String footText; // 底部文案

    public String getFootIcon() {
        return footIcon;
    }

    public void setFootIcon(String footIcon) {
        this.footIcon = footIcon;
    }

    public String getFootText() {
        return this.footText;
    }

    public void setFootText(final String footText) {
        this.footText = footText;
    }
}
