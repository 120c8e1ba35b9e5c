/*
 * Wraps a response whose "verify_data" object carries the verify type and the voiceprint pay page
 * data; it is Serializable with a fixed version number.
 */
package com.meituan.android.paybase.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoicePrintRequestResult  implements Serializable{

    public static final long serialVersionUID = 5299583559947471498L;
    @SerializedName("verify_data")
    public VoicePrintVerifyData verifyData;

    public VoicePrintVerifyData getVerifyData() {
        return verifyData;
    }

    public void setVerifyData(VoicePrintVerifyData verifyData) {
        this.verifyData = verifyData;
    }
}
