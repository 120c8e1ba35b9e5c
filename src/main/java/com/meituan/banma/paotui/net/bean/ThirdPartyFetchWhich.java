/*
 * Data bean with three integer fields and a FETCH constant of 1, plus the static patch hook.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ThirdPartyFetchWhich extends BaseBean {
    public static final int FETCH = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int baidu;
    public int eleme;
    public int meituan;
}
