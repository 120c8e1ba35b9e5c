/*
 * Data bean holding three integer values, one per named field, plus the static patch hook.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickOrderPrivacyPhone extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int baidu;
    public int eleme;
    public int meituan;
}
