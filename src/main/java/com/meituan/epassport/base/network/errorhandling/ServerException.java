/*
 * Carries a failed account-server answer down an error path. The status code and message come in
 * through the constructor, while the verification fields, ticket and data are copied in afterwards
 * through the setters. Because it is unchecked, it can be thrown inside an Rx operator without
 * being declared.
 */
package com.meituan.epassport.base.network.errorhandling;

import com.meituan.epassport.base.network.model.DataBaseModel;

/**
 * A call that the account server answered with a non-zero status: its code and message, and what
 * the answer's data told about the next step (verification, ticket).
 */
public class ServerException extends RuntimeException {
    /**
     * These fields are public and can be reassigned. Throwable's own detail message keeps the
     * constructor value, but getMessage returns this field, so toString and logs show a reassigned
     * message.
     */
    public int code;
    public String message;
    public String errorMessage;
    private String maskMobile;
    private String requestCode;
    private String verifyRequestCode;
    /**
     * verifyType and secondVerify stay 0 and false when their setters never run.
     */
    private int verifyType;
    private boolean secondVerify;
    private String ticket;
    /**
     * Holds the whole data object, so a subclass such as NormalResponse keeps fields beyond the
     * ones copied out.
     */
    private DataBaseModel data;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
        // errorMessage starts as a copy of message, so the two differ only if one of the public
        // fields is assigned later.
        this.errorMessage = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the same field as getErrorMessage.
     */
    public String getErrorMsg() {
        return errorMessage;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getVerifyRequestCode() {
        return verifyRequestCode;
    }

    public void setVerifyRequestCode(String verifyRequestCode) {
        this.verifyRequestCode = verifyRequestCode;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public boolean isSecondVerify() {
        return secondVerify;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public DataBaseModel getData() {
        return data;
    }

    public void setData(DataBaseModel data) {
        this.data = data;
    }
}
