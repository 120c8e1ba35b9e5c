/*
 * Gson-mapped, serializable bean for an identity authentication response. It carries the view
 * colour settings read from the JSON key "viewVo", an integer authentication result and the
 * identity card details, each with a plain getter and setter.
 */
package com.meituan.android.paybase.idcard.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class AuthenticationInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serial id; changing it stops previously serialized instances from being read back.
     */
    public static final long serialVersionUID = -7188149166662592127L;

    // 身份证相关视图配置
    @SerializedName("viewVo")
    public CustomColorInfo customColorInfo;

    // 认证结果
    public int isAuthenticated;

    // 身份证认证信息
    public IdentityCardInfo identityCardInfo;

    public CustomColorInfo getCustomColorInfo() {
        return customColorInfo;
    }

    public void setCustomColorInfo(CustomColorInfo customColorInfo) {
        this.customColorInfo = customColorInfo;
    }

    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public IdentityCardInfo getIdentityCardInfo() {
        return identityCardInfo;
    }

    public void setIdentityCardInfo(IdentityCardInfo identityCardInfo) {
        this.identityCardInfo = identityCardInfo;
    }
}
