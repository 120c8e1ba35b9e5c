package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** The QR code that the e-licence mini program scans. */
public class ElicenseQrCode implements Serializable {
    private String qrCodeStr;
    private String miniProgramId;
    private String sequence;

    public String getQrCodeStr() {
        return qrCodeStr;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getSequence() {
        return sequence;
    }
}
