/*
 * Gson-mapped, serializable detail of a failed pay, carrying only the server's error text from
 * "err_msg".
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class WxnpPayFail implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("err_msg")
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
