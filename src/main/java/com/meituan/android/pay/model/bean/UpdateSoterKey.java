package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * Whether the fingerprint key of the device is to be uploaded after paying, and where.
 */
@JsonBean
public class UpdateSoterKey implements Serializable {
    private boolean canUpdateSoterKey;
    private String url;

    public boolean canUpdateSoterKey() {
        return canUpdateSoterKey;
    }

    public String getUrl() {
        return url;
    }
}
