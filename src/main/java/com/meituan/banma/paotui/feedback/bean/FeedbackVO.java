/*
 * Carries one feedback record on top of BaseBean: id, content, type code and name, an int status
 * and time, and an unread counter.
 */
package com.meituan.banma.paotui.feedback.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FeedbackVO extends BaseBean {
    /**
     * Four constants spaced ten apart, at 10, 20, 30 and 40; nothing in this class reads them or
     * assigns them to status.
     */
    public static final int CLOSE_CASE = 30;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int HANDLING = 20;
    public static final int INVALID = 40;
    public static final int OPEN_CASE = 10;
    public String content;
    public String id;
    public int status;
    public int time;
    public int type;
    public String typeName;
    public int unreadCount;
}
