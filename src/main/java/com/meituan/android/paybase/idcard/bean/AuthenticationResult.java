/*
 * Serializable bean for the result of a real-name authentication request; it holds one integer
 * flag, isAccessed, behind a plain getter and setter.
 */
package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 实名认证返回信息
 */
@JsonBean
public class AuthenticationResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否访问第三方
     */
    public int isAccessed;
    /**
     * Fixed serial id, kept stable so stored or passed instances stay readable.
     */
    public static final long serialVersionUID = 6909242245559189183L;

    public int getIsAccessed() {
        return isAccessed;
    }

    public void setIsAccessed(int isAccessed) {
        this.isAccessed = isAccessed;
    }
}
