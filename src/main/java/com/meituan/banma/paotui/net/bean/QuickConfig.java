/*
 * Data bean carrying a text content and an integer confusion value, plus the static patch hook.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public int confusion;
}
