package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The offer to open fingerprint pay after paying.
 */
@JsonBean
public class FingerprintPay implements Serializable {
    private AlertPage openFingerprintPayGuideResponse;

    public AlertPage getOpenFingerprintPayGuideResponse() {
        return openFingerprintPayGuideResponse;
    }
}
