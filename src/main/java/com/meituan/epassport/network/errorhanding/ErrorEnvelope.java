/*
 * Holds the details of one network error: the class involved, whether it was consumed, a numeric
 * code, an SDK version and a message that grows as parts are appended, with toString printing each
 * field on its own line inside braces.
 */
package com.meituan.epassport.network.errorhanding;

import android.support.annotation.Nullable;

public class ErrorEnvelope {
    public Class<?> errorClass;
    public boolean consumed;
    public int errorCode;
    public String sdkVersion;
    public String errorMessage = "";

    @Override
    public String toString() {
        return "{\n" +
                " errorClass=" + errorClass + "\n" +
                " comsumed=" + consumed + "\n" +
                " sdkVersion='" + sdkVersion + "'\n" +
                " errorCode=" + errorCode + "\n" +
                " errorMessage='" + errorMessage + '\'' + "\n" +
                '}';
    }

    public void setErrorClass(Class<?> errorClass) {
        this.errorClass = errorClass;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Joins a new part to the current message with an underscore, e.g. "a" then "b" gives "a_b"; a
     * null or empty current message is replaced outright, so the result never starts with an
     * underscore.
     */
    public void appendErrorMessage(String errorMessage) {
        if (!isNullOrEmpty(this.errorMessage)) {
            this.errorMessage = this.errorMessage + "_" + errorMessage;
        } else {
            this.errorMessage = errorMessage;
        }

    }

    private boolean isNullOrEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

}
