package com.meituan.android.cashier.payer;

import java.io.Serializable;

/**
 * Why a payment failed, as a payer reports it to PayerMediator: the provider's numeric code, its
 * message and, where the provider answers with a text status, that status.
 */
public class PayFailInfo implements Serializable {
    private int code;
    private String message;
    private String resultCode;

    public int getErrorCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
