/*
 * Holds a login result: the managers fill accessToken and uniqueId from the carrier response.
 * toString prints only those two fields, so extraInfo and carrierCode never appear in its output.
 */
package com.meituan.umc.library.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * mobileToken获取实体
 */
public class UMCLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 运营商授权码
     */
    public String accessToken;

    public String extraInfo;

    public String carrierCode;

    /**
     * 用户识别ID
     */
    public String uniqueId;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14584083)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14584083);
        }
        return "UMCLoginInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                '}';
    }
}
