package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/**
 * Data that a failed call may carry: a pending verification, a ticket for the next step, an
 * e-licence QR code.
 */
public class DataBaseModel implements Serializable {
    /**
     * Gson maps fields by name, so needVerity must keep this spelling to match the JSON key.
     */
    private NeedVerity needVerity;
    private String ticket;
    private ElicenseQrCode elicenseQrCode;

    public NeedVerity getNeedVerity() {
        return needVerity;
    }

    public void setNeedVerity(NeedVerity needVerity) {
        this.needVerity = needVerity;
    }

    public String getTicket() {
        return ticket;
    }

    public ElicenseQrCode getElicenseQrCode() {
        return elicenseQrCode;
    }

    /**
     * Filled only by Gson; it has getters and no setters.
     */
    public static class NeedVerity implements Serializable {
        private String verifyRequestCode;
        private int verifyType;
        private boolean secondVerify;

        public String getVerifyRequestCode() {
            return verifyRequestCode;
        }

        public int getVerifyType() {
            return verifyType;
        }

        public boolean isSecondVerify() {
            return secondVerify;
        }
    }
}
