package com.meituan.android.paybase.fingerprint.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The pay server's answer to the upload of a fingerprint key: how the fingerprint is verified
 * from then on.
 */
@JsonBean
public class UpLoadSoterKeyResult implements Serializable {
    private SoterVerifyInfo soterVerifyInfo;

    public SoterVerifyInfo getSoterVerifyInfo() {
        return soterVerifyInfo;
    }
}
