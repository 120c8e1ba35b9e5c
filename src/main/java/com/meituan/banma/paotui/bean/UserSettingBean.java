/*
 * Pairs a switch type, 100 for receiving orders or 101 for special orders, with a status of 1 open
 * or 2 closed. It extends the errand common BaseBean, not this package's.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class UserSettingBean extends com.meituan.banma.errand.common.bean.BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int SWITCH_OPEN = 1;  // 打开
    public static final int SWITCH_CLOSE = 2;  // 关闭
    public static final int SWITCH_RECEIVE = 100;  // 接单开关
    public static final int SWITCH_SPECIAL = 101;   // 特殊订单接单开关

    public int type;
    public int status;
}
