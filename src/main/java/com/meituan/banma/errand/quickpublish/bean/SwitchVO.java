/*
 * One switch, whose type can be compared with the SWITCH_ codes from 10 to 40 and whose status can
 * be compared with OPEN, which is 1.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class SwitchVO extends BaseBean {
    public static final int OPEN = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SWITCH_CANCEL = 40;
    public static final int SWITCH_DELIVER = 30;
    public static final int SWITCH_FETCH = 20;
    public static final int SWITCH_GRAB = 10;
    public int status;
    public int type;
}
