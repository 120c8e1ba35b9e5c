package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The offer to pay without the password: its title, tip, confirm text and the checkbox text.
 */
@JsonBean
public class NoPasswordPay implements Serializable {
    private String title;
    private String tip;
    private String confirmText;
    private String checkboxText;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCheckboxText() {
        return checkboxText;
    }
}
