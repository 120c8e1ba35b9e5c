/*
 * Holds the single result string returned for a deduction change, read from the JSON key result.
 * It is null when the key is absent.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class DeductDetailChangeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
