/*
 * Data holder for the rider on an order: name, phone, rider id, a short app id and a string id.
 */
package com.meituan.banma.paotui.im.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class RiderInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String phone;
    public short riderAppId;
    public String riderDxId;
    public long riderId;
}
