package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * How a bank factor shows: its name, hint and help.
 */
@JsonBean
public class Display implements Serializable {
    private String factorName;
    private String hint;
    private HelpInfo help;

    public String getFactorName() {
        return factorName;
    }

    public String getHint() {
        return hint;
    }

    public HelpInfo getHelp() {
        return help;
    }
}
