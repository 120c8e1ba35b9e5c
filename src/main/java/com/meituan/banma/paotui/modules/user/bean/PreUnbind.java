/*
 * Data holder carrying one authorizeCode string; like most beans here it extends BaseBean and is
 * marked @Keep.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PreUnbind extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String authorizeCode;
}
