package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One thing that binding a card asks for (card number, name, ID, phone, SMS code): its key, its value known already and how it shows.
 */
@JsonBean
public class BankFactor implements Serializable {
    private String factorKey;
    private String defaultValue;
    private Display display;

    public String getFactorKey() {
        return factorKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Display getDisplay() {
        return display;
    }
}
