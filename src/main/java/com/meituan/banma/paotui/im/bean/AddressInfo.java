/*
 * Data holder for one address, its detail, contact name and phone; IMBaseInfo holds two of them,
 * for sending and receiving.
 */
package com.meituan.banma.paotui.im.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class AddressInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String address;
    public String addressDetail;
    public String contactName;
    public String phone;
}
