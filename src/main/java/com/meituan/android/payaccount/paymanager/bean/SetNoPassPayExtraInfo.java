/*
 * Carries the result of changing password-free payment: whether it is on, a default quota, and a
 * flash-pay flag, each bound to an explicit JSON key.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class SetNoPassPayExtraInfo implements Serializable {

    public SetNoPassPayExtraInfo(){
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 796356212351216628L;

    /**
     * Both the field and its getter keep the "is" prefix, while the setter drops it.
     */
    @SerializedName("isNoPassOn")
    public boolean isNoPassOn;

    /**
     * This is a primitive int, so it stays 0 when the key is absent, and any fractional part in
     * the payload cannot be held here.
     */
    @SerializedName("defaultQuota")
    public int defaultQuota;

    /**
     * A primitive flag that defaults to false when the key is missing.
     */
    @SerializedName("isFlashPayOpen")
    public boolean isFlashPayOpen;

    public boolean isNoPassOn() {
        return isNoPassOn;
    }

    public void setNoPassOn(boolean noPassOn) {
        isNoPassOn = noPassOn;
    }

    public int getDefaultQuota() {
        return defaultQuota;
    }

    public void setDefaultQuota(int defaultQuota) {
        this.defaultQuota = defaultQuota;
    }

    public boolean isFlashPayOpen() {
        return isFlashPayOpen;
    }

    public void setFlashPayOpen(boolean isFlashPayOpen) {
        this.isFlashPayOpen = isFlashPayOpen;
    }
}
