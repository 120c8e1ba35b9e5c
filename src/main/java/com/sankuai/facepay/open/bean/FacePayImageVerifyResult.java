/*
 * Carries the answer to an uploaded face image check as a serializable JSON bean: a result code, a
 * position string and a message.
 */
package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FacePayImageVerifyResult implements Serializable {

    public static final long serialVersionUID = -8411060106887858056L;

    public int resultType; // 0 means success
    /**
     * FacepayOpenHandlePhotoFragment reads this as comma-separated integers x,y,w,h of the
     * detected region.
     */
    public String positionJsonStr;
    /**
     * Shown in the error dialog when non-empty; otherwise a default text is used.
     */
    public String returnMsg;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getPositionJsonStr() {
        return positionJsonStr;
    }

    public void setPositionJsonStr(String positionJsonStr) {
        this.positionJsonStr = positionJsonStr;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

}
