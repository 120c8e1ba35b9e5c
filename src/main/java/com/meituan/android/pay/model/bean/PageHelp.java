/*
 * Holds a page's help as read from JSON: help_text, a string, and help_info, a HelpInfo with a
 * title, text and button. Both are returned as stored.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class PageHelp implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("help_text")
    private String helpText;
    @SerializedName("help_info")
    private HelpInfo helpInfo;

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public HelpInfo getHelpInfo() {
        return helpInfo;
    }

    public void setHelpInfo(HelpInfo helpInfo) {
        this.helpInfo = helpInfo;
    }
}
