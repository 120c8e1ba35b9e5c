/*
 * Plain data holder with one public int field, wmCityId.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class WmCityIdResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int wmCityId;
}
