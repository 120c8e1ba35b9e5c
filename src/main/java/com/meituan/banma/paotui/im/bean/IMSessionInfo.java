/*
 * Data holder for a rider id, a pkgId string and an unread count, all set by its one constructor.
 */
package com.meituan.banma.paotui.im.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class IMSessionInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pkgId;
    public long rider_id;
    public int unread;

    public IMSessionInfo(long riderId, String pkgId, int unread) {
        Object[] args = {new Long(riderId), pkgId, new Integer(unread)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy.isSupport accepts the redirect, accessDispatch runs instead and the fields
        // are not set here.
        if (PatchProxy.isSupport(args, this, redirect, 14357395)) {
            PatchProxy.accessDispatch(args, this, redirect, 14357395);
            return;
        }
        this.rider_id = riderId;
        this.pkgId = pkgId;
        this.unread = unread;
    }
}
