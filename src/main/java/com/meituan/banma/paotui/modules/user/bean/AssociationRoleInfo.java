/*
 * Data holder pairing a RoleInfo with a PoiInfo plus an int canUnbind flag; @Keep stops code
 * shrinking from removing it.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class AssociationRoleInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int canUnbind;
    public PoiInfo poiInfo;
    public RoleInfo roleInfo;
}
