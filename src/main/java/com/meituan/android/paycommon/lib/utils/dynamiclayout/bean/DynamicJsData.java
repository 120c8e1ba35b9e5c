/*
 * Serializable JSON holder carrying three string values, platformView, msg and sourceType, with
 * plain getters and setters and no checks.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class DynamicJsData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with this
     * class.
     */
    public static final long serialVersionUID = 1;

    public String platformView;
    public String msg;
    public String sourceType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPlatformView() {
        return platformView;
    }

    public void setPlatformView(String platformView) {
        this.platformView = platformView;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
