/*
 * Maps a JSON fingerprint-availability record into a serializable bean: finger_type holds one of
 * the three type codes, finger_locked_desc holds a locked-state description, and
 * canUseFingerprintVerify reduces the type to a yes/no answer.
 */
package com.meituan.android.paybase.fingerprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class FingerprintStatus implements Serializable {

    public static final long serialVersionUID = -2088631398089464115L;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 不可用
    public static final int CAN_NOT_USE = 0;
    // 可用--Google指纹
    public static final int USE_GOOGLE = 1;
    // 可用--Soter指纹
    public static final int USE_SOTER = 2;

    /**
     * Any code other than CAN_NOT_USE counts as usable, including unknown codes; if the JSON omits
     * this field, the int stays 0, which reads as unusable.
     */
    @SerializedName(value = "finger_type")
    public int fingerType;

    @SerializedName(value = "finger_locked_desc")
    public String lockedDesc;

    public int getFingerType() {
        return fingerType;
    }

    public void setFingerType(int fingerType) {
        this.fingerType = fingerType;
    }

    public boolean canUseFingerprintVerify() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintStatus.changeQuickRedirect;
        // 热修复补丁分发
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "710d97d8a6679915638d941c69a21de2",
                4611686018427387904L)) {
            // When a patch is registered, its boxed Boolean is returned and the check below is
            // skipped.
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "710d97d8a6679915638d941c69a21de2");
        }
        // For example, USE_SOTER (2) gives true and CAN_NOT_USE (0) gives false.
        return fingerType != CAN_NOT_USE;
    }

    public String getLockedDesc() {
        return lockedDesc;
    }

    public void setLockedDesc(String lockedDesc) {
        this.lockedDesc = lockedDesc;
    }
}
