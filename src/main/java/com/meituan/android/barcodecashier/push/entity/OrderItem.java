package com.meituan.android.barcodecashier.push.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One line of a scanned order: its name (message) and its amount or value (tip).
 */
@JsonBean
public class OrderItem implements Serializable {
    public String message;
    public String tip;

    public String getMessage() {
        return message;
    }

    public String getTip() {
        return tip;
    }
}
