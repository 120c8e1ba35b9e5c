/*
 * Carries the outcome of a payment password check as one int flag, serializable and marked for
 * JSON mapping.
 */
package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FacePayPswVerifyResult implements Serializable {

    public static final long serialVersionUID = -1616158553283245797L;

    public int verifySuccess;

    public int getVerifySuccess() {
        return verifySuccess;
    }

    public void setVerifySuccess(int verifySuccess) {
        this.verifySuccess = verifySuccess;
    }
}
