/*
 * Holds an account-insurance entry parsed from JSON: a text, an icon and a link, each with a plain
 * getter and setter. It is Serializable with a fixed serialVersionUID of 1.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class AccountInsurance implements Serializable {

    private static final long serialVersionUID = 1L;
    private String text;
    private String icon;
    private String link;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
