/*
 * Carries one int unread counter on top of BaseBean, with no methods of its own.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class UnreadCount extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int unreadCount;
}
