/*
 * Holds the title, text and button label of one help entry, filled from JSON by field name.
 * PageHelp carries one, and HelpFunctionUtils wraps one in a RealNameInfoDialog.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class HelpInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String text;
    private String button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
